/*
 * Static helpers shared by the game activity and its services, built around a static activity
 * reference that most methods need set first. Persistent state lives in one SharedPreferences file
 * opened in multi-process mode, holding the stop, remind, running, ready-level, sync and
 * sub-channel keys. Some of these values are also mirrored in static fields. Results meant for
 * JniUtility are wrapped in small runnable tasks and passed to activity.runOnGlThread. The device
 * helpers gather SDK, screen, subscriber, device id and MAC values into one semicolon-separated
 * string.
 */
package com.meltavex.mushroomdefense2;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.Signature;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class GameUtility {
	public final static String PREFS_NAME  = "game_data";
	public final static String KEY_STATUS  = "game_status";
	public final static String KEY_STOP_TIME  = "game_stoptime";
	public final static String KEY_REMIND_TIME  = "game_remindtime";
	public final static String KEY_READY_LEVEL  = "game_readylevel";
	public final static String KEY_RUNNING  = "game_running";
	public final static String KEY_SUB_CHANNEL  = "game_sub_channel";
	final static String KEY_SYNC_DATA  = "game_syncdata";
	
	final static String TAG = "MyUtility";
	
	/**
	 * All three values fit in an int: 23 hours is 82,800,000 ms.
	 */
	public final static int REMIND_INTERVAL_MS = 5*60*60*1000;//5 hours
	public final static int STOP_INTERVAL_MS = 23*60*60*1000;//23 hours
	public final static int TIMEOUT_MS = 2*60*1000;//2 minutes
	
	public final static int OPERATOR_NONE=0;
	public final static int OPERATOR_CMCC=1;
	public final static int OPERATOR_UNICOM=2;
	public final static int OPERATOR_TELECOM=3;
	
	public static final int CHANNEL_ONE = 1, CHANNEL_TWO = 2, CHANNEL_THREE = 3;
	
	/**
	 * Must be assigned before any helper that reads it is called (dialogs, services, preferences,
	 * task posting), or those calls throw NullPointerException.
	 */
	static GameActivity activity = null;
	/**
	 * An empty value means "not loaded"; getSubChannel then reads the preference.
	 */
	static String subChannel = "";
	
	static boolean serviceBound = false;
	/**
	 * 0 means no stop is recorded. resetStopTime writes 0, and recordStopTime writes the current
	 * time.
	 */
	static long stopTimestamp = 0;
	static int channelType = 0;
	static boolean loginDone = false;
	
	/**
	 * Reads a resource through the context class's loader and joins its lines with the breaks
	 * dropped, so "a\nb" yields "ab". Returns null if the resource is absent or a read fails.
	 */
	public static String readResourceText(String path, Context context) {
		String result = null;
		ClassLoader cl = context.getClass().getClassLoader();
		InputStream is = cl.getResourceAsStream(path);
		if (is != null) {
			StringBuilder lines = new StringBuilder();
			BufferedReader reader = new BufferedReader(new InputStreamReader(is));
			try {
				String line;
				while ((line = reader.readLine()) != null) {
					lines.append(line);
				}
				result = lines.toString();
		    } catch (IOException e) {
		    	return null;
		    } finally {
		    	try { reader.close(); } catch (IOException e) {}
		    }
			
		}
		return result;
	}
	
	/**
	 * Parses the certificate bytes as X.509 and takes the public key's string form. It then hashes
	 * the text that follows "modulus" with md5Hex. A CertificateException yields an empty string.
	 */
	static String extractKeyHash(byte[] cert) {
		String result = "";
		InputStream input = new ByteArrayInputStream(cert);
		try {
		    CertificateFactory cf = CertificateFactory.getInstance("");
		    X509Certificate c = (X509Certificate) cf.generateCertificate(input);
		    String s = c.getPublicKey().toString();
		    String sn = c.getSerialNumber().toString();
		    // \\W* skips any non-word characters after the label, and group 1 is the next run of
		    // word characters. For example, "modulus=ab12," gives "ab12".
		    Pattern p = Pattern.compile("modulus\\W*(\\w+)");
		    Matcher m = p.matcher(s);
		    // hash the modulus, or an empty string when none is found
		    result = md5Hex(m.find() ? s.substring(m.start(1), m.end(1)) : "");
		    
		} catch (CertificateException e) {
		    e.printStackTrace();
		    result = "";
		} 
		return result;
	}
	
	/**
	 * sig is an out parameter: sig[0] receives the hash code of the first signing certificate, and
	 * only that certificate is hashed. Any exception is printed and leaves the result empty.
	 */
	static String getSignatureHash(int[] sig) {
		String result = "";
		try {
            // Read package signature
			PackageManager pm = activity.getPackageManager();		
			PackageInfo packageInfo = pm.getPackageInfo(activity.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature signatures[] = packageInfo.signatures;
            sig[0] = signatures[0].hashCode();
            result = extractKeyHash(signatures[0].toByteArray());
    		
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * setPackage limits intent resolution to this app's own package.
	 */
	static void startBindService() {
        Intent svr = new Intent("com.meltavex.mushroomdefense2.BIND");
        svr.setPackage(activity.getPackageName());
        activity.startService(svr);
	}
	
    /**
     * Builds a task from the values and hands it to activity.runOnGlThread instead of running the
     * work on the calling thread.
     */
    public static void notifyLocationReady(float lat, float lon, float radius, String addr) {
    	LocationReadyTask task = new LocationReadyTask(addr, lat, lon, radius);
    	Log.d(TAG, "call MyUtility notifyLocationReady ");
    	activity.runOnGlThread(task);
    }

    
    static void saveReadyLevel(int level) {
        SharedPreferences preferences = activity.getSharedPreferences(PREFS_NAME, Context.MODE_MULTI_PROCESS);
        Editor editor = preferences.edit();
        editor.putInt(KEY_READY_LEVEL, level);
        editor.commit();
    	
    }
    
    static void stopGameService() {
		Intent svr = new Intent("com.meltavex.mushroomdefense2.STOPGAME");
		svr.setPackage(activity.getPackageName());
		activity.startService(svr);
    }
    
    /**
     * Every save also moves the remind time to now plus 5 hours, so saving at time T stores
     * T+18,000,000. A timestamp of 0 also sets the sync flag, which only clearSyncData turns off.
     */
    public static void saveStopTime(Context context, long timestamp) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_MULTI_PROCESS);
        Editor editor = preferences.edit();
        editor.putLong(KEY_STOP_TIME, timestamp);
        editor.putLong(KEY_REMIND_TIME, System.currentTimeMillis()+GameUtility.REMIND_INTERVAL_MS);//set default remind time
        if (timestamp == 0)
        	editor.putBoolean(KEY_SYNC_DATA, true);
        editor.commit();
    }
    
    private static void saveRunning(Context context, boolean isRunning) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_MULTI_PROCESS);
        Editor editor = preferences.edit();
        editor.putLong(KEY_REMIND_TIME, System.currentTimeMillis()+GameUtility.REMIND_INTERVAL_MS);//set default remind time
        editor.putBoolean(KEY_RUNNING, isRunning);
        editor.commit();
    }
    
    /**
     * Null is stored as empty, which getSubChannel treats as "not loaded" and re-reads.
     */
    public static void saveSubChannel(String subChannel) {
    	if (subChannel == null) subChannel = "";
    	GameUtility.subChannel = subChannel;
        SharedPreferences preferences = activity.getSharedPreferences(PREFS_NAME, Context.MODE_MULTI_PROCESS);
        Editor editor = preferences.edit();
        editor.putString(KEY_SUB_CHANNEL, GameUtility.subChannel);
        editor.commit();
    }
    
    public static void notifyPayResult(String itemId, int result) {    	
    	BuyResultTask task = new BuyResultTask(itemId, result);
    	activity.runOnGlThread(task);
    }
	/**
	 * All labels must be non-null, because isEmpty is called on each. The positive button is
	 * always added, while neutral and negative appear only with non-empty labels. The listeners
	 * report 0, 2 and 1 respectively to JniUtility.showDialogResult.
	 */
	static void showDialog(String dialogTitle, String dialogMessage, String btn_L, String btn_R,String btn_M) {		    	
			AlertDialog.Builder builder = new AlertDialog.Builder(activity)
	    	.setTitle(dialogTitle)
	    	.setMessage(dialogMessage);
			
			builder.setPositiveButton(btn_L.isEmpty()?"":btn_L, new PositiveClickListener());
			if (!btn_M.isEmpty()) {
				builder.setNeutralButton(btn_M, new NeutralClickListener());
			}
			if (!btn_R.isEmpty()) {
				builder.setNegativeButton(btn_R,  new NegativeClickListener());
			}
			
			builder.show();
	}
	
	/**
	 * Records the state both in memory and in the running preference. On unbind, the service is
	 * started again at once.
	 */
	static void setServiceBound(boolean bound) {
		serviceBound = bound;
		saveRunning(activity, serviceBound);
		if (bound==false) {//start bind service again
			startBindService();
		}
	}
	
	
	/**
	 * A missing active network, or one not yet connected, gives false.
	 */
	private static boolean isWifiConnected(Activity context) {
		ConnectivityManager connMgr = (ConnectivityManager) 
				context.getSystemService(Activity.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isConnected()) {
			// 如果仅仅是WIFI连接，则返回TRUE否则返回FALSE
			return networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
		} else {
			return false;
		}
	}

	public static boolean isGameRunning(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_MULTI_PROCESS);
		return preferences.getBoolean(KEY_RUNNING, false);
	}
	
	/**
	 * Any exception from the package manager lookup yields false.
	 */
	public static boolean hasPermission(Context context, String permission) {
		boolean allowed = false;
		try {
			int result = context.getPackageManager().checkPermission(permission, context.getPackageName());
			allowed = result == PackageManager.PERMISSION_GRANTED;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return allowed;
	}
	
	public static long getSavedStopTime(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_MULTI_PROCESS);
		return preferences.getLong(KEY_STOP_TIME, 0);
	}
	
	/**
	 * Works like readResourceText but reads from the app's assets. Lines are joined without
	 * breaks, and null is returned if the asset is missing or unreadable.
	 */
	public static String readAssetText(String filename, Context context) {
		StringBuilder buf = new StringBuilder();
		String result = null;
        AssetManager mg = context.getResources().getAssets();
        InputStream tis = null;
    	InputStreamReader isr = null;
    	BufferedReader br = null; 	
        String lineTXT = null;
        try {
            tis = mg.open(filename);
            isr = new InputStreamReader(tis);	
        	br = new BufferedReader(isr);
        	while((lineTXT=br.readLine()) != null){
        		buf.append(lineTXT);
    	    }
            result = buf.toString();
        } catch (Exception e) {
        	e.printStackTrace();
        } finally {
        	if (tis != null) try { tis.close(); } catch (IOException e) {}
        }
        return result;
	}
	
	/**
	 * Both values are already longs before the multiply, so 4,096-byte blocks × 1,000,000 gives
	 * 4,096,000,000 without int overflow.
	 */
	private static long getFreeDiskSpace() {  
		StatFs stat = new StatFs(Environment.getDataDirectory().getPath());  
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		return availableBlocks * blockSize;
	}

	
	/**
	 * Writing 0 through saveStopTime also sets the sync flag and the remind time; the bind service
	 * is then started.
	 */
	static void resetStopTime() {
		stopTimestamp = 0;
		saveStopTime(activity, stopTimestamp);
		startBindService();
	}
	
	/**
	 * romCnt is in bytes. Free and needed space are both converted to MB and rounded to two
	 * decimals before comparing. For example, romCnt 3,145,728 is 3.00 MB, so 4.00 MB is needed,
	 * and 3.50 MB free shows the shortage dialog.
	 */
	static void checkDiskSpace(int romCnt) {
		DecimalFormat df = new   DecimalFormat("0.00");  
	    double freeSpace = getFreeDiskSpace()/(1024.0 * 1024.0);  
	    freeSpace = new Double(df.format(freeSpace)).doubleValue();  
	      
	    double sz = romCnt / (1024.0 * 1024.0);  
	    sz = new Double(df.format(sz)).doubleValue();  
	    // one extra MB is required beyond the download size
	    double needSpace = sz + 1.0;
	      
		// On a shortage, the dialog cannot be dismissed by back or an outside touch; its positive
		// listener receives romCnt.
		if (needSpace > freeSpace) {		
			String msg = String.format("",freeSpace,needSpace);  
			new AlertDialog.Builder(activity)
		     	.setTitle("")
		     	.setMessage(msg)
		     	.setPositiveButton("", new ButtonClickListener(romCnt))
		     	.setNegativeButton("",  new ConfirmClickListener())
		     	.setCancelable(false)
		     	.show().setCanceledOnTouchOutside(false);
		} else {
		 	// With enough space, JniUtility is answered at once on Wi-Fi or for downloads of at
		 	// most 1 MB. Otherwise the user is first asked through a dialog that includes the
		 	// size.
		 	if ((isWifiConnected(activity) || (sz <= 1.0))) 
				JniUtility.rspCheckDiskRomSpace();			
			else {	
			    new AlertDialog.Builder(activity)
		     	.setTitle("")
		     	.setMessage("" + sz + "")
		     	.setPositiveButton("", new DiskCheckClickListener())
		     	.setNegativeButton("",  new CancelClickListener())
		     	.setCancelable(false)
		     	.show().setCanceledOnTouchOutside(false);	   
			}
		}
	}

	
	public static void saveRemindTime(Context context, long timestamp) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_MULTI_PROCESS);
        Editor editor = preferences.edit();
        editor.putLong(KEY_REMIND_TIME, timestamp);
        editor.commit();
	}
	
	/**
	 * Each char is cut to its low byte before hashing, so characters above 255 lose their high
	 * bits. Each digest byte becomes two lowercase hex digits, so 0x0a gives "0a". If getInstance
	 * throws, the result is empty.
	 */
	static String md5Hex(String val) {
		String result = "";
		MessageDigest md5;
    	try {
    		md5 = MessageDigest.getInstance("");
    	} catch (Exception e) {
    		e.printStackTrace();
    		return result;
    	}
  
        char[] ch = val.toCharArray();
	
	    byte[] byteArray = new byte[ch.length];
	
	    for (int i = 0; i < ch.length; i++) 
	         byteArray[i] = (byte) ch[i];
	 
	    byte[] md5Bytes = md5.digest(byteArray);
	
	    StringBuffer hexValue = new StringBuffer();
	    for (int i = 0; i < md5Bytes.length; i++){
	    	// The & 0xff mask turns a negative byte such as -1 into 255 before formatting.
	    	int val222 = ((int) md5Bytes[i]) & 0xff;
	    	if (val222 < 16)
	    		hexValue.append("0");
	         hexValue.append(Integer.toHexString(val222));
	    }
	    result = hexValue.toString();
	    return result;
	}
	
	public static void notifyLoginDone(String accountId) {
		LoginDoneRunnable task = new LoginDoneRunnable(accountId);
		Log.d(TAG, "call MyUtility notifySDKInited ");
		activity.runOnGlThread(task);
	}
	
	/**
	 * true selects CHANNEL_TWO and false selects CHANNEL_ONE. Until this is called, getChannelType
	 * returns 0.
	 */
	public static void setChannelType(boolean isTwo) {
		channelType = (isTwo?CHANNEL_TWO:CHANNEL_ONE);
	}
	
	public static void setLoginDone(boolean done) {
		loginDone = done;
	}
	
    public static void notifyInitDone() {
    	LogoPausedTask task = new LogoPausedTask();
    	Log.d(TAG, "call MyUtility notifySDKInited ");
    	activity.runOnGlThread(task);
    }

	public static Bundle getThirdPartyParams() {
		String result = JniUtility.getThirdPartyParameter();
		return JniUtility.parseStringToBundle(result);
	}
	
    /**
     * Builds key:value pairs, each ending in ';'. The device id falls back to ANDROID_ID when
     * getDeviceId gives null or empty. Colons in the MAC become underscores so they cannot be
     * confused with the key separator.
     */
    public static String buildDeviceInfo(Context context) {
    	StringBuilder builder = new StringBuilder();
    	builder.append("plat_version:").append(android.os.Build.VERSION.SDK_INT).append(";");
    	builder.append("plat_version_str:").append(android.os.Build.VERSION.RELEASE).append(";");
    	builder.append("model:").append(android.os.Build.MODEL).append(";");
    	DisplayMetrics dm = context.getResources().getDisplayMetrics();
    	int screenWidth  = dm.widthPixels;
    	int screenHeight = dm.heightPixels;
    	builder.append("width:").append(screenWidth).append(";");
    	builder.append("height:").append(screenHeight).append(";");
    	String imsi_str = GameUtility.getImsi(context);
    	builder.append("imsi:").append(imsi_str).append(";");      	

    	TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);    	
    	String imei_str = tm.getDeviceId();
    	if (imei_str==null || imei_str.isEmpty())
    		imei_str = android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
    	builder.append("imei:").append(imei_str).append(";");
    	
    	String phone_str = getPhoneNumber(context);
    	builder.append("phonenumber:").append(phone_str).append(";");
    	String mac_str = getMacAddress(context);
    	mac_str = mac_str.replace(':', '_');
    	builder.append("mac:").append(mac_str).append(";");
    	return builder.toString();
    }
    
	static String getPhoneNumber(Context context) {
		return "0";
	}
	
	
    public static void notifyCancel() {
    	ExitAppTask task = new ExitAppTask();
    	activity.runOnGlThread(task);
    }

	/**
	 * Returns 0 if this package cannot be found.
	 */
	public static int getVersionCode() {
		int code = 0;
	    try
	    {
	    	PackageManager manager = activity.getPackageManager();
	        PackageInfo info = manager.getPackageInfo(activity.getPackageName(), 0);
	        code = info.versionCode;
	    }
	    catch (NameNotFoundException e)
	    {
	       e.printStackTrace();
	    }
	    return code;
	}
	
	/**
	 * Returns empty when ACCESS_WIFI_STATE is not granted, when the Wi-Fi service or connection
	 * info is missing, or when the MAC is null.
	 */
	static String getMacAddress(Context context) {		   
		String macAddress = "";

		if (!hasPermission(context, Manifest.permission.ACCESS_WIFI_STATE)) {
			return macAddress;
		}
		WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = null;
		if (wifiMgr != null) {
			wifiInfo = wifiMgr.getConnectionInfo();
		}
		if (null != wifiInfo) {
			macAddress = wifiInfo.getMacAddress();
		}
		if(null == macAddress)
			macAddress = "";
		return macAddress;
	}
	
	public static int getChannelType() {
		return channelType;
	}
	
	/**
	 * Tries each source in turn until one is non-empty: subscriber id, SIM operator,
	 * getSubscriberIdGemini(1), the slot-1 service's subscriber id, then getSimSerialNumber(1).
	 * Each failed reflective call resets the value to null so the next step runs. The "000000"
	 * fallback means the result is never null or empty.
	 */
	static String getImsi(Context context) {
		String imsi = null;

		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			imsi = tm.getSubscriberId();
			if (null == imsi || "".equals(imsi))
				imsi = tm.getSimOperator();

			Class[] types = new Class[] { int.class };
			Integer simID = new Integer(1);

			if (null == imsi || "".equals(imsi)) {
				try {
					Method getSubscriberIdGemini = tm.getClass().getDeclaredMethod("getSubscriberIdGemini", types);
					getSubscriberIdGemini.setAccessible(true);
					imsi = (String) getSubscriberIdGemini.invoke(tm, simID);
				} catch (Exception e) {
					imsi = null;
				}
			}

			if (null == imsi || "".equals(imsi)) {
				try {
					Class<?> phoneFactory = Class.forName("com.android.internal.telephony.PhoneFactory");
					Method getServiceName = phoneFactory.getMethod("getServiceName", String.class, int.class);

					// Telephony service of the second SIM slot
					String serviceName = (String) getServiceName.invoke(phoneFactory, Context.TELEPHONY_SERVICE, 1);
					TelephonyManager slotTm = (TelephonyManager) context.getSystemService(serviceName);
					imsi = slotTm.getSubscriberId();
				} catch (Exception e) {
					imsi = null;
				}
			}

			if (null == imsi || "".equals(imsi)) {
				try {
					Method getSimSerialNumber = tm.getClass().getDeclaredMethod("getSimSerialNumber", types);
					getSimSerialNumber.setAccessible(true);
					imsi = (String) getSimSerialNumber.invoke(tm, simID);
				} catch (Exception e) {
					imsi = null;
				}
			}

		} catch (Exception e) {
		}

		if (null == imsi || "".equals(imsi)) {
			imsi = "000000";
		}
		return imsi;		
	}
	
	
	static int getLoginDoneFlag() {
		return (loginDone?1:0);
	}
	
	public static boolean isSyncData(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_MULTI_PROCESS);
		return preferences.getBoolean(KEY_SYNC_DATA, false);
	}
	
	/**
	 * Stores the current time rather than 0, so the sync flag is left alone, and then sends the
	 * stop intent.
	 */
	static void recordStopTime() {
		stopTimestamp = System.currentTimeMillis();
		saveStopTime(activity, stopTimestamp);
		stopGameService();
	}
	
	public static void clearSyncData(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_MULTI_PROCESS);
        Editor editor = preferences.edit();
        editor.putBoolean(KEY_SYNC_DATA, false);
        editor.commit();
	}
	static boolean isServiceBound() {
		return serviceBound;
	}
	
	/**
	 * Levels 21 and above count as high; a missing value reads as 0.
	 */
	public static boolean isReadyLevelHigh(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_MULTI_PROCESS);
		int level = preferences.getInt(KEY_READY_LEVEL, 0);
		return (level > 20);
	}
	static long getStopTimestamp() {
		return stopTimestamp;
	}
	
	public static long getRemindTime(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_MULTI_PROCESS);
		return preferences.getLong(KEY_REMIND_TIME, 0);
	}
	
	/**
	 * Cached after the first non-empty read. An empty stored value causes a preference read on
	 * every call.
	 */
	public static String getSubChannel(Context context) {
		if (subChannel.length() == 0) {
			SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_MULTI_PROCESS);
			subChannel = preferences.getString(KEY_SUB_CHANNEL, "");
		}
		return subChannel;
	}
	
	/**
	 * Matches the IMSI prefix: 46000 or 46002 gives 1, 46001 gives 2, and 46003 gives 3. Anything
	 * else, including the "000000" fallback, gives 1.
	 */
	public static int getOperatorType(Context context)
	{
	    String imsi = getImsi(context);
	    if(imsi.startsWith("46000")||imsi.startsWith("46002"))
	    {
	        return OPERATOR_CMCC;
	    }else if(imsi.startsWith("46001"))
	    {
	        return OPERATOR_UNICOM;
	    }else if(imsi.startsWith("46003"))
	    {
	        return OPERATOR_TELECOM;
	    }
	    return OPERATOR_CMCC;
	}
}
