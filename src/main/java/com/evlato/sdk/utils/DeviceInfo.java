/*
 * Collects device, app and network facts and caches them in static fields, so other code can read
 * them one at a time or as one flat string map. init stores the context first, because almost
 * every lazy getter reads appContext. It then warms each cache by calling the getters in turn, and
 * each getter reads the system only while its field still holds its unset marker (null, empty or
 * -1). A broadcast receiver and a phone signal listener keep battery level, network type and
 * signal strength current after init. getDeviceInfoMap reads the cached fields directly rather
 * than the getters, so init must run first.
 */
package com.evlato.sdk.utils;

import com.braletor.engine_common.utils.LogUtils;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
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
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.evlato.sdk.config.ConfigManager;
import com.evlato.sdk.config2.SdkConfig2;
import com.evlato.sdk.device.DeviceScreenBase;
import com.evlato.sdk.provider.RoleProvider;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

public class DeviceInfo {

    private static String gaid;

    /**
     * -1 means not yet read; getAppId reads again while the field still holds -1.
     */
    public static int appId = -1;

    public static String deviceId;

    /**
     * Two slots, one per SIM; getDeviceInfoMap joins them with ';', so a null slot appears as the
     * text "null".
     */
    public static String[] imeis = new String[2];

    public static String[] imsis;

    public static int versionCode = -1;

    public static String versionName;

    public static String channel;
    private static Integer registerChannelId = null;
    private static String registerDeviceId = null;
    private static Long registerAppTime = null;
    public static Long deviceAppRegisterTime = null;
    /**
     * Set by init and read by nearly every lazy reader and by the signal listener; any getter
     * called before init receives a null context.
     */
    private static Context appContext;

    private static List<Object> historyEventLists = null;

    /**
     * -1 marks width, height, density and densityDpi as unread; each is filled from the same
     * cached DisplayMetrics.
     */
    public static int screenWidth = -1;

    private static int distributorId = -1;

    public static int screenHeight = -1;

    public static float screenDensity = -1f;

    private static DisplayMetrics displayMetrics;

    private static float screenDensityDpi = -1.0f;

    public static String networkType;

    private static String bootTime;

    public static String batteryLevel;

    private static String sdSize;

    private static String romSize;

    private static String ramSize;

    private static String cpuInfo;

    /**
     * Starts at 0 and changes only through setServerId; getDeviceInfoMap sends it as mServerId.
     */
    private static Integer serverId = 0;

    private static int platformId = -1;

    public static String appKey;

    public static String appName;

    public static String appPackage;

    private static String userAgent;

    private static String wifiSsid;

    private static String wifiBssid;

    /**
     * 1 is both the default and the marker that makes getWalleChannel read preferences again.
     */
    private static int walleChannel = 1;

    private static String language;

    private static String country;

    public static String macAddress;

    private static boolean initialized = false;
    private static int unsetMarker = -9999;
    /**
     * 0 until getOrientation runs; getDeviceInfoMap sends this field, not a fresh reading.
     */
    private static int orientation = 0;

    private static Integer sdkChannelId = null;

    private static String idAlpha;
    private static String idBeta;

