/*
 * Drives GameService through onStartCommand and runs the looper of the service's own handler. It
 * then checks the notification with id 0x100, the single scheduled alarm, and the remind, stop and
 * sync values in GameUtility's preferences. Times the service reads from the clock are compared
 * within five seconds.
 */
package com.meltavex.mushroomdefense2.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.meltavex.mushroomdefense2.GameUtility;
import com.meltavex.mushroomdefense2.MushroomDefense;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.List;

/** The reminder service's actions, each sent through onStartCommand. */
@RunWith(RobolectricTestRunner.class)
public class GameServiceTest {
	private static final long MINUTE = 60 * 1000, HOUR = 60 * MINUTE;
	private static final String PACKAGE = "com.meltavex.mushroomdefense2.";

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Opens the same preferences file that GameUtility uses, so values written here reach the
	 * service.
	 */
	private final SharedPreferences prefs = app.getSharedPreferences(GameUtility.PREFS_NAME, Context.MODE_MULTI_PROCESS);
	private final GameService service = Robolectric.buildService(GameService.class).create().get();
	private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

	/** Sends the action (null: a restart) and waits for the service's thread. */
	private void start(String action) {
		// startId is always 1; a null intent stands for a restart by the system. The service's
		// work runs on its handler's looper, which is why that looper is idled.
		service.onStartCommand(action == null ? null : new Intent(PACKAGE + action), 0, 1);
		shadowOf(service.handler.getLooper()).idle();
	}

	private List<ScheduledAlarm> alarms() {
		return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
	}

	/** The one alarm set, checked to be for the broadcast action given; it goes off at about the time given. */
	private ScheduledAlarm alarm(String action, long at) {
		// Exactly one alarm must exist, so rescheduling replaces the earlier alarm rather than
		// adding one.
		assertEquals(1, alarms().size());
		ScheduledAlarm alarm = alarms().get(0);
		assertEquals(PACKAGE + action, shadowOf(alarm.operation).getSavedIntent().getAction());
		assertAbout(at, alarm.triggerAtTime);
		return alarm;
	}

	/** Times that the service reads from the clock itself are a little later than the test's. */
	private static void assertAbout(long expected, long actual) {
		assertTrue(expected + " ~ " + actual, Math.abs(actual - expected) < 5000);
	}

	private Notification notification() {
		return shadowOf(notifications).getNotification(0x100);
	}

	/** A stop time as the game records it: the reset first, which marks data to sync. */
	private void stoppedAt(long time) {
		// Saving 0 first marks sync as pending, as GameUtility.resetStopTime does in
		// EngineCallsTest.
		GameUtility.saveStopTime(app, 0);
		GameUtility.saveStopTime(app, time);
	}

	@Test public void bindCancelsTheNotificationAndSetsTheHourlyAlarm() {
		long now = System.currentTimeMillis();
		notifications.notify(0x100, new Notification());
		GameUtility.saveRemindTime(app, now + 2 * HOUR);
		// BIND cancels the shown notification and sets an hourly repeating RTC alarm at the saved
		// remind time.
		start("BIND");
		assertNull(notification());
		ScheduledAlarm alarm = alarm("GAMEBROAD", now + 2 * HOUR);
		assertEquals(AlarmManager.RTC, alarm.type);
		assertEquals(HOUR, alarm.interval);
	}

	@Test public void receiverRestartAndTimeTickRescheduleTheAlarm() {
		long now = System.currentTimeMillis();
		GameUtility.saveRemindTime(app, now + 2 * HOUR);
		start("RECEIVER");
		alarm("GAMEBROAD", now + 2 * HOUR);
		GameUtility.saveRemindTime(app, now + 3 * HOUR);
		start(null);
		alarm("GAMEBROAD", now + 3 * HOUR);
		GameUtility.saveRemindTime(app, now + 4 * HOUR);
		// A time tick reaches the service's receiver on the main looper, and the rescheduling then
		// runs on the service's looper.
		app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(service.handler.getLooper()).idle();
		alarm("GAMEBROAD", now + 4 * HOUR);
	}

	@Test public void pastDueAndFarRemindTimesAreMovedAndSaved() {
		long now = System.currentTimeMillis();
		// A remind time in the past is moved to now + 10 minutes. One 31 hours ahead is capped at
		// now + 24 hours. Both new times are saved.
		GameUtility.saveRemindTime(app, now - 1);
		start("RECEIVER");
		alarm("GAMEBROAD", now + 10 * MINUTE);
		assertAbout(now + 10 * MINUTE, GameUtility.getRemindTime(app));
		GameUtility.saveRemindTime(app, now + 31 * HOUR);
		start("RECEIVER");
		alarm("GAMEBROAD", now + 24 * HOUR);
		assertAbout(now + 24 * HOUR, GameUtility.getRemindTime(app));
	}

