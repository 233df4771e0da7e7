/*
 * Calls GameUtility, DialogStrings and DownloadHelper directly once the game has launched, and
 * checks their preferences, flags, started services and system-service effects. Started-service
 * intents are consumed from the application's queue in the order they were started.
 */
package com.meltavex.mushroomdefense2;

import static com.meltavex.mushroomdefense2.GameTesting.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The engine's calls into the Java side (JNI), made while MushroomDefense runs. */
@RunWith(RobolectricTestRunner.class)
public class EngineCallsTest {
	/**
	 * Takes the next started service off the queue, so calls must follow the order in which the
	 * code started services. The intent must carry the package-prefixed action and name this app's
	 * package explicitly.
	 */
	private static void assertServiceStarted(MushroomDefense game, String action) {
		Intent started = shadowOf(game.getApplication()).getNextStartedService();
		assertEquals("com.meltavex.mushroomdefense2." + action, started.getAction());
		assertEquals(game.getPackageName(), started.getPackage());
	}

	@Test public void stopAndResumeTimesReachThePrefsAndTheService() {
		MushroomDefense game = launch();
		long before = System.currentTimeMillis();
		// Recording a stop puts the same timestamp in the prefs and in getStopTimestamp, leaves
		// sync not pending, and starts STOPGAME.
		GameUtility.recordStopTime();
		long stop = GameUtility.getSavedStopTime(game);
		assertTrue(stop >= before && stop == GameUtility.getStopTimestamp());
		assertFalse(GameUtility.isSyncData(game));
		assertServiceStarted(game, "STOPGAME");
		// A reset stores 0, marks sync pending and starts BIND.
		GameUtility.resetStopTime();
		assertEquals(0, GameUtility.getSavedStopTime(game));
		assertTrue(GameUtility.isSyncData(game));
		assertServiceStarted(game, "BIND");
	}

	@Test public void readyLevelSubChannelAndServiceBinding() {
		MushroomDefense game = launch();
		// The boundary lies between 20 and 21: a ready level of 20 is not high, and 21 is.
		GameUtility.saveReadyLevel(20);
		assertFalse(GameUtility.isReadyLevelHigh(game));
		GameUtility.saveReadyLevel(21);
		assertTrue(GameUtility.isReadyLevelHigh(game));
		GameUtility.saveSubChannel("store7");
		assertEquals("store7", GameUtility.getSubChannel(game));
		// Binding marks the game running without starting a service; unbinding clears it and
		// starts BIND.
		GameUtility.setServiceBound(true);
		assertTrue(GameUtility.isGameRunning(game));
		assertNull(shadowOf(game.getApplication()).getNextStartedService());
		GameUtility.setServiceBound(false);
		assertFalse(GameUtility.isGameRunning(game));
		assertServiceStarted(game, "BIND");
	}

	@Test public void operatorFollowsTheImsiPrefix() {
		MushroomDefense game = launch();
		// By this table, 460001 and 460021 give CMCC, 460011 gives UNICOM and 460031 gives
		// TELECOM, while the unmatched 310260 also falls back to CMCC.
		String[] imsis = { "460001", "460021", "460011", "460031", "310260" };
		int[] operators = { GameUtility.OPERATOR_CMCC, GameUtility.OPERATOR_CMCC, GameUtility.OPERATOR_UNICOM,
				GameUtility.OPERATOR_TELECOM, GameUtility.OPERATOR_CMCC };
		for (int i = 0; i < imsis.length; i++) {
			shadowOf((TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId(imsis[i]);
			assertEquals(imsis[i], operators[i], GameUtility.getOperatorType(game));
		}
	}

	@Test public void permissionsAndMissingTextFiles() {
		MushroomDefense game = launch();
		assertTrue(GameUtility.hasPermission(game, Manifest.permission.INTERNET));
		assertFalse(GameUtility.hasPermission(game, Manifest.permission.CAMERA));
		// Missing asset or resource files give null rather than an exception.
		assertNull(GameUtility.readAssetText("missing.txt", game));
		assertNull(GameUtility.readResourceText("missing.txt", game));
	}

	@Test public void buttonTextsComeFromTheResources() {
		launch();
		// An unknown id, 99, gives an empty string.
		int[] ids = { DialogStrings.TYPE_INFO, DialogStrings.TYPE_WARNING, DialogStrings.TYPE_QUIT, DialogStrings.BUTTON_OK,
				DialogStrings.BUTTON_CANCEL, DialogStrings.BUTTON_RETRY, DialogStrings.BUTTON_YES, DialogStrings.BUTTON_NO, 99 };
		String[] texts = { "Mushroom Defense 2", "Mushroom Defense 2", "Do you want to quit the game?", "OK", "Cancel",
				"Retry", "Yes", "No", "" };
		for (int i = 0; i < ids.length; i++)
			assertEquals(texts[i], DialogStrings.getButtonText(ids[i]));
	}

	@Test public void downloadsAreEnqueuedQueriedAndCancelled() {
		MushroomDefense game = launch();
		DownloadHelper downloads = DownloadHelper.getInstance();
		long id = downloads.enqueueDownload("http://localhost/maps/forest.zip", "Download", "forest.zip", "Forest");
		DownloadManager manager = (DownloadManager) game.getSystemService(Context.DOWNLOAD_SERVICE);
		// The fourth argument to enqueueDownload becomes the request's title, and the returned id
		// addresses it in DownloadManager.
		assertEquals("Forest", shadowOf(shadowOf(manager).getRequest(id)).getTitle());
		// Paused counts as RESULT_RUNNING, and a cancelled (removed) request counts as
		// RESULT_FAILED.
		shadowOf(shadowOf(manager).getRequest(id)).setStatus(DownloadManager.STATUS_PAUSED);
		assertEquals(DownloadHelper.RESULT_RUNNING, downloads.queryStatus(id));
		shadowOf(shadowOf(manager).getRequest(id)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
		assertEquals(DownloadHelper.RESULT_SUCCESS, downloads.queryStatus(id));
		downloads.cancelDownload(id);
		assertEquals(DownloadHelper.RESULT_FAILED, downloads.queryStatus(id));

		final MatrixCursor cursor = new MatrixCursor(new String[] { DownloadManager.COLUMN_STATUS });
		cursor.addRow(new Object[] { DownloadManager.STATUS_RUNNING });
		// Re-initialising with this wrapper makes DownloadHelper use a DownloadManager whose query
		// returns a one-row cursor with STATUS_RUNNING. This shows that init replaces the manager
		// and that queryStatus reads COLUMN_STATUS and then closes the cursor.
		downloads.init(new ContextWrapper(game) {
			@Override public Object getSystemService(String name) {
				return new DownloadManager(getBaseContext()) {
					@Override public Cursor query(Query query) { return cursor; }
				};
			}
		});
		assertEquals(DownloadHelper.RESULT_RUNNING, downloads.queryStatus(id));
		assertTrue("the status poll closes its cursor", cursor.isClosed());
	}
}
