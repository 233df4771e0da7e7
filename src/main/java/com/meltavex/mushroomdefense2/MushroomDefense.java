/*
 * A launcher subclass that loads the native library "game" when the class initialises.
 */
package com.meltavex.mushroomdefense2;

/**
 * The launcher activity: loads the game's engine.
 */
public class MushroomDefense extends GameActivity {
	static {
		System.loadLibrary("game");
	}
}
