package com.meltavex.mushroomdefense2.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

//A Handler allows you to send and process Message and Runnable objects associated with a thread's MessageQueue. Each Handler instance is associated with a single thread
final class GameServiceHandler extends Handler {
        final GameService service;

        public GameServiceHandler (GameService service, Looper looper){
            super (looper); // Sets the Looper for the Handler
            this.service = service;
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
                case GameService.ACTION_INIT: {
                    // Init and time tick both just reschedule the hourly reminder.
                    service.scheduleHourlyReminder();
                } break;
                case GameService.ACTION_INTENT: {
                    // intern() makes the string identical to the literals dispatchAction compares
                    // by reference.
                    String action = msg.getData().getString("action").intern();
                    service.dispatchAction(action);
                } break;
                case GameService.ACTION_TIME_TICK: {
                    service.scheduleHourlyReminder();
                } break;
                case GameService.ACTION_FINISH_STOP: {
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
