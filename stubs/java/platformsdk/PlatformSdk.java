package platformsdk;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

/**
 * Stand-in for the platform SDK (sign-in, third-party payment, device report), which cannot be had.
 * It logs each call under the tag "PlatformSdk". Sign-in answers a guest account; billing answers
 * unpaid.
 */
public final class PlatformSdk {
	public static final String TAG = "PlatformSdk";
	public static final int RESULT_SUCCESS = 0, RESULT_UNPAID = 1;
	public static final String GUEST_ACCOUNT = "guest";

	public interface Listener {
		void onResult(int code, String value);
	}

	public static void init(Activity activity, Bundle params, Listener listener) {
		Log.d(TAG, "init " + params);
		listener.onResult(RESULT_SUCCESS, null);
	}

	public static void login(Activity activity, Listener listener) {
		Log.d(TAG, "login");
		listener.onResult(RESULT_SUCCESS, GUEST_ACCOUNT);
	}

	public static void pay(Activity activity, String productId, Listener listener) {
		Log.d(TAG, "pay " + productId);
		listener.onResult(RESULT_UNPAID, productId);
	}

	public static void reportDeviceInfo(String info) {
		Log.d(TAG, "reportDeviceInfo " + info);
	}
}
