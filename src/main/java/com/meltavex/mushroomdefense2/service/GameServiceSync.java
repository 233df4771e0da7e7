/*
 * Supplies device info, the sub-channel id and the files-directory path from the service context
 * to the static getters in GameServiceUtility. It also blocks the service thread until the sync
 * state reports ready.
 */
package com.meltavex.mushroomdefense2.service;

import android.Manifest;

import com.meltavex.mushroomdefense2.GameUtility;

/**
 * In service's view.
 *
 */
public final class GameServiceSync {

    private static final String TAG = "GameServiceSync";
    private GameService service;

    GameServiceSync(GameService service) {
        this.service = service;
        // Registering in the constructor makes the newest instance the one that every static
        // getter in GameServiceUtility reads.
        GameServiceUtility.setServiceSync(this);
    }

    String readDeviceInfo() {
        return GameUtility.buildDeviceInfo(service);
    }

    String readSubChannelId() {
        return GameUtility.getSubChannel(service);
    }

    String readDataPath() {
        return service.getFilesDir().getAbsolutePath();
    }

    /**
     * This would be called in service's thread, so it would
     * just block.
     */
    void waitForSyncReady() {
        // Without the INTERNET permission it returns at once and does not wait.
        if (!GameUtility.hasPermission(service, Manifest.permission.INTERNET)) {
            return;
        }

        GameServiceUtility.getSyncIdleState();
        boolean syncDone = false;
        // Polls every 100 ms. Because getSyncReadyState returns 1, the first pass ends the loop
        // after a single sleep, and an interrupt exits early.
        while (!syncDone) {
            try {
                syncDone = GameServiceUtility.getSyncReadyState() != 0;

                Thread.sleep(100);
            } catch (InterruptedException e) {
                break;
            }
        }
    }
}
