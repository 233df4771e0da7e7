/*
 * Builds a frame layout that holds a GL surface drawn by EngineRenderer. It also stores this
 * activity and the application context in static fields of GameUtility and DialogStrings, and
 * creates a GameMessageHandler bound to this activity. That handler passes the engine's requests
 * to the package-private methods below. Those methods overlay a web view, show a quit dialog, run
 * network location updates, and call PlatformSdk for login, payment, init and the device report.
 * Results go back to the engine through GameUtility's notify methods. webView and locationListener
 * each hold at most one live object, because every start first removes the previous one.
 */
package com.meltavex.mushroomdefense2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.meltavex.mushroomdefense2.notifier.ToastNotifier;

import java.io.IOException;
import java.util.List;

import engine.EngineRenderer;
import platformsdk.PlatformSdk;

/**
 * Hosts the game's surface and carries out the engine's requests, which arrive as messages to handler.
 */
public class GameActivity extends Activity {
	/**
	 * Always a ToastNotifier: its onInit runs last in onCreate, and its onDownloadRequest receives
	 * every web view download.
	 */
	final GameCallback gameCallback = new ToastNotifier();
	Handler handler;
	WebView webView;
	private FrameLayout gameLayout;
	private GLSurfaceView surfaceView;
	private LocationListener locationListener;
	Geocoder geocoder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// These are static fields, so a newly created activity overwrites the previous instance's
		// entries.
		GameUtility.activity = this;
		DialogStrings.appContext = getApplicationContext();
		handler = new GameMessageHandler(this);
		DownloadHelper.getInstance().init(this);

		// runOnGlThread dereferences surfaceView, so it works only after onCreate has run.
		surfaceView = new GLSurfaceView(this);
		surfaceView.setRenderer(new EngineRenderer());
		gameLayout = new FrameLayout(this);
		gameLayout.addView(surfaceView);
		setContentView(gameLayout);
		gameCallback.onInit();
	}

	public void runOnGlThread(Runnable task) {
		// The task runs later on the renderer's GL thread, not on the caller's thread.
		surfaceView.queueEvent(task);
	}

	void showWebView(String htmlStr, int x, int y, int w, int h, int type) {
		// Keeps a single overlay: any earlier web view is detached and destroyed before the new
		// one is built.
		removeWebView();
		webView = new WebView(this);
		webView.setWebChromeClient(new GameWebChromeClient(this));
		webView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition,
					String mimetype, long contentLength) {
				gameCallback.onDownloadRequest(GameActivity.this, url, contentDisposition);
			}
		});
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, h);
		// x and y become the left and top margins inside gameLayout; w and h become the view's
		// size.
		params.leftMargin = x;
		params.topMargin = y;
		gameLayout.addView(webView, params);
		webView.loadUrl(htmlStr);
	}

	void removeWebView() {
		if (webView != null) {
			gameLayout.removeView(webView);
			webView.destroy();
			webView = null;
		}
	}

	void onDialogClosed() {
		GameUtility.notifyCancel();
	}

	void exitSdk() {
		// The No button has no listener and only dismisses the dialog; only Yes reaches
		// ConfirmClickListener.
		new AlertDialog.Builder(this)
			.setTitle(DialogStrings.getButtonText(DialogStrings.TYPE_INFO))
			.setMessage(DialogStrings.getButtonText(DialogStrings.TYPE_QUIT))
			.setPositiveButton(DialogStrings.getButtonText(DialogStrings.BUTTON_YES), new ConfirmClickListener())
			.setNegativeButton(DialogStrings.getButtonText(DialogStrings.BUTTON_NO), null)
			.show();
	}

	void startLocation(Bundle data) {
		final LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// Unregisters any earlier listener, so repeated starts leave exactly one registration.
		stopLocation();
		geocoder = new Geocoder(this);
		locationListener = new LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				// The address stays empty when the geocoder finds no first address line or throws,
				// and the fix is reported anyway.
				String address = "";
				try {
					List<Address> found = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
					if (found != null && !found.isEmpty() && found.get(0).getAddressLine(0) != null)
						address = found.get(0).getAddressLine(0);
				} catch (IOException e) {
					e.printStackTrace();
				}
				// Latitude and longitude are narrowed from double to float before they reach the
				// engine.
				GameUtility.notifyLocationReady((float) location.getLatitude(),
						(float) location.getLongitude(), location.getAccuracy(), address);
			}
		};
		// Minimum time 0 and minimum distance 0, so every network fix is delivered.
		manager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListener);
	}

	void stopLocation() {
		if (locationListener != null) {
			((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(locationListener);
			// Clearing the field makes a second stopLocation a no-op.
			locationListener = null;
		}
	}

	void startThirdPartyLogin() {
		PlatformSdk.login(this, new PlatformSdk.Listener() {
			@Override
			public void onResult(int code, String account) {
				// Login is marked done whatever code the SDK returns, before the account is passed
				// on.
				GameUtility.setLoginDone(true);
				GameUtility.notifyLoginDone(account);
			}
		});
	}

	void handleThirdParty(Bundle data) {
		PlatformSdk.pay(this, data.getString("productId"), new PlatformSdk.Listener() {
			@Override
			public void onResult(int code, String productId) {
				GameUtility.notifyPayResult(productId, code);
			}
		});
	}

	void handleSdkCall(Bundle data) {
		Bundle params = GameUtility.getThirdPartyParams();
		// putAll overwrites, so a key in the message replaces the same key from the third-party
		// parameters; for example, channel 7 plus server local gives both.
		params.putAll(data);
		PlatformSdk.init(this, params, new PlatformSdk.Listener() {
			@Override
			public void onResult(int code, String value) {
				GameUtility.notifyInitDone();
			}
		});
	}

	void sendDeviceInfo() {
		PlatformSdk.reportDeviceInfo(GameUtility.buildDeviceInfo(this));
	}
}
