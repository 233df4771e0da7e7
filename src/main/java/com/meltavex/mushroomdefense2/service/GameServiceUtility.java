/*
 * Static bridge that forwards getter calls to the most recently constructed GameServiceSync and
 * reports fixed sync states.
 */
package com.meltavex.mushroomdefense2.service;

/**
 * Bridge class for game and service.
 *
 */
public class GameServiceUtility {

    /**
     * Stays null until a GameServiceSync is constructed, so the three public getters need one to
     * exist first.
     */
    private static GameServiceSync serviceSync;

    public static String getDeviceInfo() {
        return serviceSync.readDeviceInfo();
    }

    public static String getSubChannelId() {
        return serviceSync.readSubChannelId();
    }

    public static String getDataPath() {
        return serviceSync.readDataPath();
    }

    static int getSyncIdleState() {
        return 0;
    }

    /**
     * Returns 1 on every call, so waitForSyncReady stops after its first poll.
     */
    static int getSyncReadyState() {
        return 1;
    }

    public static void setServiceSync(GameServiceSync sync) {
        serviceSync = sync;
    }
}
