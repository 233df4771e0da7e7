/*
 * Launches the game and checks two things: the engine's first logged call is initGameLib(), and
 * runOnGlThread runs its task on a thread whose name starts with "GLThread". A latch waits up to
 * five seconds for the task.
 */
package com.meltavex.mushroomdefense2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
	@Test public void launchInitialisesEngineAndRunsTasksOnGlThread() throws Exception {
		MushroomDefense game = GameTesting.launch();
		final String[] thread = new String[1];
		final CountDownLatch ran = new CountDownLatch(1);
		game.runOnGlThread(() -> { thread[0] = Thread.currentThread().getName(); ran.countDown(); });
		assertTrue(ran.await(5, TimeUnit.SECONDS));
		assertTrue(thread[0], thread[0].startsWith("GLThread"));
		assertEquals("initGameLib()", GameTesting.engine(game).get(0));
	}
}
