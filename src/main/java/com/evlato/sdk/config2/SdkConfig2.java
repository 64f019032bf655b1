/*
 * Holds shared constants as public static, non-final Strings, and at class load builds
 * eventFieldTypes, which maps an integer event id to a table of field name to Validator. Ids 112
 * and 113 share one map. Ids 136 and 138 share a copy of it with task fields added, and 137 gets a
 * further copy with step_id. Because each larger map starts as a HashMap copy, putting into a
 * larger map never changes a smaller one. The Validator instances themselves are shared across
 * every map.
 */
package com.evlato.sdk.config2;

import android.util.SparseArray;

import com.evlato.sdk.utils.CryptoUtils;
import com.evlato.sdk.utils.validator.AllValidator;
import com.evlato.sdk.utils.validator.JsonArrayValidator;
import com.evlato.sdk.utils.validator.NotEmptyValidator;
import com.evlato.sdk.utils.validator.OrValidator;
import com.evlato.sdk.utils.validator.TypeValidator;
import com.evlato.sdk.utils.validator.Validator;

import java.util.HashMap;
import java.util.Map;

public class SdkConfig2 {

    public static String sdkVersion = "1.0";
    public static String userCenterShareTag = "UserCenterShare";

    public static String channelParam = "channel";
    public static String channelIdParam = "channel_id";
    public static String appKeyParam = "app_key";
    public static String appIdParam = "app_id";
    public static String platformIdParam = "platform_id";
    public static String authorParam = "author";
    public static String titleParam = "title";
    /**
     * Every component is separated by a hyphen, so formatted times contain no spaces or colons.
     */
    public static String dateFormat = "yyyy-MM-dd-HH-mm-ss";
    public static String emptyJson = "{}";
    public static String exitSpName = "Exit_SP";
    public static String queryParam = "q";
    public static String postMethod = "POST";
    public static String contentTypeHeader = "Content-Type";
    public static String jsonContentType = "application/json";
    public static String successCode = "200";
    public static String getMethod = "GET";
    public static String emptyMac = "00:00:00:00:00:00";
    public static String wifiType = "wifi";
    /**
     * Position n holds the lowercase hex character for n, so charAt(10) is 'a' and charAt(15) is
     * 'f'.
     */
    public static String hexDigits = "0123456789abcdef";
    public static String sampleImei = "123456789012345";
    public static String phoneService = "phone";
    public static String geminiSubscriberIdMethod = "getSubscriberIdGemini";
    public static String msimTelephonyClass = "android.telephony.MSimTelephonyManager";
    public static String phoneMsimService = "phone_msim";
    public static String subscriberIdMethod = "getSubscriberId";
    public static String phoneFactoryClass = "com.android.internal.telephony.PhoneFactory";
    public static String serviceNameMethod = "getServiceName";
    public static String channelConfigKey = "BRADEDEX_CHANNEL";
    public static String appKeyConfigKey = "BRADEDEX_APP_KEY";
    public static String appIdConfigKey = "BRADEDEX_APP_ID";
    public static String platformIdConfigKey = "BRADEDEX_PLATFORM_ID";
    public static String unknownLabel = "Unknown";
    public static String wifiLabel = "WIFI";
    public static String net2gLabel = "2G";
    public static String net3gLabel = "3G";
    public static String net4gLabel = "4G";
    public static String net5gLabel = "5G";
    public static String tdScdmaLabel = "TD-SCDMA";
    public static String wcdmaLabel = "WCDMA";
    public static String cdma2000Label = "CDMA2000";
    public static String levelKey = "level";
    public static String percentSymbol = "%";
    public static String cpuInfoPath = "/proc/cpuinfo";
    public static String dataKey = "data";
    public static String payVerifyKey = "pay_verify";
    private static String key = "YOUR_KEY";
    private static CryptoUtils cipher = new CryptoUtils("YOUR_KEY");

    /**
     * SparseArray keys on primitive ints without boxing. The field is final, but the SparseArray
     * and the maps inside it stay mutable.
     */
    public static final SparseArray<Map<String, Validator>> eventFieldTypes;

    static {
        // Each validator is built once here and the same object is placed under many keys.
        OrValidator orValidator = new OrValidator(
                new TypeValidator(String.class),
                new NotEmptyValidator());

        TypeValidator integerValidator = new TypeValidator(Integer.class);
        TypeValidator longValidator = new TypeValidator(Long.class);
        AllValidator longOrIntegerValidator = new AllValidator(longValidator, integerValidator);
        // Element validators are registered per key, so "id" is checked with integerValidator and
        // "num" with longOrIntegerValidator.
        JsonArrayValidator balanceInfoValidator = new JsonArrayValidator();
        balanceInfoValidator.addValidator("id", integerValidator);
        balanceInfoValidator.addValidator("num", longOrIntegerValidator);

        eventFieldTypes = new SparseArray<>();
        // Holds 12 entries once filled.
        Map<String, Validator> logoutFields = new HashMap<>(16);
        logoutFields.put("server_id", integerValidator);
        logoutFields.put("role_id", orValidator);
        logoutFields.put("role_name", orValidator);
        logoutFields.put("role_create_time", longOrIntegerValidator);
        logoutFields.put("role_level", integerValidator);
        logoutFields.put("vip_remain", integerValidator);
        logoutFields.put("vip_level", integerValidator);
        logoutFields.put("svip_remain", integerValidator);
        logoutFields.put("history_recharge", integerValidator);
        logoutFields.put("party_id", integerValidator);
        logoutFields.put("vip_type", integerValidator);
        logoutFields.put("currency_balance_info", balanceInfoValidator);

        // Both ids reference the same map object, so a put through either entry is visible through
        // both.
        eventFieldTypes.put(112, logoutFields);
        eventFieldTypes.put(113, logoutFields);

        // The copy constructor takes the 12 logout entries, and the five puts below raise this map
        // to 17.
        Map<String, Validator> taskFields = new HashMap<>(logoutFields);
        taskFields.put("task_id", integerValidator);
        taskFields.put("task_name", orValidator);
        taskFields.put("task_used_time", longOrIntegerValidator);
        taskFields.put("task_status", integerValidator);
        taskFields.put("task_type", integerValidator);

        eventFieldTypes.put(136, taskFields);
        eventFieldTypes.put(138, taskFields);

        // Copies all 17 task entries and adds step_id, giving 18.
        Map<String, Validator> stepFields = new HashMap<>(taskFields);
        stepFields.put("step_id", integerValidator);
        eventFieldTypes.put(137, stepFields);
    }
}
