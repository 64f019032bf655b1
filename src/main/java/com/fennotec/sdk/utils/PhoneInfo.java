/*
 * Gathers device, network, app and game-role details into static fields so other code can read
 * them without a Context. init must run first. It stores the Context that several helpers read,
 * registers a one-shot battery receiver, and fills each cached field by calling the private
 * readers in turn. The public getters return those snapshots and do not refresh them; the
 * exceptions are getScreenInfo, which loads display metrics lazily, and getCurrentLauguage, which
 * rereads the locale on every call. The role, VIP, server and register fields change only through
 * their setters, and the readers fall back to a default constant, an empty string or -1 when a
 * read fails.
 */
package com.fennotec.sdk.utils;

import com.braletor.engine_common.utils.LogUtils;
import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.webkit.WebView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.Reader;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public class PhoneInfo {

	public static String sAndroidID;
	public static String sMacAddress;
	/**
	 * Two entries, for slot 0 and slot 1; either may be null or empty when no read succeeded for
	 * that slot.
	 */
	public static String[] sIMEI;
	public static String[] sImsis; // 获取imsis的集合
	/**
	 * -1 means not yet read; init overwrites these four values from the cached DisplayMetrics.
	 */
	public static int sScreenHeight = -1;
	public static int sScreenWidth = -1;
	public static float sScreenDensity = -1;
	public static float sScreenDensityDpi = -1;
	public static String sChannel;
	/**
	 * Stays -1 until init runs, and getAppId(Context) also yields -1 when neither preferences nor
	 * manifest metadata supply a value.
	 */
	public static int sAppId = -1;
	public static int sVersionCode = -1;
	public static String sVersionName;
	/**
	 * No shown code assigns this, so getPlatformId and spliceUrl report -1 unless another class
	 * writes the public field.
	 */
	public static int mPlamformID = -1;
	public static String sAppKey;
	public static String sAppName;
	public static String sAppPkg;

	public static String sNetworkType;// 网络类型
	public static String sCPU;// CPU
	public static String sRamSize;// 内存大小
	public static String sRomSize;
	public static String sSDSize;
	public static String sBootTime;// 开机时长
	/**
	 * Battery level text, written asynchronously by batteryReceiver; it stays null until the first
	 * battery broadcast is delivered.
	 */
	public static String smAh;
	public static String sUa;// 手机ua
	public static String sBSSID;// 连接的wifi的mac地址
	public static String sSSID;// 连接的wifi名称
	public static String sRoleId;// 角色id
	public static String sRoleName;// 角色名称
	public static int sRoleLevel;// 角色等级
	public static int sVipRemain;// vip剩余天数
	public static int sVipLevel;//vip等级
	public static int sRoleCreateTime;//角色创建时间
	public static int sSvipRemain;//超级VIP剩余天数
	public static int sHistoryRecharge;//历史充值
	public static String sCurrencyBalanceInfo;//充值货币余额信息
	public static int sVipType;// vip类型
	public static int sWalleChannel = 1;

	public static int mOrientation; // 屏幕方向
	public static String mCurrentLanguage;// 语言
	public static Integer mServerId;
	/**
	 * Cached display metrics, loaded on the first call to getScreenInfo().
	 */
	private static DisplayMetrics sScreenInfo;
	/**
	 * Set by init and read by helpers that ignore their own Context argument, so calling them
	 * before init passes a null Context.
	 */
	private static Context sContext;

	/**
	 * These register values are only stored and returned; nothing in this class derives them.
	 */
	private static Integer sRegisterChannelId;
	private static String sRegisterDeviceId;
	private static Long sRegisterDevAppRegisterTime;
	public static Long sDeviceAppRegisterTime;

	/**
	 * Call this before any getter. sContext is assigned first because getImei, getChannel,
	 * getAppKey, getAppId, the Wi-Fi readers, getUa and getScreenInfo() read the static field
	 * rather than the argument.
	 */
	public static void init(Context context) {
		sContext = context;
		// Battery-changed broadcasts are sticky, so the receiver gets the current level soon after
		// registering and then unregisters itself; smAh may still be null when init returns.
		context.registerReceiver(batteryReceiver,
				new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		sAndroidID = getAndroidId(context);
		sMacAddress = getMacAddress(context);
		sIMEI = getImei(context);
		sImsis = getImsis(context);
		sVersionCode = getVersionCode(context);
		sVersionName = getVersionName(context);
		// sScreenInfo is still null on the first run, so this call loads the metrics through
		// sContext and caches them.
		sScreenInfo = getScreenInfo();
		sScreenHeight = sScreenInfo.heightPixels;
		sScreenWidth = sScreenInfo.widthPixels;
		sScreenDensity = sScreenInfo.density;
		sScreenDensityDpi = sScreenInfo.densityDpi;
		sAppKey = getAppKey(context);
		sAppId = getAppId(context);
		sChannel = getChannel(context);
		sAppName = getAppName(context);
		// This reassigns the current value, so the package stays whatever setAppPkg stored
		// earlier, or null if it was never called.
		sAppPkg = getAppPkg();
		sNetworkType = GetNetworkType(context);
		sCPU = getCpuInfo();
		// The stored value is MemoryInfo.totalMem, a byte count, written as decimal text.
		sRamSize = String.valueOf(getAvailMemory(context));
		sRomSize = String.valueOf(getRomMemroy());
		sSDSize = String.valueOf(getSDCardMemory());
		sBootTime = getBootTimes();
		// getUa builds a WebView, which Android expects to be created on the UI thread, so init
		// should run there.
		sUa = getUa();
		sSSID = getsSSID();
		sBSSID = getsBSSID();
	}

	public static String getAndroidID() {
		return sAndroidID;
	}

	public static String getMacAddress() {
		return sMacAddress;
	}

	public static String[] getIMEI() {
		return sIMEI;
	}

	public static String[] getImsis() {
		return sImsis;
	}

	/**
	 * Lazily loads and caches the metrics; before init sContext is null and the load cannot
	 * succeed.
	 */
	public static DisplayMetrics getScreenInfo() {
		if (null == sScreenInfo) {
			sScreenInfo = getScreenInfo(sContext);
		}
		return sScreenInfo;
	}

	public static int getScreenHeight() {
		return sScreenHeight;
	}

	public static int getScreenWidth() {
		return sScreenWidth;
	}

	public static float getScreenDensity() {
		return sScreenDensity;
	}

	public static float getScreenDensityDpi() {
		return sScreenDensityDpi;
	}

	public static String getChannel() {
		return sChannel;
	}

	public static String getAppKey() {
		return sAppKey;
	}

	public static int getAppId() {
		return sAppId;
	}

	public static String getAppName() {
		return sAppName;
	}

	public static void setAppPkg(String appPkg) {
		sAppPkg = appPkg;
	}

	public static String getAppPkg() {
		return sAppPkg;
	}

	public static int getPlatformId() {
		return mPlamformID;
	}

	public static String getVersionName() {
		return sVersionName;
	}

	public static int getVersionCode() {
		return sVersionCode;
	}

	public static String getPhoneNetworkType() {
		return sNetworkType;
	}

	public static String getCPU() {
		return sCPU;
	}

	public static String getRamSize() {
		return sRamSize;
	}

	public static String getRomSize() {
		return sRomSize;
	}

	public static String getSDSize() {
		return sSDSize;
	}

	public static String getBootTime() {
		return sBootTime;
	}

	public static String getUA() {
		return sUa;
	}

	public static String getSSID() {
		return sSSID;
	}

	public static String getBSSID() {
		return sBSSID;
	}

	public static String getRoleId() {
		return sRoleId;
	}

	public static void setRoleId(String roleId) {
		sRoleId = roleId;
	}

	public static String getRoleName() {
		return sRoleName;
	}

	public static void setRoleName(String roleName) {
		sRoleName = roleName;
	}

	public static int getRoleLevel() {
		return sRoleLevel;
	}

	public static void setRoleLevel(int roleLevel) {
		sRoleLevel = roleLevel;
	}

	public static int getVipRemain() {
		return sVipRemain;
	}

	public static void setVipRemain(int vipRemain) {
		sVipRemain = vipRemain;
	}

	public static int getVipLevel() {
		return sVipLevel;
	}

	public static void setVipLevel(int vipLevel) {
		sVipLevel = vipLevel;
	}
	
	public static int getRoleCreateTime() {
		return sRoleCreateTime;
	}

	public static void setRoleCreateTime(int roleCreateTime) {
		sRoleCreateTime = roleCreateTime;
	}
	
	public static int getSvipRemain() {
		return sSvipRemain;
	}

	public static void setSvipRemain(int svipRemain) {
		sSvipRemain = svipRemain;
	}
	
	public static int getHistoryRecharge() {
		return sHistoryRecharge;
	}

	public static void setHistoryRecharge(int historyRecharge) {
		sHistoryRecharge = historyRecharge;
	}
	
	public static String getCurrencyBalanceInfo() {
		return sCurrencyBalanceInfo;
	}

	public static void setCurrencyBalanceInfo(String currencyBalanceInfo) {
		sCurrencyBalanceInfo = currencyBalanceInfo;
	}

	public static int getVipType() {
		return sVipType;
	}

	public static void setVipType(int vipType) {
		sVipType = vipType;
	}

	/**
	 * Starts from a default constant and replaces it only with a non-null reading, so callers
	 * never receive null here.
	 */
	private static String getMacAddress(Context context) {
		String result = StringUtils.PhoneInfo_;

		// From API 23 onward the address comes from the sysfs and NetworkInterface readers in
		// getMac, not from WifiInfo.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			String macStr = getMac();
			if (null != macStr) {
				result = macStr;
			}
		} else {
			try {
				WifiManager wifiManager = (WifiManager) context
						.getSystemService(Context.WIFI_SERVICE);
				WifiInfo winfo = wifiManager.getConnectionInfo();
				if (null != winfo.getMacAddress()) {
					result = winfo.getMacAddress();
				}
			} catch (Exception e) {
			}
		}
		return result;
	}

	/**
	 * The context argument is ignored; this simply delegates to getMac.
	 */
	public static String getMAC(Context context) {

		return getMac();
	}

	/**
	 * 读取wlan0的mac地址，失败时读取eth0，再失败则调用getAndroid7MAC
	 * */
	public static String getMac() {
		String macSerial = "";
		String str = "";
		try {
			// Runs a shell cat on the wlan0 address file and keeps the first line, trimmed.
			Process pp = Runtime.getRuntime().exec(
					"cat /sys/class/net/wlan0/address ");
			InputStreamReader ir = new InputStreamReader(pp.getInputStream());
			LineNumberReader input = new LineNumberReader(ir);

			for (; null != str;) {
				str = input.readLine();
				if (str != null) {
					macSerial = str.trim();
					break;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// An empty or missing wlan0 result falls through to reading the eth0 address file
		// directly.
		if ((macSerial == null) || "".equals(macSerial)) {
			try {
				// Uppercases the file contents and keeps the first 17 characters, the length of
				// six two-digit hex pairs joined by colons. A shorter file makes substring throw,
				// and that exception leads to getAndroid7MAC.
				return loadFileAsString("/sys/class/net/eth0/address")
						.toUpperCase().substring(0, 17);

			} catch (Exception e) {

				e.printStackTrace();
				// Reached only when the eth0 read or the substring fails; otherwise the method has
				// already returned the eth0 value.
				macSerial = getAndroid7MAC();
			}

		}
		return macSerial;
	}

	/**
	 * 通过NetworkInterface获取wlan0的mac地址
	 * 
	 * @return 手机mac地址
	 */

	public static String getAndroid7MAC() {
		// Scans the interfaces for one named wlan0, ignoring case. It returns "" when that
		// interface has no hardware address and the fixed fallback when none matches or
		// enumeration throws.
		try {
			List<NetworkInterface> interfaces = Collections
					.list(NetworkInterface.getNetworkInterfaces());
			for (NetworkInterface nif : interfaces) {
				if (!nif.getName().equalsIgnoreCase("wlan0"))
					continue;

				byte[] macBytes = nif.getHardwareAddress();
				if (macBytes == null) {
					return "";
				}

				StringBuilder res1 = new StringBuilder();
				for (byte b : macBytes) {
					// Formatter prints a Byte argument as unsigned, so byte -1 becomes "FF". Six
					// bytes produce 18 characters, such as "02:1A:FF:00:00:01:".
					res1.append(String.format("%02X:", b));
				}

				if (res1.length() > 0) {
					// Drops the trailing colon, giving the 17-character form.
					res1.deleteCharAt(res1.length() - 1);
				}
				return res1.toString();
			}
		} catch (Exception e) {
		}

		return "02:00:00:00:00:00";
	}

	/**
	 * Closes the reader only on success; an exception from the read propagates to the caller.
	 */
	public static String loadFileAsString(String filePath) throws Exception {
		FileReader reader = new FileReader(filePath);
		String fileContents = loadReaderAsString(reader);
		reader.close();
		return fileContents;
	}

	/**
	 * Reads in 4096-char chunks until read returns -1; a file of 5000 chars takes two appends of
	 * 4096 and 904.
	 */
	public static String loadReaderAsString(Reader reader) throws Exception {
		StringBuilder builder = new StringBuilder();
		char[] buffer = new char[4096];
		int readLength = reader.read(buffer);
		while (readLength >= 0) {
			builder.append(buffer, 0, readLength);
			readLength = reader.read(buffer);
		}
		return builder.toString();
	}

	/**
	 * Returns the default constant when Wi-Fi info is unavailable or the lookup throws; otherwise
	 * it returns WifiInfo.getSSID as reported.
	 */
	private static String getsSSID() {
		String result = StringUtils.PhoneInfo_wifi;
		try {
			WifiManager wifiManager = (WifiManager) sContext
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo winfo = wifiManager.getConnectionInfo();
			if (null != winfo.getSSID()) {
				result = winfo.getSSID();
			}
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * Same fallback pattern as getsSSID, applied to the access point's BSSID.
	 */
	private static String getsBSSID() {
		String result = StringUtils.PhoneInfo_wifi;
		try {
			WifiManager wifiManager = (WifiManager) sContext
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo winfo = wifiManager.getConnectionInfo();
			if (null != winfo.getBSSID()) {
				result = winfo.getBSSID();
			}
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * getDefaultAdapter returns null on devices without Bluetooth, and the resulting exception
	 * selects Build.MODEL instead.
	 */
	public static String getPhoneName() {
		String result = null;
		try {
			BluetoothAdapter bluetoothAdapter = BluetoothAdapter
					.getDefaultAdapter();
			result = bluetoothAdapter.getName();
		} catch (Exception e) {
			result = Build.MODEL;
		}
		return result;
	}

	/**
	 * Keeps the default constant only if the settings lookup throws; a null from Settings is
	 * returned as is.
	 */
	private static String getAndroidId(Context context) {
		String result = StringUtils.PhoneInfo_AndroidId;
		try {
			result = Settings.Secure.getString(context.getContentResolver(),
					Settings.Secure.ANDROID_ID);
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * Fills two slots in stages. First the reflective getDeviceIdGemini, then getDeviceId for any
	 * slot still empty, then a slot value containing a letter is replaced by
	 * getMeid_HuaweiTAGAL00. An exception in a stage leaves the values gathered so far.
	 */
	private static String[] getImei(Context context) {
		String[] result = new String[2];
		try {
			result[0] = getOperatorBySlot(sContext, "getDeviceIdGemini", 0);
			result[1] = getOperatorBySlot(sContext, "getDeviceIdGemini", 1);
		} catch (Exception e) {
		}
		try {
			if (TextUtils.isEmpty(result[0]))
				result[0] = getOperatorBySlot(sContext, "getDeviceId", 0);
			if (TextUtils.isEmpty(result[1]))
				result[1] = getOperatorBySlot(sContext, "getDeviceId", 1);

			// Matches any string with at least one ASCII letter, so "3567AB12" is replaced while
			// "356789012345678" is kept.
			Pattern p = Pattern.compile(".*[a-zA-Z]+.*");
			if (p.matcher(result[0]).matches()) {
				result[0] = getMeid_HuaweiTAGAL00();
			}
			if (p.matcher(result[1]).matches()) {
				result[1] = getMeid_HuaweiTAGAL00();
			}
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * Looks up the first declared method named getString on android.os.Build and calls it
	 * statically with the key "gsm.imei1". If no such method exists or the call fails, the default
	 * constant is returned.
	 */
	private static String getMeid_HuaweiTAGAL00() {
		String imei = StringUtils.PhoneInfo_Imsi;
		try {
			Class cl = Class.forName("android.os.Build");

			Method[] methods = cl.getDeclaredMethods();
			for (int i = 0; i < methods.length; i++) {
				Method m = methods[i];
				if (m.getName().equals("getString")) {

					m.setAccessible(true);
					imei = (String) m.invoke(cl, "gsm.imei1");
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return imei;
	}

	/**
	 * Calls the named method with the slot index on the TelephonyManager's runtime class and
	 * returns its toString. A missing method or a failed call is logged and yields null.
	 */
	private static String getOperatorBySlot(Context context, String predictedMethodName, int slotID) throws Exception {
		String imsi = null;
		TelephonyManager telephone = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

		try{
			Class<?> telephoneClass = Class.forName(telephone.getClass().getName());
			Method getSimID = telephoneClass.getMethod(predictedMethodName, int.class);
			Object ob_phone = getSimID.invoke(telephone, slotID);
			if (ob_phone != null) {
				imsi = ob_phone.toString();
			}
		} catch(Exception e){
			e.printStackTrace();
		}

		return imsi;
	}

	/**
	 * Slot 0 always comes from getSubscriberId. Slot 1 is tried through three reflective routes in
	 * order, each running only while result[1] is still empty, and each failure resets it to null.
	 * A SecurityException from the first call skips the rest and leaves both slots null.
	 */
	private static String[] getImsis(Context context) {
		String[] result = new String[2];
		String imsi1 = "";
		String imsi2 = "";
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(StringUtils.PhoneInfo_phone);
			imsi1 = tm.getSubscriberId();
			result[0] = imsi1;
			try {
				Method method = tm.getClass().getDeclaredMethod(
						StringUtils.PhoneInfo_Gemini, Integer.TYPE);
				method.setAccessible(true);
				imsi2 = (String) method.invoke(tm, Integer.valueOf(1));
				result[1] = imsi2;
			} catch (Exception e2) {
				result[1] = null;
			}

			// Second route: calls a method on a separately named manager class, obtained as a
			// system service, for subscription 1.
			if (TextUtils.isEmpty(result[1])) {
				try {
					Class<?> cMSMSim = Class
							.forName(StringUtils.PhoneInfo_Manager);
					Object mMSMSM = context
							.getSystemService(StringUtils.PhoneInfo_msim);
					Method method = cMSMSim.getMethod(
							StringUtils.PhoneInfo_SubscriberId, Integer.TYPE);
					method.setAccessible(true);
					imsi1 = (String) method.invoke(mMSMSM, 1);
					result[1] = imsi1;
				} catch (Exception e2) {
					result[1] = null;
				}
			}

			// Third route: asks a factory class for the slot-1 service name, then calls
			// getSubscriberId on the TelephonyManager registered under that name.
			if (TextUtils.isEmpty(result[1])) {
				try {
					Class<?> cPhoneFactory = Class
							.forName(StringUtils.PhoneInfo_PhoneFactory);
					Method method = cPhoneFactory.getMethod(
							StringUtils.PhoneInfo_ServiceName, String.class,
							Integer.TYPE);
					Object phone2 = method.invoke(cPhoneFactory,
							Context.TELEPHONY_SERVICE, Integer.valueOf(1));
					TelephonyManager tm_2 = (TelephonyManager) context
							.getSystemService((String) phone2);
					imsi2 = tm_2.getSubscriberId();
					result[1] = imsi2;
				} catch (Exception e2) {
					result[1] = null;
				}
			}
		} catch (SecurityException e) {
		}
		return result;
	}

	/**
	 * Returns -1 when the package lookup fails.
	 */
	private static int getVersionCode(Context context) {
		int result = -1;
		try {
			result = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * Returns "" when the lookup fails, or the manifest's versionName, which may be null.
	 */
	private static String getVersionName(Context context) {
		String result = "";
		try {
			result = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (Exception e) {
		}
		return result;
	}

	private static DisplayMetrics getScreenInfo(Context context) {
		return context.getResources().getDisplayMetrics();
	}

	/**
	 * Shared preferences take priority; manifest metadata is read only when the stored value is
	 * empty.
	 */
	private static String getChannel(Context context) {
		// 查看SP
		String spChannel = SharedPreferencesUtils.getSpString(sContext,
				StringUtils.Channel).toString();
		if (!TextUtils.isEmpty(spChannel)) {
			return spChannel;
		}

		String result = spChannel;
		try {
			PackageManager pm = context.getPackageManager();
			@SuppressWarnings("deprecation")
			ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			Bundle bundle = ai.metaData;
			if (bundle != null) {
				String meta_channel = bundle.getString(StringUtils.PhoneInfo_CHANNEL);
				// Falls back to an integer entry, and Bundle.getInt returns 0 for a missing key,
				// so a manifest without this key yields "0".
				if (null == meta_channel) {
					meta_channel = "" + bundle.getInt(StringUtils.PhoneInfo_CHANNEL);
				}
				if (null != meta_channel) {
					result = meta_channel;
				}
			}
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * Same order as getChannel: a non-empty preference value wins, then a string or integer
	 * manifest entry.
	 */
	private static String getAppKey(Context context) {
		// 查看SP
		String spAppKey = SharedPreferencesUtils.getSpString(sContext,
				StringUtils.Share_Appkey).toString();
		if (!TextUtils.isEmpty(spAppKey)) {
			return spAppKey;
		}

		String result = spAppKey;
		try {
			PackageManager pm = context.getPackageManager();
			ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

			Bundle bundle = ai.metaData;
			if (bundle != null) {
				String meta_appkey = bundle.getString(StringUtils.PhoneInfo_APP_KEY);
				if (null == meta_appkey) {
					meta_appkey = "" + bundle.getInt(StringUtils.PhoneInfo_APP_KEY);
				}
				if (null != meta_appkey) {
					result = meta_appkey;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static int getWalleChannel() {
		return sWalleChannel;
	}

	/**
	 * A preference value above 0 wins; 0 or a negative value falls through to manifest metadata.
	 */
	private static int getAppId(Context context) {
		if (null == sContext) {
			LogUtils.i(" sContext is null ");
		}

		// 查看SP
		int appId = SharedPreferencesUtils.getSpInt(sContext,
				StringUtils.Share_AppId);
		if (appId > 0) {
			return appId;
		}

		int result = -1;
		try {
			PackageManager pm = context.getPackageManager();
			@SuppressWarnings("deprecation")
			ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			Bundle bundle = ai.metaData;
			if (bundle != null) {
				// Bundle.getInt returns 0 for a missing key, so a manifest without the id returns
				// 0 rather than -1; -1 remains only when there is no metadata bundle or the lookup
				// throws.
				result = bundle.getInt(StringUtils.PhoneInfo_APP_ID);

				return result;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Mirrors getAppId(Context), using the platform-id preference key and manifest key.
	 */
	private static int getPlatformId(Context context) {
		// 查看SP
		int platformId = SharedPreferencesUtils.getSpInt(sContext,
				StringUtils.Share_PlatformId);
		if (platformId > 0) {
			return platformId;
		}

		int result = -1;
		try {
			PackageManager pm = context.getPackageManager();
			@SuppressWarnings("deprecation")
			ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			Bundle bundle = ai.metaData;
			if (bundle != null) {
				result = bundle.getInt(StringUtils.PhoneInfo_PLATFORM_ID);

				return result;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Returns the app's label resolved through PackageManager, or the unknown constant if
	 * resolving fails.
	 */
	private static String getAppName(Context context) {
		String result = StringUtils.PhoneInfo_Unknown;
		try {
			PackageManager montorpackManager = context.getPackageManager();
			result = montorpackManager
					.getApplicationInfo(context.getPackageName(), 0)
					.loadLabel(montorpackManager).toString();
		} catch (Exception e) {

		}
		return result;
	}

	/**
	 * Returns "" when there is no connected network or its type is neither Wi-Fi nor mobile.
	 */
	public static String GetNetworkType(Context context) {
		String strNetworkType = "";
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isConnected()) {
			if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
				return StringUtils.PhoneInfo_WIFI;
			} else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
				String _strSubTypeName = networkInfo.getSubtypeName();
				// TD-SCDMA networkType is 17
				int networkType = networkInfo.getSubtype();
				// Known mobile subtypes map to the 2G, 3G or 4G constants; any other subtype is
				// decided by name below.
				switch (networkType) {
				case TelephonyManager.NETWORK_TYPE_GPRS:
				case TelephonyManager.NETWORK_TYPE_EDGE:
				case TelephonyManager.NETWORK_TYPE_CDMA:
				case TelephonyManager.NETWORK_TYPE_1xRTT:
				case TelephonyManager.NETWORK_TYPE_IDEN:
					strNetworkType = StringUtils.PhoneInfo_2G;
					break;
				case TelephonyManager.NETWORK_TYPE_UMTS:
				case TelephonyManager.NETWORK_TYPE_EVDO_0:
				case TelephonyManager.NETWORK_TYPE_EVDO_A:
				case TelephonyManager.NETWORK_TYPE_HSDPA:
				case TelephonyManager.NETWORK_TYPE_HSUPA:
				case TelephonyManager.NETWORK_TYPE_HSPA:
				case TelephonyManager.NETWORK_TYPE_EVDO_B:
				case TelephonyManager.NETWORK_TYPE_EHRPD:
				case TelephonyManager.NETWORK_TYPE_HSPAP:
					strNetworkType = StringUtils.PhoneInfo_3G;
					break;
				case TelephonyManager.NETWORK_TYPE_LTE:
					strNetworkType = StringUtils.PhoneInfo_4G;
					break;
				default:
					// Three subtype names also count as 3G; any other name is returned unchanged,
					// so an unlisted subtype such as NR comes back as its raw subtype name.
					if (_strSubTypeName.equalsIgnoreCase(StringUtils.PhoneInfo_TD_SCDMA)
							|| _strSubTypeName
									.equalsIgnoreCase(StringUtils.PhoneInfo_WCDMA)
							|| _strSubTypeName
									.equalsIgnoreCase(StringUtils.PhoneInfo_CDMA2000)) {
						strNetworkType = StringUtils.PhoneInfo_3G;
					} else {
						strNetworkType = _strSubTypeName;
					}

					break;
				}
			}

		}
		return strNetworkType;
	}

	/**
	 * Returns total device RAM in bytes from MemoryInfo.totalMem, not the free amount.
	 */
	public static long getAvailMemory(Context context) {
		ActivityManager am = ((ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE));
		ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(memInfo);

		return memInfo.totalMem;
	}

	private static String getBootTimes() {
		// 系统开机到当前的秒数，至少为1
		long ut = SystemClock.elapsedRealtime() / 1000;
		// An uptime under one second, such as 800 ms, divides to 0 and is raised to 1.
		if (ut == 0) {
			ut = 1;
		}
		return String.valueOf(ut);
	}

	/**
	 * Creates a throwaway WebView only to read the default user-agent string.
	 */
	private static String getUa() {
		return new WebView(sContext).getSettings()
				.getUserAgentString();
	}

	/**
	 * One-shot receiver: reads the level extra, which defaults to 0 when absent, and appends a
	 * suffix constant to form smAh.
	 */
	private static BroadcastReceiver batteryReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			int level = intent.getIntExtra(StringUtils.PhoneInfo_level, 0);
			smAh = String.valueOf(level) + StringUtils.PhoneInfo_baifenhao;
			// Unregistering after the first delivery keeps smAh at the level read during init
			// instead of tracking later changes.
			context.unregisterReceiver(this);
		}
	};

	/**
	 * Returns total external storage bytes, or 0 when the storage is not mounted or StatFs throws.
	 */
	public static long getSDCardMemory() {
		long[] sdCardInfo = new long[2];
		try {
			String state = Environment.getExternalStorageState();
			if (Environment.MEDIA_MOUNTED.equals(state)) {
				File sdcardDir = Environment.getExternalStorageDirectory();
				StatFs sf = new StatFs(sdcardDir.getPath());
				long bSize = sf.getBlockSize();
				long bCount = sf.getBlockCount();
				long availBlocks = sf.getAvailableBlocks();
				// Total equals block size times block count; 4096-byte blocks times 1,000,000
				// blocks give 4,096,000,000.
				sdCardInfo[0] = bSize * bCount;
				sdCardInfo[1] = bSize * availBlocks;

			}
			return sdCardInfo[0];
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Returns the total size of the data partition taken from getTotalInternalMemorySize.
	 */
	public static long getRomMemroy() {
		long[] romInfo = new long[2];
		romInfo[0] = PhoneInfo.getTotalInternalMemorySize();
		File dataDir = Environment.getDataDirectory();
		StatFs sf = new StatFs(dataDir.getPath());
		long blockSize = sf.getBlockSize();
		long availCount = sf.getAvailableBlocks();
		romInfo[1] = blockSize * availCount;
		return romInfo[0];
	}

	/**
	 * Block count times block size for the data directory; 250,000 blocks of 4096 bytes give
	 * 1,024,000,000.
	 */
	public static long getTotalInternalMemorySize() {
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long totalBlocks = stat.getBlockCount();
		return totalBlocks * blockSize;
	}

	/**
	 * get CPU name
	 */
	public static String getCpuInfo() {
		// Reads the first line of the file at the path constant and joins its whitespace-separated
		// tokens from index 2 onward, each followed by a space.
		String str1 = StringUtils.PhoneInfo_cpuinfo;
		String str2 = "";
		String cpuInfo[] = { "", "" };
		String[] arrayOfString;
		try {
			FileReader fr = new FileReader(str1);
			BufferedReader localBufferedReader = new BufferedReader(fr, 8192);
			str2 = localBufferedReader.readLine();
			arrayOfString = str2.split("\\s+");
			// Index 2 skips the label and separator tokens: the line "Processor : ARMv7 rev 1"
			// yields "ARMv7 rev 1 ", trailing space included.
			for (int i = 2; i < arrayOfString.length; i++) {
				cpuInfo[0] = cpuInfo[0] + arrayOfString[i] + " ";
			}
			str2 = localBufferedReader.readLine();
			arrayOfString = str2.split("\\s+");
			cpuInfo[1] += arrayOfString[2];
			localBufferedReader.close();
		} catch (IOException e) {
		}
		// An IOException returns whatever was built before it, which is "" when the file could not
		// be opened.
		return cpuInfo[0];
	}

	public static int getScreenChange() {
		return mOrientation;
	}

	/**
	 * Reads the language of the resources' configured locale, not the JVM default used by
	 * getCurrentLauguage.
	 */
	public static boolean isZh(Context context) {
		Locale locale = context.getResources().getConfiguration().locale;
		String language = locale.getLanguage();
		// "zh" matches; "en" does not.
		if (language.endsWith("zh"))
			return true;
		else
			return false;
	}

	/**
	 * Rereads the default locale on every call and caches it in mCurrentLanguage as a side effect.
	 */
	public static String getCurrentLauguage() {
		mCurrentLanguage = Locale.getDefault().getLanguage();
		return mCurrentLanguage;
	}

	public static void setServerId(Integer serverId) {
		mServerId = serverId;
	}

	public static Integer getServerId() {
		return mServerId;
	}

	/**
	 * Builds a path from the cached ids; with app id 12 and platform id 3 it returns "/12/3", and
	 * before they are set it returns "/-1/-1".
	 */
	public static String spliceUrl() {
		return "/" + getAppId() + "/" + getPlatformId();
	}

	public static Integer getRegisterChannelId() {
		return sRegisterChannelId;
	}

	public static void setRegisterChannelId(Integer registerChannelId) {
		PhoneInfo.sRegisterChannelId = registerChannelId;
	}

	public static String getRegisterDeviceId() {
		return sRegisterDeviceId;
	}

	public static void setRegisterDeviceId(String registerDeviceId) {
		PhoneInfo.sRegisterDeviceId = registerDeviceId;
	}

	public static Long getRegisterDevAppRegisterTime() {
		return sRegisterDevAppRegisterTime;
	}

	public static void setRegisterDevAppRegisterTime(
			Long registerDevAppRegisterTime) {
		PhoneInfo.sRegisterDevAppRegisterTime = registerDevAppRegisterTime;
	}

	public static Long getDeviceAppRegisterTime() {
		return sDeviceAppRegisterTime;
	}

	public static void setDeviceAppRegisterTime(Long deviceAppRegisterTime) {
		PhoneInfo.sDeviceAppRegisterTime = deviceAppRegisterTime;
	}

}
