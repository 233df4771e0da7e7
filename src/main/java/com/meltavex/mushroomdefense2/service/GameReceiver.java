/*
 * Turns three broadcasts into service starts within this app. A connectivity change starts the
 * RECEIVER action, the hourly GAMEBROAD alarm starts REMIND, and the GAMESTOPREMIND alarm starts
 * GAMESTOPALARM. GameService.dispatchAction recognizes all three actions.
 */
package com.meltavex.mushroomdefense2.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.util.Log;

public class GameReceiver extends BroadcastReceiver {
    private static final String TAG = "GameReceiver";
    public static boolean connectivityChanged = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "sdk service receeive" + intent.getAction());
        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            Intent remind = new Intent("com.meltavex.mushroomdefense2.RECEIVER");
            // setPackage limits the start to a service inside this app.
            remind.setPackage(context.getPackageName());
            context.startService(remind);
            // Static flag set on each connectivity broadcast and not reset in this class. It lasts
            // only as long as the process does.
            connectivityChanged = true;
        }
        else if (intent.getAction().equals("com.meltavex.mushroomdefense2.GAMEBROAD")) {
            Intent remind = new Intent("com.meltavex.mushroomdefense2.REMIND");
            remind.setPackage(context.getPackageName());
            context.startService(remind);
        }
        else if (intent.getAction().equals("com.meltavex.mushroomdefense2.GAMESTOPREMIND")) {
            Intent remind = new Intent("com.meltavex.mushroomdefense2.GAMESTOPALARM");
            remind.setPackage(context.getPackageName());
            context.startService(remind);
        }
    }

}
