/*
 * Checks the engine requests that go through PlatformSdk: login (51), payment (50), init (52) and
 * the device report (33). It reads the last line from the engine log or the SDK log. The
 * third-party parameter is fed through the system property "game.thirdparty", and an @After hook
 * clears it after each test.
 */
package com.meltavex.mushroomdefense2;

import static com.meltavex.mushroomdefense2.GameTesting.engine;
import static com.meltavex.mushroomdefense2.GameTesting.launch;
import static com.meltavex.mushroomdefense2.GameTesting.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.util.DisplayMetrics;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import platformsdk.PlatformSdk;

/** The engine's requests that go through the platform SDK: messages 51, 50, 52 and 33. */
@RunWith(RobolectricTestRunner.class)
public class PlatformSdkRequestsTest {
	@After public void clearThirdPartyParameter() {
		// Clears the property so one test's parameters do not reach the next test.
		System.clearProperty("game.thirdparty");
	}

	private static String lastEngineLine(GameActivity game) throws InterruptedException {
		List<String> lines = engine(game);
		return lines.get(lines.size() - 1);
	}

	private static String lastSdkCall() {
		List<ShadowLog.LogItem> calls = ShadowLog.getLogsForTag(PlatformSdk.TAG);
		return calls.get(calls.size() - 1).msg;
	}

	@Test public void signInTellsTheEngineTheAccount() throws Exception {
		MushroomDefense game = launch();
		// Clearing the flag first means that a flag of 1 afterwards can only come from this login.
		GameUtility.setLoginDone(false);
		send(game, 51, null);
		assertEquals("notifyLoginAccountDone(" + PlatformSdk.GUEST_ACCOUNT + ")", lastEngineLine(game));
		assertEquals(1, GameUtility.getLoginDoneFlag());
	}

	@Test public void paymentResultReachesTheEngine() throws Exception {
		MushroomDefense game = launch();
		Bundle data = new Bundle();
		data.putString("productId", "gem_pack");
		send(game, 50, data);
		// This payment ends with RESULT_UNPAID, which reaches the engine together with the product
		// id.
		assertEquals("buyProductItemResult(gem_pack, " + PlatformSdk.RESULT_UNPAID + ")", lastEngineLine(game));
	}

	@Test public void sdkStartsWithTheEnginesParametersAndTheMessages() throws Exception {
		// Set before launch, and then merged with the message's "server" entry; the SDK's init log
		// must contain both.
		System.setProperty("game.thirdparty", "channel:7;");
		MushroomDefense game = launch();
		Bundle data = new Bundle();
		data.putString("server", "local");
		send(game, 52, data);
		assertEquals("notifyLogoShowPaused(0)", lastEngineLine(game));
		assertTrue(lastSdkCall(), lastSdkCall().contains("channel=7") && lastSdkCall().contains("server=local"));
	}

	@Test public void deviceReportGoesToTheSdk() {
		MushroomDefense game = launch();
		send(game, 33, null);
		// The SDK logs "reportDeviceInfo " followed by the "key:value;" string, which is parsed
		// back here.
		Bundle info = JniUtility.parseStringToBundle(lastSdkCall().substring("reportDeviceInfo ".length()));
		assertEquals(new HashSet<>(Arrays.asList("plat_version", "plat_version_str", "model", "width", "height",
				"imsi", "imei", "phonenumber", "mac")), info.keySet());
		DisplayMetrics dm = game.getResources().getDisplayMetrics();
		assertEquals(dm.widthPixels + "", info.getString("width"));
		assertEquals(dm.heightPixels + "", info.getString("height"));
	}

	@Test public void thirdPartyParamsAreParsedFromTheEngine() {
		launch();
		// "server:a:b" keeps "a:b", while the empty piece and "broken" are dropped. An empty
		// property or null gives an empty Bundle.
		System.setProperty("game.thirdparty", "channel:7;server:a:b;;broken;");
		Bundle params = GameUtility.getThirdPartyParams();
		assertEquals(new HashSet<>(Arrays.asList("channel", "server")), params.keySet());
		assertEquals("7", params.getString("channel"));
		assertEquals("a:b", params.getString("server"));
		System.setProperty("game.thirdparty", "");
		assertTrue(GameUtility.getThirdPartyParams().isEmpty());
		assertTrue(JniUtility.parseStringToBundle(null).isEmpty());
	}
}
