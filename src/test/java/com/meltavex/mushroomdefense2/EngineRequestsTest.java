package com.meltavex.mushroomdefense2;

import static com.meltavex.mushroomdefense2.GameTesting.engine;
import static com.meltavex.mushroomdefense2.GameTesting.idle;
import static com.meltavex.mushroomdefense2.GameTesting.launch;
import static com.meltavex.mushroomdefense2.GameTesting.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;

/** The engine's requests that the activity carries out: messages 18, 17, 1 to 7, 30 and 31, 32. */
@RunWith(RobolectricTestRunner.class)
public class EngineRequestsTest {
	/**
	 * diskCheck registers freeMb * 256 blocks, and 256 blocks of 4096 bytes make one MB, so freeMb
	 * is the free space in MB.
	 */
	private static final int MB = 1024 * 1024;

	private static Bundle bundle(String... keyValues) {
		// Takes alternating keys and values; an odd count would throw on the missing value.
		Bundle data = new Bundle();
		for (int i = 0; i < keyValues.length; i += 2)
			data.putString(keyValues[i], keyValues[i + 1]);
		return data;
	}

	private static void click(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		// Runs the main looper so that work posted by the click handler finishes before the
		// assertions.
		idle();
	}

	@Test public void dialogAnswersWhichButtonWasPressed() throws Exception {
		MushroomDefense game = launch();
		int[] buttons = { AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL };
		for (int button : buttons) {
			// Each pass shows a fresh dialog: positive answers 0, negative answers 1 and neutral
			// answers 2.
			send(game, 18, bundle("title", "Wave", "message", "Next?", "btn_left", "Go", "btn_right", "Stop", "btn_mid", "Wait"));
			click(button);
		}
		assertEquals(Arrays.asList("initGameLib()", "showDialogResult(0)", "showDialogResult(1)", "showDialogResult(2)"),
				engine(game));
	}

