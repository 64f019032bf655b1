/*
 * Shared string constants: SharedPreferences file and key names, HTTP method and header values,
 * class and method name strings, network-type labels, Google Play package names and response field
 * keys. Most fields are public static but not final, so any code can reassign them at runtime and
 * every reader sees the new value.
 */
package com.fennotec.sdk.utils;

public class StringUtils {
    /**
     * The file name SharedPreferencesUtils uses for most values. Changing it leaves earlier stored
     * values in the old file, unread.
     */
    public static String Share_Name = "GooglePayShare";
    public static String Share_AppId = "app_id";
    public static String Share_Appkey = "app_key";
    public static String Share_PlatformId = "platform_id";
    /**
     * The file name for exit responses, kept apart from Share_Name.
     */
    public static String Exit_SP = "Exit_SP";
    public static String PhoneInfo_phone = "phone";
    public static String PhoneInfo_msim = "phone_msim";
    public static String PhoneInfo_AndroidId = "0123456789abcdef";
    public static String PhoneInfo_Imsi = "123456789012345";
    public static String PhoneInfo_CHANNEL = "BRADEDEX_CHANNEL";
    public static String PhoneInfo_PLATFORM_ID = "BRADEDEX_PLATFORM_ID";
    public static String PhoneInfo_APP_ID = "BRADEDEX_APP_ID";
    public static String PhoneInfo_APP_KEY = "BRADEDEX_APP_KEY";
    public static String Channel_ID = "channel_id";
    public static String Channel = "channel";
    public static String POST = "POST";
    public static String GET = "GET";
    /**
     * One of the few final fields here, so this header name cannot be reassigned.
     */
    public static final String AUTHORIOZATION = "Authorization";
    public static String application_json = "application/json";
    public static String Content_Type = "Content-Type";
    public static String PhoneInfo_PhoneFactory = "com.android.internal.telephony.PhoneFactory";
    public static String PhoneInfo_Manager = "android.telephony.MSimTelephonyManager";
    public static String PhoneInfo_ServiceName = "getServiceName";
    public static String PhoneInfo_SubscriberId = "getSubscriberId";
    public static String PhoneInfo_Gemini = "getSubscriberIdGemini";
    public static String PhoneInfo_Unknown = "Unknown";
    public static String PhoneInfo_2G = "2G";
    public static String PhoneInfo_3G = "3G";
    public static String PhoneInfo_4G = "4G";
    public static String PhoneInfo_CDMA2000 = "CDMA2000";
    public static String PhoneInfo_WCDMA = "WCDMA";
    public static String PhoneInfo_TD_SCDMA = "TD-SCDMA";
    public static String PhoneInfo_wifi = "wifi";
    public static String PhoneInfo_level = "level";
    public static String PhoneInfo_WIFI = "WIFI";
    public static String PhoneInfo_cpuinfo = "/proc/cpuinfo";
    public static String PhoneInfo_baifenhao = "%";
    public static String PhoneInfo_ = "00:00:00:00:00:00";
    public static String GOOGLE_PLAY_PACKEGE_NAME = "com.android.vending";
    public static String GOOGLE_PLAY_SERVICE_PACKEGE_NAME = "com.google.android.gms";
    /**
     * The default returned by getSpStrings for a missing key, an empty JSON object.
     */
    public static String kuohao = "{}";
    public static String GOOGLE_PAY = "google_pay";
    public static String APPLE_PAY = "google_pay";
    public static final String OBLIQUE_LINE = "/";
    /**
     * The status is held as a string, so it must be compared against a string code, not an int.
     */
    public static String RequestOk = "200";
    public static String title = "title";
    public static String data = "data";
    public static String author = "author";
}
