package com.meltavex.mushroomdefense2;

/**
 * Runnable that hands a location key and its three coordinates to native code.
 */
final class LocationReadyTask implements Runnable {
	final String locationKey;
	final float coordX;
	final float coordY;
	final float coordZ;
	
	LocationReadyTask(String key, float x, float y, float z){
		locationKey = key;
		coordX = x;
		coordY = y;
		coordZ = z;
	}
		
	@Override public void run() {
		JniUtility.notifyLocationReady(locationKey, coordX, coordY, coordZ);
	}
}