	@Test public void dialogWithEmptyRightAndMiddleLabelsHasOneButton() {
		MushroomDefense game = launch();
		// An empty label hides that button, which leaves only the positive one.
		send(game, 18, bundle("title", "Wave", "message", "Won", "btn_left", "OK", "btn_right", "", "btn_mid", ""));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(View.VISIBLE, dialog.getButton(AlertDialog.BUTTON_POSITIVE).getVisibility());
		assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
		assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getVisibility());
	}

	private static Bundle diskCheck(MushroomDefense game, int freeMb, boolean wifi, int size) {
		ShadowStatFs.registerStats(Environment.getDataDirectory(), freeMb * 256, freeMb * 256, freeMb * 256);
		ConnectivityManager manager = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The active network is wifi or mobile, which is the other input besides the free space.
		shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				wifi ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		Bundle data = new Bundle();
		data.putInt("sizeCnt", size);
		return data;
	}

	@Test public void diskCheckGoesOnWithSpaceAndWifiOrASmallDownload() throws Exception {
		MushroomDefense game = launch();
		// With 100 MB free, wifi with 5 MB or mobile with 1 MB goes straight on with no dialog.
		send(game, 17, diskCheck(game, 100, true, 5 * MB));
		send(game, 17, diskCheck(game, 100, false, MB));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(Arrays.asList("initGameLib()", "rspCheckDiskRomSpace()", "rspCheckDiskRomSpace()"), engine(game));
	}

	@Test public void diskCheckWithTooLittleSpaceRetriesThenGivesUp() throws Exception {
		MushroomDefense game = launch();
		// 5 MB free for a 5 MB download raises a dialog. Positive retries, which shows a new
		// dialog; negative exits with code 0.
		send(game, 17, diskCheck(game, 5, true, 5 * MB));
		AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
		click(AlertDialog.BUTTON_POSITIVE);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() != first);
		click(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(Arrays.asList("initGameLib()", "exitApp(0)"), engine(game));
	}

	@Test public void diskCheckOnMobileDataGoesOnOrCancels() throws Exception {
		MushroomDefense game = launch();
		// On mobile data, a 5 MB download asks first: positive goes on, negative exits.
		send(game, 17, diskCheck(game, 100, false, 5 * MB));
		click(AlertDialog.BUTTON_POSITIVE);
		send(game, 17, diskCheck(game, 100, false, 5 * MB));
		click(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(Arrays.asList("initGameLib()", "rspCheckDiskRomSpace()", "exitApp(0)"), engine(game));
	}

	@Test public void webViewIsShownHiddenClearedAndRemoved() {
		MushroomDefense game = launch();
		send(game, 1, bundle("htmlStr", "file:///android_asset/notice.html"));
		WebView webView = game.webView;
		// The web view sits in gameLayout, which is the content view's child, so its grandparent
		// is the content view.
		assertSame(game.findViewById(android.R.id.content), ((View) webView.getParent()).getParent());
		assertEquals("file:///android_asset/notice.html", shadowOf(webView).getLastLoadedUrl());
		assertTrue(shadowOf(webView).getWebChromeClient() instanceof GameWebChromeClient);
		// Code 3 hides the web view (GONE), 4 shows it again, and 5 clears its cache and history.
		send(game, 3, null);
		assertEquals(View.GONE, webView.getVisibility());
		send(game, 4, null);
		assertEquals(View.VISIBLE, webView.getVisibility());
		send(game, 5, null);
		assertTrue(shadowOf(webView).wasClearCacheCalled() && shadowOf(webView).wasClearHistoryCalled());

		shadowOf(webView).getDownloadListener().onDownloadStart("http://localhost/map.zip", "", "3 MB", "", 0);
		// ToastNotifier shows the URL between "++" marks, followed by the content disposition.
		assertEquals("++ http://localhost/map.zip ++, 3 MB", ShadowToast.getTextOfLatestToast());

		send(game, 2, null);
		assertNull(game.webView);
		assertNull(webView.getParent());
		// Hiding after removal must not throw when no web view exists.
		send(game, 3, null);
	}

	@Test public void cookiesAreClearedAndUrlsOpenedOutside() {
		MushroomDefense game = launch();
		CookieManager.getInstance().setCookie("http://localhost", "session=1");
		// Code 6 clears every cookie, and code 7 opens the url outside the game with ACTION_VIEW.
		send(game, 6, null);
		assertNull(CookieManager.getInstance().getCookie("http://localhost"));
		send(game, 7, bundle("url", "http://localhost/help"));
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://localhost/help", intent.getDataString());
	}

	@Test public void locationFixesReachTheEngineUntilStopped() throws Exception {
		MushroomDefense game = launch();
		LocationManager manager = (LocationManager) game.getSystemService(Context.LOCATION_SERVICE);
		// Code 30 starts updates. The first fix has no geocoder result, so the address is empty;
		// the second fix gets the stubbed address line.
		send(game, 30, new Bundle());
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(51.5);
		fix.setLongitude(-0.25);
		fix.setAccuracy(20);
		shadowOf(manager).simulateLocation(fix);
		idle();
		Address address = new Address(Locale.UK);
		address.setAddressLine(0, "1 Garden Road");
		shadowOf(game.geocoder).setFromLocation(Collections.singletonList(address));
		shadowOf(manager).simulateLocation(fix);
		idle();
		assertEquals(Arrays.asList("initGameLib()", "notifyLocationReady(, 51.5, -0.25, 20)",
				"notifyLocationReady(1 Garden Road, 51.5, -0.25, 20)"), engine(game));
		send(game, 31, null);
		// Code 31 leaves no listener registered.
		assertTrue(shadowOf(manager).getRequestLocationUpdateListeners().isEmpty());
	}

	/**
	 * Code 32's quit dialog leaves the engine untouched on No and sends exitApp(0) on Yes.
	 */
	@Test public void quitDialogExitsOnYesOnly() throws Exception {
		MushroomDefense game = launch();
		send(game, 32, null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Mushroom Defense 2", shadowOf(dialog).getTitle());
		assertEquals("Do you want to quit the game?", shadowOf(dialog).getMessage());
		assertEquals("No", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
		click(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(dialog.isShowing());
		assertEquals(Collections.singletonList("initGameLib()"), engine(game));
		send(game, 32, null);
		assertEquals("Yes", ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).getText());
		click(AlertDialog.BUTTON_POSITIVE);
		assertEquals(Arrays.asList("initGameLib()", "exitApp(0)"), engine(game));
	}
}
