/*
 * Runs reminder scheduling on a private handler thread. onStartCommand wraps each start's action
 * in a message, and GameServiceHandler hands it back to dispatchAction. The reminder state is the
 * remind time and stop time saved through GameUtility. A repeating hourly alarm broadcasts
 * GAMEBROAD, which GameReceiver turns back into a REMIND start. Stopping the game arms a one-shot
 * alarm at the stop time plus TIMEOUT_MS. That alarm returns as GAMESTOPALARM and either re-arms
 * itself or starts a blocking sync wait.
 */
package com.meltavex.mushroomdefense2.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.util.Log;

import com.meltavex.mushroomdefense2.GameUtility;
import com.meltavex.mushroomdefense2.MushroomDefense;
import com.meltavex.mushroomdefense2.egame.R;

public class GameService extends Service {
    private static final String TAG = "GameService";

    /**
     * One second in ms. It gives the remind check a one-second lead, and times 3600 it gives the
     * 3,600,000 ms repeat interval.
     */
    private static final int ONE_SECOND_MS = 1 * 1000;
    /**
     * The same id is used to post, to cancel and as the content PendingIntent's request code, so
     * cancelNotification removes the notification that showNotification posted.
     */
    private static final int NOTIFICATION_ID = 0x100;
    /**
     * The messages of the service's handler thread, handled by GameServiceHandler.
     */
    static final int ACTION_INIT = 100;
    static final int ACTION_INTENT = 101;
    /**
     * Posted by TimeTickReceiver once a minute, and handled by rescheduling the hourly alarm.
     */
    static final int ACTION_TIME_TICK = 102;
    /**
     * Posted by processStopGameAlarm. The handler waits for sync and then stops the service.
     */
    static final int ACTION_FINISH_STOP = 103;

    /**
     * Package-visible so that TimeTickReceiver can post to it. onCreate creates it on the
     * service's HandlerThread looper.
     */
    Handler handler;
    private BroadcastReceiver timeTickReceiver;