    /**
     * Runs on the main thread for each registered broadcast; it is shared by
     * registerBatteryReceiver and unregisterReceivers, so both calls must pass the same context.
     */
    private static BroadcastReceiver systemEventReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String currentNetworkType;
            if ("android.intent.action.BATTERY_CHANGED".equals(action)) {
                // Builds the level text as the integer extra followed by a percent symbol from
                // SdkConfig2; a missing extra gives 0, so the text shows 0.
                String level = (String.valueOf(intent.getIntExtra(SdkConfig2.levelKey, 0)) + SdkConfig2.percentSymbol);
                // Lock on the class object so the write does not interleave with other code that
                // also locks DeviceInfo.class.
                synchronized (DeviceInfo.class) {
                    DeviceInfo.batteryLevel = level;
                }
            } else if ("android.net.conn.CONNECTIVITY_CHANGE".equals(action)) {
                currentNetworkType = DeviceInfo.readNetworkType(context);
                // An empty result means no connected network; it is skipped, so after a disconnect
                // the last known type stays cached instead of being cleared.
                if (!TextUtils.isEmpty(currentNetworkType)) {
                    DeviceInfo.networkType = currentNetworkType;
                }
            }
        }
    };

    /**
     * Loads an optional channel library by reflection, so this code runs whether or not that
     * library is packaged. Its getChannel(Context) result is parsed as an int and stored in
     * preferences under channelIdParam, which getWalleChannel later reads. A missing class or
     * method, a non-numeric channel or a null channel all end in the catch block, and no
     * preference is written. The version value is only logged.
     */
    public static void initHumeSdk(Context context) {
        try {
            Class<?> humeSdk = context.getClassLoader().loadClass("com.bytedance.hume.readapk.HumeSDK");
            Method HsdkgetChannel = humeSdk.getDeclaredMethod("getChannel", new Class<?>[]{Context.class});
            HsdkgetChannel.setAccessible(true);
            Object channel = HsdkgetChannel.invoke(null, new Object[]{context});
            LogUtils.i("initHumeSdk channel " + channel);
            Method HsdkgetExtra = humeSdk.getDeclaredMethod("getVersion", new Class[0]);
            HsdkgetExtra.setAccessible(true);
            Object extra = HsdkgetExtra.invoke(null, new Object[0]);
            LogUtils.i("initHumeSdk extra " + extra);
            // Integer.valueOf throws NumberFormatException for text such as "abc", which skips the
            // putInt below.
            int channelId = Integer.valueOf(channel.toString()).intValue();
            PrefsUtils.putInt(context, SdkConfig2.channelIdParam, channelId);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.i("initHumeSdk Exception");
        }
    }

    /**
     * Order matters: appContext must be set before registerSignalListener and the getters, which
     * read it. The getters are called only for their caching side effects, and their return values
     * are dropped. loadGaid runs asynchronously, so gaid may still be null when initialized
     * becomes true.
     */
    public static void init(Context context) {
        appContext = context;
        initHumeSdk(context);
        registerSignalListener();
        registerBatteryReceiver(context);

        getDeviceId();
        getPersistedDeviceId();
        getImsis();
        getVersionCode();
        getVersionName();
        getDisplayMetrics();
        getScreenHeight();
        getScreenWidth();
        getScreenDensity();
        getScreenDensityDpi();
        getAppKey();
        getAppId();
        getChannel();
        getAppName();
        getAppPackage();
        getNetworkType();
        getCpuInfo();
        getRamSize();
        getRomSize();
        getSdSize();
        getBootTime();
        getUserAgent();
        loadGaid();
        initialized = true;
    }

    /**
     * Builds a new map on each call from the cached static fields plus the current role from
     * RoleProvider. Numeric fields become text through + "", so an unset Integer or Long appears
     * as "null" and an unset int as "-1". Null role strings are replaced by "", but other null
     * fields are put as null values. For example, imeis {"a", null} becomes "a;null;".
     */
    public static Map<String, String> getDeviceInfoMap() {
        Log.i("Phone", "反射进来了");
        StringBuilder Builder = new StringBuilder();
        for (String str : imeis) {
            Builder.append(str).append(";");
        }
        String sIMEI = Builder.toString();
        StringBuilder imsiStringBuilder = new StringBuilder();
        for (String imsi : imsis) {
            imsiStringBuilder.append(imsi).append(";");
        }
        String sImsis = imsiStringBuilder.toString();
        Map<String, String> params = new HashMap<>();
        params.put("sAppKey", appKey);
        params.put("sAppId", appId + "");
        params.put("sDistributorId", distributorId + "");
        params.put("sAndroidID", deviceId);
        params.put("sMacAddress", macAddress);
        params.put("sIMEI", sIMEI);
        params.put("sImsis", sImsis);
        params.put("sVersionCode", versionCode + "");
        params.put("sVersionName", versionName);
        params.put("sScreenWidth", screenWidth + "");
        params.put("sScreenHeight", screenHeight + "");
        params.put("sScreenDensity", screenDensity + "");
        params.put("sScreenDensityDpi", screenDensityDpi + "");
        params.put("sChannel", channel);
        params.put("sAppName", appName);
        params.put("sAppPkg", appPackage);
        params.put("sNetworkType", networkType);
        params.put("sBootTime", bootTime);
        params.put("smAh", batteryLevel);
        params.put("sSDSize", sdSize);
        params.put("sRomSize", romSize);
        params.put("sRamSize", ramSize);
        params.put("sUa", userAgent);
        params.put("sSSID", wifiSsid);
        params.put("sBSSID", wifiBssid);
        params.put("sWalleChannel", walleChannel + "");
        params.put("mServerId", serverId + "");
        params.put("mPlamformID", platformId + "");
        params.put("mOrientation", orientation + "");
        params.put("mCurrentLanguage", language);
        params.put("mCpuMinFrequency", cpuMinFrequency + "");
        params.put("mCpuMaxFrequency", cpuMaxFrequency + "");
        params.put("sDbm", wifiRssi + "");
        // Each role value calls getCurrentRole() again, so a role switch made during this method
        // could mix values from two roles.
        params.put("serverId", RoleProvider.getInstance().getCurrentRole().getServerId() + "");
        params.put("roleId", (RoleProvider.getInstance().getCurrentRole().getRoleId() != null ? RoleProvider.getInstance().getCurrentRole().getRoleId() : ""));
        params.put("roleName", (RoleProvider.getInstance().getCurrentRole().getRoleName() != null ? RoleProvider.getInstance().getCurrentRole().getRoleName() : ""));
        params.put("roleCreateTime", RoleProvider.getInstance().getCurrentRole().getRoleCreateTime() + "");
        params.put("roleLevel", RoleProvider.getInstance().getCurrentRole().getRoleLevel() + "");
        params.put("vipRemain", RoleProvider.getInstance().getCurrentRole().getVipRemain() + "");
        params.put("vipLevel", RoleProvider.getInstance().getCurrentRole().getVipLevel() + "");
        params.put("svipRemain", RoleProvider.getInstance().getCurrentRole().getSvipRemain() + "");
        params.put("historyRecharge", RoleProvider.getInstance().getCurrentRole().getHistoryRecharge() + "");
        params.put("currencyBalanceInfo", (RoleProvider.getInstance().getCurrentRole().getCurrencyBalanceInfo() != null ? RoleProvider.getInstance().getCurrentRole().getCurrencyBalanceInfo() : ""));
        params.put("vipType", RoleProvider.getInstance().getCurrentRole().getVipType() + "");
        params.put("sRegisterChannelId", registerChannelId + "");
        params.put("sRegisterDeviceId", registerDeviceId);
        params.put("sRegisterDevAppRegisterTime", registerAppTime + "");
        params.put("sDeviceAppRegisterTime", deviceAppRegisterTime + "");
        params.put("gaid", gaid);
        return params;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * Cached in memory only: the Android ID when it is non-empty, otherwise a UUID derived from
     * build fields. getAndroidId is queried twice, once to test and once to assign.
     */
    public static String getDeviceId() {
        if (deviceId == null) {
            if (!TextUtils.isEmpty(getAndroidId(appContext))) {
                deviceId = getAndroidId(appContext);
            } else {
                deviceId = generateDeviceId();
            }

        }
        return deviceId;
    }

    /**
     * Same choice of Android ID or derived UUID as getDeviceId, but written to preferences under
     * "sp_device_id", so later launches return the stored value even if the Android ID changes.
     */
    public static String getPersistedDeviceId() {
        String persistedDeviceId = PrefsUtils.getString(appContext, "sp_device_id");
        if (TextUtils.isEmpty(persistedDeviceId)) {
            if (!TextUtils.isEmpty(getAndroidId(appContext))) {
                persistedDeviceId = getAndroidId(appContext);
            } else {
                persistedDeviceId = generateDeviceId();
            }
            PrefsUtils.putString(appContext, "sp_device_id", persistedDeviceId);
        }
        return persistedDeviceId;
    }

    /**
     * Rebuilds the array when it is null or when both slots are empty. The replacement always has
     * two null slots, so callers may index 0 and 1 without a length check.
     */
    public static String[] getImsis() {
        if (imsis == null) {
            imsis = createEmptyImsis(appContext);
        } else if (TextUtils.isEmpty(imsis[0]) && TextUtils.isEmpty(imsis[1])) {
            LogUtils.i("Imsis isEmpty getImsis");
            imsis = createEmptyImsis(appContext);
        }
        return imsis;
    }

    /**
     * Read once and kept; the screen getters below all take their values from this one object, so
     * rotation after the first read is not reflected.
     */
    public static DisplayMetrics getDisplayMetrics() {
        if (displayMetrics == null) {
            displayMetrics = readDisplayMetrics(appContext);
        }
        return displayMetrics;
    }

    public static int getScreenHeight() {
        if (screenHeight == -1) {
            screenHeight = getDisplayMetrics().heightPixels;
        }
        return screenHeight;
    }

    public static int getScreenWidth() {
        if (screenWidth == -1) {
            screenWidth = getDisplayMetrics().widthPixels;
        }
        return screenWidth;
    }

    public static float getScreenDensity() {
        if (screenDensity == -1.0f) {
            screenDensity = getDisplayMetrics().density;
        }
        return screenDensity;
    }

    public static float getScreenDensityDpi() {
        if (screenDensityDpi == -1.0f) {
            screenDensityDpi = (float) getDisplayMetrics().densityDpi;
        }
        return screenDensityDpi;
    }

    /**
     * channel, appKey, appId, distributorId, appName, platformId, versionName and versionCode
     * follow one pattern: read once while the field holds its marker, then return the cached
     * value. A reader that returns the marker itself (null or -1) causes a retry on the next call.
     */
    public static String getChannel() {
        if (channel == null) {
            channel = readChannel(appContext);
        }
        return channel;
    }

    public static String getAppKey() {
        if (appKey == null) {
            appKey = readAppKey(appContext);
        }
        return appKey;
    }

    public static int getAppId() {
        if (appId == -1) {
            appId = readAppId(appContext);
        }
        return appId;
    }

    public static int getDistributorId() {
        if (distributorId == -1) {
            distributorId = readDistributorId(appContext);
        }
        return distributorId;
    }

    public static String getAppName() {
        if (appName == null) {
            appName = readAppName(appContext);
        }
        return appName;
    }

    public static String getAppPackage() {
        // A null context leaves appPackage null, so the next call tries again.
        if (appPackage != null) {
            return appPackage;
        }
        if (appContext != null) {
            appPackage = appContext.getPackageName();
        }
        return appPackage;
    }

    public static int getPlatformId() {
        if (platformId == -1) {
            platformId = readPlatformId(appContext);
        }
        return platformId;
    }

    public static String getVersionName() {
        if (versionName == null) {
            versionName = readVersionName(appContext);
        }
        return versionName;
    }

    public static int getVersionCode() {
        if (versionCode == -1) {
            versionCode = readVersionCode(appContext);
        }
        return versionCode;
    }

    public static String getNetworkType() {
        if (networkType == null) {
            networkType = readNetworkType(appContext);
        }
        return networkType;
    }

    /**
     * The size and CPU getters test with TextUtils.isEmpty, so an empty reading is retried on
     * every call, while a non-empty one such as "0" is kept.
     */
    public static String getCpuInfo() {
        if (TextUtils.isEmpty(cpuInfo)) {
            cpuInfo = readCpuInfo();
        }
        return cpuInfo;
    }

    public static String getRamSize() {
        if (TextUtils.isEmpty(ramSize)) {
            // Total RAM in bytes, as text; for example, 4294967296 for 4 GiB.
            ramSize = "" + getTotalMemory(appContext);
        }
        return ramSize;
    }

    public static String getRomSize() {
        if (TextUtils.isEmpty(romSize)) {
            romSize = "" + getRomTotalSize();
        }
        return romSize;
    }

    public static String getSdSize() {
        if (TextUtils.isEmpty(sdSize)) {
            sdSize = "" + getSdTotalSize();
        }
        return sdSize;
    }

    public static String getBootTime() {
        if (TextUtils.isEmpty(bootTime)) {
            // Seconds since boot, as text; see getElapsedSeconds for the zero case.
            bootTime = getElapsedSeconds();
        }
        return bootTime;
    }

    /**
     * Any exception from the WebView call is ignored, and userAgent stays null, so a later call
     * tries again.
     */
    public static String getUserAgent() {
        if (TextUtils.isEmpty(userAgent)) {
            try {
                userAgent = readUserAgent();
            } catch (Exception e) {
            }
        }
        return userAgent;
    }

    public static String getWifiSsid() {
        if (TextUtils.isEmpty(wifiSsid)) {
        }
        return wifiSsid;
    }

    public static String getWifiBssid() {
        if (TextUtils.isEmpty(wifiBssid)) {
        }
        return wifiBssid;
    }

    /**
     * BluetoothAdapter.getDefaultAdapter returns null on devices without Bluetooth; the resulting
     * NullPointerException, like a permission SecurityException, falls through to the device model
     * name.
     */
    public static String getBluetoothName() {
        try {
            BluetoothAdapter btAd = BluetoothAdapter.getDefaultAdapter();
            return btAd.getName();
        } catch (Exception e) {
            return Build.MODEL;
        }
    }

    /**
     * Returns the SdkConfig2 default only when the settings lookup throws. A lookup that succeeds
     * but finds nothing returns null, which callers handle with TextUtils.isEmpty.
     */
    private static String getAndroidId(Context context) {
        String androidId = SdkConfig2.hexDigits;
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(), "android_id");
        } catch (Exception e) {
        }
        return androidId;
    }

    /**
     * Builds a stable identifier without permissions: "35" followed by one digit per build field,
     * each being that field's length mod 10. For example, a 12-character BOARD gives 2, so the
     * prefix is 35 plus 13 digits. The prefix hash fills the high 64 bits of the UUID, and the
     * serial hash fills the low bits. On API 26+ Build.getSerial needs phone-state permission; the
     * SecurityException it throws without that permission lands in the catch, which uses a fixed
     * low half instead.
     */
    public static String generateDeviceId() {
        String devIdShort = "35" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10) +
                (Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10) +
                (Build.DISPLAY.length() % 10) + (Build.HOST.length() % 10) + (Build.ID.length() % 10) +
                (Build.MANUFACTURER.length() % 10) + (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10) +
                (Build.TAGS.length() % 10) + (Build.TYPE.length() % 10) + (Build.USER.length() % 10);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                return new UUID((long) devIdShort.hashCode(), (long) Build.getSerial().hashCode()).toString();
            }
            return new UUID((long) devIdShort.hashCode(), (long) Build.SERIAL.hashCode()).toString();
        } catch (Exception e) {
            return new UUID((long) devIdShort.hashCode(), -905839116).toString();
        }
    }

    /**
     * Returns -1 on any failure, which equals the marker in getVersionCode, so the lookup is
     * repeated on the next call.
     */
    private static int readVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return -1;
        }
    }

    private static String readVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint({"NewApi"})
    private static DisplayMetrics readDisplayMetrics(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        Display defaultDisplay = ((WindowManager) context.getApplicationContext().getSystemService("window")).getDefaultDisplay();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            defaultDisplay.getRealMetrics(displayMetrics);
        } else {
            defaultDisplay.getMetrics(displayMetrics);
        }
        return displayMetrics;
    }

    /**
     * A value stored in preferences under channelParam wins. Otherwise the manifest meta-data is
     * tried as a string, then as an int. Bundle.getInt returns 0 for a missing key, so once
     * meta-data exists the result is never null, and a missing key yields "0" rather than the
     * default "1". "1" is returned only when there is no meta-data bundle or the lookup throws.
     */
    private static String readChannel(Context context) {
        // toString() is called on the preference result, so PrefsUtils.getString must not return
        // null here, or a NullPointerException escapes to getChannel.
        String channelId = PrefsUtils.getString(appContext, SdkConfig2.channelParam).toString();
        if (!TextUtils.isEmpty(channelId)) {
            return channelId;
        }
        String channel = "1";
        try {
            Bundle appMetaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (appMetaData != null) {
                String metaChannelId = appMetaData.getString(SdkConfig2.channelConfigKey);
                if (metaChannelId == null) {
                    metaChannelId = "" + appMetaData.getInt(SdkConfig2.channelConfigKey);
                }
                if (metaChannelId != null) {
                    channel = metaChannelId;
                }
            }
        } catch (Exception e) {
        }
        return channel;
    }

    /**
     * Same lookup order as readChannel: preferences, then the meta-data string, then the meta-data
     * int. A missing key therefore yields "0". Without a meta-data bundle, or on an exception, the
     * empty preference value is returned, and getAppKey caches it because it is not null.
     */
    private static String readAppKey(Context context) {
        String appKeyId = PrefsUtils.getString(appContext, SdkConfig2.appKeyParam).toString();
        if (!TextUtils.isEmpty(appKeyId)) {
            return appKeyId;
        }
        try {
            Bundle appMetaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (appMetaData != null) {
                String metaAppKey = appMetaData.getString(SdkConfig2.appKeyConfigKey);
                if (metaAppKey == null) {
                    metaAppKey = "" + appMetaData.getInt(SdkConfig2.appKeyConfigKey);
                }
                if (metaAppKey != null) {
                    return metaAppKey;
                }
            }
        } catch (Exception e) {
            return appKeyId;
        }
        return appKeyId;
    }

    /**
     * The preference value is cached only when it is 2 or greater. A stored value of 1, 0 or a
     * negative is clamped to 1, and because 1 is also the marker, preferences are read again on
     * every call until a larger value is stored, for example by initHumeSdk.
     */
    public static int getWalleChannel() {
        if (walleChannel == 1) {
            try {
                walleChannel = PrefsUtils.getInt(appContext, SdkConfig2.channelIdParam);
                if (walleChannel < 1) {
                    walleChannel = 1;
                }
            } catch (Exception e) {
                walleChannel = 1;
            }
        }
        return walleChannel;
    }

    /**
     * A positive preference value wins. Otherwise the manifest int is returned, and Bundle.getInt
     * gives 0 for a missing key, so the result is 0 rather than -1. getAppId caches that 0 and
     * does not retry. -1 is returned only when there is no meta-data bundle or the lookup throws.
     */
    private static int readAppId(Context context) {
        int appId2 = PrefsUtils.getInt(appContext, SdkConfig2.appIdParam);
        if (appId2 > 0) {
            return appId2;
        }
        try {
            Bundle appMetaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (appMetaData != null) {
                return appMetaData.getInt(SdkConfig2.appIdConfigKey);
            }
        } catch (Exception e) {
        }
        return -1;
    }

    /**
     * Reads preferences only; any value of 0 or below becomes 1. Because that is never -1,
     * getDistributorId caches the result after the first call.
     */
    private static int readDistributorId(Context context) {
        int disId = PrefsUtils.getInt(appContext, "distributor_id");
        if (disId <= 0) {
            return 1;
        }
        return disId;
    }

    /**
     * The value 1 is returned only when the meta-data bundle is null or the lookup throws. If the
     * bundle exists but lacks the key, Bundle.getInt gives 0, and getPlatformId caches 0.
     */
    private static int readPlatformId(Context context) {
        int paltformId2 = PrefsUtils.getInt(appContext, SdkConfig2.platformIdParam);
        if (paltformId2 > 0) {
            return paltformId2;
        }
        int paltformId = 1;
        try {
            Bundle appMetaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (appMetaData != null) {
                return appMetaData.getInt(SdkConfig2.platformIdConfigKey);
            }
        } catch (Exception e) {
        }
        return paltformId;
    }

    private static String readAppName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            return packageManager.getApplicationInfo(context.getPackageName(), 0).loadLabel(packageManager).toString();
        } catch (Exception e) {
            return SdkConfig2.unknownLabel;
        }
    }

    /**
     * Returns "" when there is no connected network, so callers can tell offline apart from a
     * known type. Wi-Fi gives one label. Mobile subtypes are grouped into 2G, 3G, 4G and 5G labels
     * from SdkConfig2. Other mobile subtypes keep the subtype name, except three names that are
     * mapped to 3G. Any other connection kind, such as Ethernet, returns "".
     */
    public static String readNetworkType(Context context) {
        NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo();
        if (networkInfo == null || !networkInfo.isConnected()) {
            return "";
        }
        if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return SdkConfig2.wifiLabel;
        }
        if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            String subtypeName = networkInfo.getSubtypeName();
            switch (networkInfo.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    return SdkConfig2.net2gLabel;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    return SdkConfig2.net3gLabel;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return SdkConfig2.net4gLabel;
                case TelephonyManager.NETWORK_TYPE_NR:
                    return SdkConfig2.net5gLabel;
                default:
                    // The fallback for subtypes not listed above: a matching name gives the 3G
                    // label; any other name, such as a vendor-specific one, is returned as is.
                    if (subtypeName.equalsIgnoreCase(SdkConfig2.tdScdmaLabel) || subtypeName.equalsIgnoreCase(SdkConfig2.wcdmaLabel) || subtypeName.equalsIgnoreCase(SdkConfig2.cdma2000Label)) {
                        return SdkConfig2.net3gLabel;
                    }
                    return subtypeName;
            }
        }
        return "";
    }

    public static long getTotalMemory(Context context) {
        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService("activity")).getMemoryInfo(memInfo);
        return memInfo.totalMem;
    }

    /**
     * Integer division truncates, so in the first second after boot the result would be 0; the
     * code raises it to 1. For example, 999 ms gives 0 and is reported as "1", while 61500 ms
     * gives "61".
     */
    private static String getElapsedSeconds() {
        long ms = SystemClock.elapsedRealtime() / 1000;
        if (ms == 0) {
            ms = 1;
        }
        return String.valueOf(ms);
    }

    @SuppressLint({"NewApi"})
    @SuppressWarnings("all")
    private static String readUserAgent() {
        // Before API 19 no static default user agent exists, so a WebView is built to read one;
        // building a WebView must happen on a thread that can create views.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return new WebView(appContext).getSettings().getUserAgentString();
        }
        // One specific device model gets null here instead of calling WebSettings; getUserAgent
        // then keeps the field null and asks again on each call.
        if (Build.MODEL.equals("ONEPLUS A5010")) {
            return null;
        }
        return WebSettings.getDefaultUserAgent(appContext);
    }

    /**
     * Registers the shared receiver for both battery and connectivity broadcasts. The battery
     * broadcast is sticky, so registering delivers the current level right away. A failure is only
     * printed, and batteryLevel then stays null.
     */
    public static void registerBatteryReceiver(Context context) {
        try {
            IntentFilter batteryFilter = new IntentFilter();
            batteryFilter.addAction("android.intent.action.BATTERY_CHANGED");
            batteryFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            context.registerReceiver(systemEventReceiver, batteryFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Throws IllegalArgumentException, caught here, if the receiver was never registered on this
     * context; e.getCause() is usually null for that exception.
     */
    public static void unregisterReceivers(Context context) {
        try {
            context.unregisterReceiver(systemEventReceiver);
        } catch (Exception e) {
            Log.i("LogUtils", "unregisterReceiver : " + e.getCause());
            e.printStackTrace();
        }
    }

    /**
     * Total bytes of external storage when it is mounted; 0 when it is not mounted or when StatFs
     * fails. For example, 100000 blocks of 4096 bytes gives 409600000.
     */
    public static long getSdTotalSize() {
        try {
            long[] sdSize = new long[2];
            if ("mounted".equals(Environment.getExternalStorageState())) {
                File sdcardDir = Environment.getExternalStorageDirectory();
                StatFs sf = new StatFs(sdcardDir.getPath());
                long blockSize = (long) sf.getBlockSize();
                sdSize[0] = ((long) sf.getBlockCount()) * blockSize;
                sdSize[1] = blockSize * ((long) sf.getAvailableBlocks());
            }
            return sdSize[0];
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Returns the total size of the data partition from getRomCapacity. No exception is caught
     * here, so a StatFs failure reaches getRomSize and, through it, init.
     */
    public static long getRomTotalSize() {
        long[] rom = new long[2];
        rom[0] = getRomCapacity();
        File root = Environment.getDataDirectory();
        StatFs sf = new StatFs(root.getPath());
        rom[1] = ((long) sf.getBlockSize()) * ((long) sf.getAvailableBlocks());
        return rom[0];
    }

    public static long getRomCapacity() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        // Block size times block count, widened to long before multiplying so large partitions do
        // not overflow int.
        return ((long) stat.getBlockSize()) * ((long) stat.getBlockCount());
    }

    /**
     * Returns the words after the second token of the first line of the SdkConfig2 CPU file, each
     * followed by a space. For example, "Processor : ARMv7 rev 1" gives "ARMv7 rev 1 ". Any read
     * or parse failure returns whatever was built so far, often "".
     */
    public static String readCpuInfo() {
        String path = SdkConfig2.cpuInfoPath;
        String[] cpuInfo = new String[]{"", ""};
        try {
            String[] arrayOfString=new String[]{};
            String st;
            BufferedReader localBufferedReader = new BufferedReader(new FileReader(path), 8192);
            st = localBufferedReader.readLine();
            arrayOfString = st.split("\\s+");
            for (int i = 2; i < arrayOfString.length; i++) {
                cpuInfo[0] = cpuInfo[0] + arrayOfString[i] + " ";
            }
            st = localBufferedReader.readLine();
            arrayOfString = st.split("\\s+");
            cpuInfo[1] = cpuInfo[1] + arrayOfString[2];
            localBufferedReader.close();
        } catch (Exception localIOException) {
        }
        return cpuInfo[0];
    }

    /**
     * Reads the configuration on each call: landscape (2) maps to 1, while portrait (1) and any
     * other value map to 0. The result is also stored for getDeviceInfoMap.
     */
    public static int getOrientation() {
        Configuration mConfiguration = appContext.getResources().getConfiguration();
        int ori = mConfiguration.orientation;
        if (ori == 2) {
            orientation = 1;
            return 1;
        } else if (ori == 1) {
            orientation = 0;
            return 0;
        } else {
            orientation = 0;
            return 0;
        }
    }

    /**
     * Reads the default locale on each call; getDeviceInfoMap only sees the language after this
     * has run at least once.
     */
    public static String getLanguage() {
        language = Locale.getDefault().getLanguage();
        return language;
    }

    public static String getCountry() {
        country = Locale.getDefault().getCountry();
        return country;
    }

    public static void setServerId(Integer serverId22) {
        serverId = serverId22;
    }

    private static long cpuMaxFrequency = -1;
    private static int cpuMinFrequency = -1;
    private static final Pattern cpuDirPattern = Pattern.compile("^cpu[0-9]+$");
    /**
     * The file value is in kHz and is scaled by 1000 to Hz. For example, "2400000" becomes
     * 2400000000. The reader is called twice. "N/A" makes parseDouble throw, so the field stays -1
     * and the next call retries, while "0" is cached as 0.
     */
    public static long getCpuMaxFrequency() {
        try {
            if (cpuMaxFrequency == -1 && readCpuMaxFrequency() != null) {
                cpuMaxFrequency = (long) (Double.parseDouble(readCpuMaxFrequency()) * 1000);
            }
        } catch (Exception e) {
            Log.i("LogUtils", "getCpuMaxFrequency error" );
        }
        return cpuMaxFrequency;
    }

    /**
     * Same kHz-to-Hz scaling as the maximum, but from cpu0 only. The cast to int caps at
     * Integer.MAX_VALUE, which a reading above about 2147483 kHz would reach.
     */
    public static int getCpuMinFrequency() {
        try {
            if (cpuMinFrequency == -1 && readCpuMinFrequency() != null) {
                cpuMinFrequency = (int) (Double.parseDouble(readCpuMinFrequency()) * 1000);
            }
        } catch (Exception e) {
            Log.i("LogUtils", "getCpuMinFrequency error" );
        }
        return cpuMinFrequency;
    }

    /**
     * Keeps only entries named cpu followed by digits, such as cpu0 or cpu12, which skips cpufreq
     * and cpuidle. It then takes the largest cpuinfo_max_freq among them. Cores whose file is
     * missing or unreadable are skipped. If none can be read the result is "0"; "N/A" appears only
     * when listing the directory fails.
     */
    private static String readCpuMaxFrequency() {
        try {
            File sysCpuDir = new File("/sys/devices/system/cpu");
            List<String> realCpuFolders = new ArrayList<>();
            for (File file : sysCpuDir.listFiles()) {
                if (cpuDirPattern.matcher(file.getName()).find()) {
                    realCpuFolders.add(file.getName());
                }
            }
            // read max CPU core frequency
            long maxCpuFreq = 0;
            for (String cpuFolder : realCpuFolders) {
                File cpuMaxFreqFile = new File(sysCpuDir, cpuFolder + "/cpufreq/cpuinfo_max_freq");
                if (!cpuMaxFreqFile.exists() || !cpuMaxFreqFile.isFile()) {
                    continue;
                }
                // The buffer is sized from File.length(); sysfs files often report a fixed length,
                // so the trimmed text is what gets parsed.
                byte[] buffer = new byte[(int) cpuMaxFreqFile.length()];
                try {
                    FileInputStream stream = new FileInputStream(cpuMaxFreqFile);
                    stream.read(buffer);
                    stream.close();
                    long maxFreq = Long.parseLong(new String(buffer).trim());
                    if (maxFreq > maxCpuFreq) {
                        maxCpuFreq = maxFreq;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return String.valueOf(maxCpuFreq);
        } catch (Exception e) {
            e.printStackTrace();
            return "N/A";
        }
    }

    private static String readCpuMinFrequency() {
        String result="";
        try {
            // Reads the file by running cat as a child process. Only an IOException maps to "N/A";
            // an empty output gives "", which then fails parsing in getCpuMinFrequency.
            String[] args = {"/system/bin/cat", "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq"};
            ProcessBuilder cmd = new ProcessBuilder(args);
            Process process = cmd.start();
            InputStream in = process.getInputStream();
            byte[] re = new byte[24];
            while (in.read(re) != -1) {
                result = result + new String(re);
            }
            in.close();
        } catch (IOException localIOException) {
            return "N/A";
        }
        return result.trim();
    }

    private static WifiManager wifiManager;
    private static int wifiRssi = 0;
    /**
     * The listener writes the cellular strength in dBm into wifiRssi, the same field that
     * getWifiRssi overwrites with the Wi-Fi RSSI, so its meaning depends on which wrote last.
     * listen may throw without permission, and that is only printed.
     */
    private static void registerSignalListener()
    {

        TelephonyManager Manager = (TelephonyManager)appContext.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        wifiManager = (WifiManager) appContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        PhoneStateListener signalListener = new PhoneStateListener() {
            @Override
            public void onSignalStrengthsChanged(SignalStrength signalStrength) {
                super.onSignalStrengthsChanged(signalStrength);
                wifiRssi = toDbm(signalStrength);
            }
        };

        try {
            Manager.listen(signalListener,PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * GSM strength comes as ASU from 0 to 31, with 99 meaning unknown, and is converted as dBm = 2
     * * ASU - 113. For example, ASU 15 gives -83. Otherwise the weaker of the CDMA and EVDO
     * readings is chosen, with -120 on one side deferring to the other: EVDO -80 and CDMA -95
     * gives -95.
     */
    private static int toDbm(SignalStrength signalStrength) {
        if (signalStrength.isGsm() && signalStrength.getGsmSignalStrength() != 99) {
            return signalStrength.getGsmSignalStrength() * 2 - 113;
        }
        int evdoDbm = signalStrength.getEvdoDbm();
        int cdmaDbm = signalStrength.getCdmaDbm();
        return (evdoDbm == -120 || (cdmaDbm != -120 && cdmaDbm < evdoDbm)) ? cdmaDbm : evdoDbm;
    }
    /**
     * Returns -1 when there is no connection info or when the call throws, for example if
     * wifiManager is still null because registerSignalListener has not run.
     */
    private static int readWifiRssi() {
        int rssi = -1;
        try {
            WifiInfo info = wifiManager.getConnectionInfo();
            if (info == null) {
                return -1;
            }
            rssi = info.getRssi();
        } catch (Exception e) {
        }
        return rssi;
    }
    /**
     * On Wi-Fi the field is refreshed with the Wi-Fi RSSI. Otherwise it returns the last cellular
     * value from the signal listener, or 0 if none has arrived.
     */
    public static int getWifiRssi() {
        if (readNetworkType(appContext).equals(SdkConfig2.wifiLabel)) {
            wifiRssi = readWifiRssi();
        }
        return wifiRssi;
    }

    public static String getBaseInfoJson() {
        DeviceScreenBase addr = new DeviceScreenBase();
        return JsonUtils2.getGson().toJson(addr);
    }
    public static String getPathSuffix() {
        // Joins two config values into a path, for example app_id 12 and platform_id 3 give
        // "/12/3"; missing values appear as whatever ConfigManager returns.
        return "/" + ConfigManager.getInstance().getConfig("app_id") + "/" + ConfigManager.getInstance().getConfig("platform_id");
    }

    public static Integer getRegisterChannelId() {
        return registerChannelId;
    }

    public static void setRegisterChannelId(Integer registerChannelId2) {
        registerChannelId = registerChannelId2;
    }

    public static String getRegisterDeviceId() {
        return registerDeviceId;
    }

    public static void setRegisterDeviceId(String registerDeviceId2) {
        registerDeviceId = registerDeviceId2;
    }

    public static Long getRegisterAppTime() {
        return registerAppTime;
    }

    public static void setRegisterAppTime(Long registerAppTime2) {
        registerAppTime = registerAppTime2;
    }

    public static Long getDeviceAppRegisterTime() {
        return deviceAppRegisterTime;
    }

    public static void setDeviceAppRegisterTime(Long deviceAppRegisterTime2) {
        deviceAppRegisterTime = deviceAppRegisterTime2;
    }

    public static void setSdkChannelId(Integer sdkChannelId2) {
        sdkChannelId = sdkChannelId2;
    }

    public static String getPangolinChannelId() {
        return ConfigManager.getInstance().getConfig("pangolin_channel_id");
    }

    public static String getPangolinAppId() {
        return ConfigManager.getInstance().getConfig("pangolin_app_id");
    }

    public static String getIdAlpha() {
        return idAlpha;
    }

    public static String getIdBeta() {
        return idBeta;
    }

    /**
     * Creates a random UUID once and stores it under "jk_uuid", so it stays the same across
     * launches until the app's preferences are cleared, unlike the device-derived IDs above.
     */
    public static String getOrCreateUuid() {
        String uuid = PrefsUtils.getString(appContext, "jk_uuid");
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            PrefsUtils.putString(appContext, "jk_uuid", uuid);
        }
        return uuid;
    }

    // Fetches the GAID on a background thread; returns the value cached so far.
    public static String loadGaid() {
        // Each call starts a new thread; getGaid may block, which is why it runs off the calling
        // thread, and a failure leaves gaid unchanged.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    gaid = GaidUtils.getGaid(appContext);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
        return gaid;
    }

    /**
     * The context is not used; the two slots start null, which getImsis treats as empty.
     */
    private static String[] createEmptyImsis(Context context) {
        return new String[2];
    }
}
