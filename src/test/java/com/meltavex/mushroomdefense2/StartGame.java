/*
 * Launches the game once and prints whether its decor view is shown.
 */
package com.meltavex.mushroomdefense2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (see README): launches MushroomDefense on the Android host, Robolectric. Its name
 * keeps it out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {
	@Test public void start() {
		MushroomDefense game = GameTesting.launch();
		System.out.println("MushroomDefense is running: " + game.getWindow().getDecorView().isShown());
	}
}