    private void registerTimeTickReceiver() {
        // The null check keeps this to one registration per service instance, and onDestroy
        // unregisters it.
        if (timeTickReceiver == null) {
            timeTickReceiver = new TimeTickReceiver(this);
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_TIME_TICK);
            registerReceiver(timeTickReceiver, filter);
        }
    }

    /**
     * Executes the action at the current thread. The action string is
     * interned by the handler, so it is compared by reference.
     *
     * @param action one of these values:
     *        "com.meltavex.mushroomdefense2.REMIND"
     *        "com.meltavex.mushroomdefense2.BIND"
     *        "com.meltavex.mushroomdefense2.RECEIVER"
     *        "com.meltavex.mushroomdefense2.STOPGAME"
     *        "com.meltavex.mushroomdefense2.GAMESTOPALARM"
     */
    final void dispatchAction(String action) {
        // An action that matches none of these branches does nothing and does not call stopSelf,
        // so the service stays started.
        if (action == "com.meltavex.mushroomdefense2.REMIND") {
            scheduleRemind();
        }
        else if (action == "com.meltavex.mushroomdefense2.BIND") {
            cancelNotification();
            scheduleHourlyReminder();
        }
        else if (action == "com.meltavex.mushroomdefense2.RECEIVER") {
            scheduleHourlyReminder();
        }
        else if (action == "com.meltavex.mushroomdefense2.STOPGAME") {
            processStopGame();
        }
        else if (action == "com.meltavex.mushroomdefense2.GAMESTOPALARM") {
            processStopGameAlarm();
        }
    }

    /**
     * Try to execute some work at the current thread.
     */
    private void scheduleRemind() {
        long curTime = System.currentTimeMillis();
        boolean isTimeout = true;
        // The notification is suppressed while the game runs and either no stop time is saved or
        // the stop is under an hour old. For example, a stop 30 minutes ago gives 1,800,000 <
        // 3,600,000, so isTimeout becomes false.
        if (GameUtility.isGameRunning(this)) {
            long lastStopTime = GameUtility.getSavedStopTime(this);
            if (lastStopTime == 0 || (curTime - lastStopTime) < 3600 * 1000) {
                isTimeout = false;
            }
        }

        if (isTimeout) {
            long remindTime = GameUtility.getRemindTime(this);
            // Fires once the saved remind time is at most one second away. For example, now + 500
            // ms passes, while now + 2,000 ms waits.
            if (curTime + ONE_SECOND_MS >= remindTime) {
                if (GameUtility.isReadyLevelHigh(this)) {
                    // This return also skips scheduleHourlyReminder, so on this path the alarm is
                    // not refreshed and stopSelf is not called.
                    return;
                }
                showNotification();
                // Moves the next remind time one second plus STOP_INTERVAL_MS past now, so later
                // checks fail until then.
                GameUtility.saveRemindTime(this, curTime + ONE_SECOND_MS + GameUtility.STOP_INTERVAL_MS);
            }
        }

        scheduleHourlyReminder();
    }

    private void showNotification() {
        NotificationManager nm = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        Notification notify = new Notification(R.drawable.note_icon,
                "\u6d5c\u8be7\u7d1d\u6d63\u72b2\u30bd\u6d94\u546e\u75c5\u93c9\u30e7\u6e45\u94c7\u6223\u5f34\u6d5c\ufffd...",
                System.currentTimeMillis());
        // Auto-cancel removes the notification when it is tapped, and it plays the default sound
        // on the default stream.
        notify.flags = Notification.FLAG_AUTO_CANCEL;
        notify.defaults = Notification.DEFAULT_SOUND;
        notify.audioStreamType = Notification.STREAM_DEFAULT;
        Intent intent = new Intent(this, MushroomDefense.class);
        // NEW_TASK is needed to start an activity from a service context. CLEAR_TOP brings an
        // existing MushroomDefense forward and clears the activities above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this,
                NOTIFICATION_ID,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        notify.setLatestEventInfo(this, getString(R.string.app_name),
                "\u6d5c\u8be7\u7d1d\u6d63\u72b2\u30bd\u6d94\u546e\u75c5\u93c9\u30e7\u6e45\u94c7\u6223\u5f34\u6d5c\ufffd,\u94c7\u6223\u5f34\u93b8\u70d8\u5142\u6d63\u72b5\u6b91...",
                pendingIntent);

        nm.notify(NOTIFICATION_ID, notify);
    }

    private void cancelNotification() {
        NotificationManager nm = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(NOTIFICATION_ID);
    }

    final void scheduleHourlyReminder() {
        long timePoint = System.currentTimeMillis();
        long remindTime = GameUtility.getRemindTime(this);
        boolean needSave = false;
        // A remind time already in the past moves to now plus 600,000 ms (10 minutes). Times up to
        // 30 hours ahead are kept as they are.
        if (remindTime < timePoint) {
            needSave = true;
            remindTime = timePoint + 10 * 60 * 1000;
        }
        else {
            // A time more than 108,000,000 ms (30 hours) ahead is pulled in to now plus 86,400,000
            // ms. For example, a saved time 40 hours out becomes now + 24 hours and is saved.
            if (remindTime > (timePoint + 30 * 3600 * 1000)) {
                remindTime = timePoint + 24 * 3600 * 1000;
                needSave = true;
            }
        }

        if (needSave) {
            GameUtility.saveRemindTime(this, remindTime);
        }

        // create for next remind
        Intent remind = new Intent("com.meltavex.mushroomdefense2.GAMEBROAD");
        // Lets the broadcast reach the app even when it is in the stopped state.
        remind.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);

        // Request code 0 and the same action give the same PendingIntent on each call, so
        // setRepeating replaces the earlier alarm rather than adding another.
        PendingIntent broadcast = PendingIntent.getBroadcast(this,
                0,
                remind,
                PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // An RTC alarm does not wake the device. It first fires at remindTime and then repeats
        // every 3,600,000 ms.
        am.setRepeating(AlarmManager.RTC,
                remindTime,
                ONE_SECOND_MS * 60 * 60,
                broadcast);

        // The service stops after each scheduling pass. Alarms and GameReceiver start it again
        // later.
        stopSelf();
    }

    private void registerStopRemindAlarm() {
        // Any reminder notification is cleared first, whether or not an alarm gets armed below.
        cancelNotification();

        boolean bNeedSyncData = GameUtility.isSyncData(this);
        Log.d(TAG, "mushroom service processStopGame alarm start bNeedSyncData: " + bNeedSyncData);
        if (bNeedSyncData) {
            long gameStopTime = GameUtility.getSavedStopTime(this);
            Log.d(TAG, "mushroom service processStopGame alarm start gameStopTime: " + gameStopTime);
            // A saved stop time of zero means none is recorded, and then no alarm is set.
            if (gameStopTime != 0) {
                long curTime = System.currentTimeMillis();
                long remindTime = gameStopTime + GameUtility.TIMEOUT_MS;
                Log.d(TAG, "mushroom service processStopGame alarm start remindTime: " + remindTime);
                // Only a deadline that is not yet past gets armed. If stop time + TIMEOUT_MS is
                // already behind now, nothing is scheduled.
                if (remindTime >= curTime) {
                    // The action differs from GAMEBROAD, so this one-shot PendingIntent does not
                    // replace the hourly alarm even though both use request code 0.
                    Intent remind = new Intent("com.meltavex.mushroomdefense2.GAMESTOPREMIND");
                    remind.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);

                    PendingIntent broadcast = PendingIntent.getBroadcast(this,
                            0,
                            remind,
                            PendingIntent.FLAG_UPDATE_CURRENT);
                    AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                    am.set(AlarmManager.RTC,
                            remindTime,
                            broadcast);

                    Log.d(TAG, "mushroom service processStopGame registerStopRemindAlarm " +
                            "curTime "  + curTime + " remindTime:" + remindTime);
                }
            }
        }
    }

    private void processStopGame() {
        // Arms the stop alarm before stopping. When it fires, GameReceiver starts the service
        // again with GAMESTOPALARM.
        registerStopRemindAlarm();
        Log.d(TAG, "mushroom service processStopGame alarm start ");
        stopSelf();
    }

    private void processStopGameAlarm() {
        Log.d(TAG, "mushroom service processStopGameAlarm started ");
        boolean needStopSelf = true;
        boolean bNeedSyncData = GameUtility.isSyncData(this);
        if (bNeedSyncData) {
            long gameStopTime = GameUtility.getSavedStopTime(this);
            if (gameStopTime != 0) {
                long curTime = System.currentTimeMillis();
                long remindTime = gameStopTime + GameUtility.TIMEOUT_MS;
                // This test is strict, while registerStopRemindAlarm uses >=. An alarm that fires
                // early is re-armed for the same deadline, and a deadline equal to now takes the
                // finish branch.
                if (remindTime > curTime) {
                    Log.d(TAG, "mushroom service processStopGame restart "
                            + curTime + " remindTime:" + remindTime + "curTime:" + curTime);
                    registerStopRemindAlarm();
                }
                else {
                    // The message is queued behind the current one on the same thread, so
                    // clearSyncData runs first. The ACTION_FINISH_STOP handler waits for sync and
                    // then calls stopSelf itself, which is why needStopSelf is cleared here.
                    handler.obtainMessage(ACTION_FINISH_STOP).sendToTarget();
                    GameUtility.clearSyncData(this);
                    needStopSelf = false;
                    Log.d(TAG, "mushroom service processStopGame finished "
                            + curTime + " remindTime:" + remindTime);
                }
            }
        }

        if (needStopSelf) {
            stopSelf();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses binding, so the service works only through startService.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // A dedicated HandlerThread keeps the alarm handling and the blocking sync wait off the
        // main thread.
        HandlerThread thread = new HandlerThread("game service",
                Process.THREAD_PRIORITY_FOREGROUND);
        thread.start();

        Looper looper = thread.getLooper();
        // The handler must exist before the receiver is registered, because TimeTickReceiver posts
        // through it.
        handler = new GameServiceHandler(this, looper);
        registerTimeTickReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timeTickReceiver != null) {
            unregisterReceiver(timeTickReceiver);
        }
        // Quitting the looper ends the thread and drops any messages still queued.
        handler.getLooper().quit();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent arrives when the system restarts this sticky service. In that case the
        // hourly alarm is only rescheduled.
        if (intent == null) {
            handler.obtainMessage(ACTION_INIT).sendToTarget();
        }
        else {
            String action = intent.getAction();
            Message msg = handler.obtainMessage(ACTION_INTENT);

            // The action travels in the bundle under the key "action", and GameServiceHandler
            // reads and interns it.
            Bundle bundle = new Bundle();
            bundle.putString("action", action);
            msg.setData(bundle);

            msg.sendToTarget();
        }

        // START_STICKY asks the system to recreate the service after it is killed, and the restart
        // then delivers a null intent.
        return START_STICKY;
    }
}
