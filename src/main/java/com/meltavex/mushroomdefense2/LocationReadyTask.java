package com.meltavex.mushroomdefense2;

/**
 * Runnable that hands a location's address, latitude, longitude and accuracy to native code.
 */
final class LocationReadyTask implements Runnable {
	final String address;
	final float latitude;
	final float longitude;
	final float accuracy;
	
	LocationReadyTask(String address, float latitude, float longitude, float accuracy){
		this.address = address;
		this.latitude = latitude;
		this.longitude = longitude;
		this.accuracy = accuracy;
	}
		
	@Override public void run() {
		JniUtility.notifyLocationReady(address, latitude, longitude, accuracy);
	}
}
