package com.meltavex.mushroomdefense2.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

//A Handler allows you to send and process Message and Runnable objects associated with a thread's MessageQueue. Each Handler instance is associated with a single thread
final class GameServiceHandler extends Handler {
        final GameService service;

        public GameServiceHandler (GameService outter, Looper looper){
            super (looper); // Sets the Looper for the Handler
            service = outter;
        }

        @Override
        public void handleMessage(Message msg) {
            /*
             * The ACTION_INIT message is triggered by onStartCommand
             */
             /*
             * The ACTION_TIME_TICK is triggered by:
             *    registerReceiver(timeTickReceiver, [Intent.ACTION_TIME_TICK] filter)
             */
            switch (msg.what) {
                // ACTION_INIT
                case 100: {
                    // Init and time tick both just reschedule the hourly reminder.
                    service.scheduleHourlyReminder();
                } break;
                // ACTION_INTENT
                case 101: {
                    // intern() makes the string identical to the literals dispatchAction compares
                    // by reference.
                    String action = msg.getData().getString("action").intern();
                    service.dispatchAction(action);
                } break;
                // ACTION_TIME_TICK
                case 102: {
                    service.scheduleHourlyReminder();
                } break;
                // ACTION_FINISH_STOP
                case 103: {
                    // Construction also registers this instance as the shared bridge. The wait
                    // blocks this thread and every queued message, and the service stops only
                    // afterward.
                    GameServiceSync sync = new GameServiceSync(service);
                    sync.waitForSyncReady();
                    service.stopSelf();
                  } break;
            }
        }
    }
