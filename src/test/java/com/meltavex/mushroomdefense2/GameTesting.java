package com.meltavex.mushroomdefense2;

import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.os.Message;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Launches the game and talks to it as the engine does. */
final class GameTesting {
	static MushroomDefense launch() {
		// setup takes the activity through create, start and resume, so onCreate has built the
		// handler and surface.
		return Robolectric.buildActivity(MushroomDefense.class).setup().get();
	}

	/** Posts a message to the activity's handler, as the engine does, and runs it. */
	static void send(GameActivity activity, int what, Bundle data) {
		Message msg = activity.handler.obtainMessage(what);
		msg.setData(data);
		msg.sendToTarget();
		// The message is only queued until the main looper runs.
		idle();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The engine stand-in's log lines, once the GL thread has run what was queued before. */
	static List<String> engine(GameActivity activity) throws InterruptedException {
		CountDownLatch done = new CountDownLatch(1);
		// The GL queue runs tasks in order, so once the latch opens, every earlier queued engine
		// call has run. await's result is ignored, so a timeout just returns the lines logged so
		// far.
		activity.runOnGlThread(done::countDown);
		done.await(5, TimeUnit.SECONDS);
		List<String> lines = new ArrayList<>();
		// Engine calls are logged under the tag "GameEngine", one line each, oldest first.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GameEngine"))
			lines.add(item.msg);
		return lines;
	}
}