	@Test public void dueRemindNotifiesAndSavesTheNextOne() {
		long now = System.currentTimeMillis();
		GameUtility.saveRemindTime(app, now);
		// A due remind shows a notification that opens MushroomDefense, and saves and schedules
		// the next remind 23 hours later.
		start("REMIND");
		Notification shown = notification();
		Intent opens = shadowOf(shown.contentIntent).getSavedIntent();
		assertEquals(MushroomDefense.class.getName(), opens.getComponent().getClassName());
		assertAbout(now + 23 * HOUR, GameUtility.getRemindTime(app));
		alarm("GAMEBROAD", now + 23 * HOUR);
	}

	@Test public void remindSkipsAHighReadyLevelAndOnlyReschedulesARecentGame() {
		long now = System.currentTimeMillis();
		// A ready level of 21 counts as high, so there is no notification, no alarm and the remind
		// time is unchanged. A running game with a past-due remind gets no notification, only an
		// alarm 10 minutes ahead.
		prefs.edit().putInt(GameUtility.KEY_READY_LEVEL, 21).commit();
		GameUtility.saveRemindTime(app, now);
		start("REMIND");
		assertNull(notification());
		assertEquals(now, GameUtility.getRemindTime(app));
		assertTrue(alarms().isEmpty());

		prefs.edit().putInt(GameUtility.KEY_READY_LEVEL, 0).putBoolean(GameUtility.KEY_RUNNING, true).commit();
		GameUtility.saveRemindTime(app, now - 1);
		start("REMIND");
		assertNull(notification());
		alarm("GAMEBROAD", now + 10 * MINUTE);
	}

	@Test public void stopGameSetsTheStopAlarmOnlyWhileSyncIsPendingAndTheStopIsRecent() {
		long stop = System.currentTimeMillis() - MINUTE;
		// Saved without the reset, sync is not pending, so there is no alarm. Traced: stop is now
		// − 1 minute. Stopping at stop − 2 minutes would alarm at now − 1 minute, which is already
		// past, so none is set. Stopping at stop alarms at now + 1 minute.
		GameUtility.saveStopTime(app, stop);
		start("STOPGAME");
		assertTrue(alarms().isEmpty());
		stoppedAt(stop - 2 * MINUTE);
		start("STOPGAME");
		assertTrue(alarms().isEmpty());
		stoppedAt(stop);
		start("STOPGAME");
		assertEquals(stop + 2 * MINUTE, alarm("GAMESTOPREMIND", stop + 2 * MINUTE).triggerAtTime);
	}

	@Test public void stopAlarmReArmsUntilDueThenFinishesTheSync() {
		long stop = System.currentTimeMillis() - MINUTE;
		stoppedAt(stop);
		// Before stop + 2 minutes the alarm is re-armed and sync stays pending. Once due, sync
		// finishes and the device info, sub channel and data path reach GameServiceUtility.
		start("GAMESTOPALARM");
		alarm("GAMESTOPREMIND", stop + 2 * MINUTE);
		assertTrue(GameUtility.isSyncData(app));

		stoppedAt(stop - 2 * MINUTE);
		// An activity is launched before saveSubChannel, which takes no context.
		Robolectric.buildActivity(MushroomDefense.class).setup();
		GameUtility.saveSubChannel("store7");
		start("GAMESTOPALARM");
		assertFalse(GameUtility.isSyncData(app));
		assertTrue(GameServiceUtility.getDeviceInfo().startsWith("plat_version:"));
		assertEquals("store7", GameServiceUtility.getSubChannelId());
		assertEquals(service.getFilesDir().getAbsolutePath(), GameServiceUtility.getDataPath());
	}

	@Test public void destroyEndsTheServiceThread() throws InterruptedException {
		Thread thread = service.handler.getLooper().getThread();
		service.onDestroy();
		// onDestroy must end the looper thread; join waits at most two seconds.
		thread.join(2000);
		assertFalse(thread.isAlive());
	}

	@Test public void receiverTurnsBroadcastsIntoServiceActions() {
		// Connectivity changes, GAMEBROAD and GAMESTOPREMIND become RECEIVER, REMIND and
		// GAMESTOPALARM. Each is started with this app's package set explicitly.
		String[][] broadcasts = { { "android.net.conn.CONNECTIVITY_CHANGE", "RECEIVER" },
				{ PACKAGE + "GAMEBROAD", "REMIND" }, { PACKAGE + "GAMESTOPREMIND", "GAMESTOPALARM" } };
		for (String[] broadcast : broadcasts) {
			app.sendBroadcast(new Intent(broadcast[0]));
			shadowOf(Looper.getMainLooper()).idle();
			Intent started = shadowOf(app).getNextStartedService();
			assertEquals(PACKAGE + broadcast[1], started.getAction());
			assertEquals(app.getPackageName(), started.getPackage());
		}
	}
}
