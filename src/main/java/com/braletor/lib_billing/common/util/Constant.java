/*
 * Collects the billing library's shared constants: result codes, store identifiers, configuration
 * entry names, HTTP header and JSON field names, server endpoint paths, event codes and strings
 * for reading device details. Fields declared static final with a literal or literal-built value
 * are compile-time constants, so callers copy the value in when they compile, and a changed value
 * only reaches classes that are rebuilt. Fields left without final are ordinary static variables
 * read at run time, and any code can reassign them for every reader in the process. The nested
 * interfaces group related codes, and their fields are implicitly public static final.
 */
package com.braletor.lib_billing.common.util;

/**
 * description :       常量值
 */
public class Constant {
    /**
     * These five result codes run from 1 to 5, with SUCCESS at 1. The nested PAY interface uses 0
     * for success and 1 for failure, so comparing a value from one set against the other reads a
     * success as a failure.
     */
    public static final int FAIL = 3;
    public static final int SUCCESS = 1;
    public static final int PAYING = 2;
    public static final int CANCEL = 4;
    /**
     * ERROR shares the value 5 with VIVO below, so an int alone cannot tell a result code from a
     * store identifier.
     */
    public static final int ERROR = 5;
    /**
     * The store identifiers without final are not constant expressions, so they cannot be case
     * labels in a switch; M4399 is the only one declared final. Each store also has separate codes
     * in PLATFORM: for example, XIAOMI is 17 here, PLATFORM.XIAOMI_SINGLE is 13 and
     * PLATFORM.XIAOMI is 63.
     */
    public static int VIVO = 5;
    public static int HUAWEI = 6;
    public static int OPPO = 8;
    public static final int M4399 = 10;
    public static int SAMSUNG = 11;
    public static int UC = 12;
    public static int MEIZU = 13;
    public static int QIHOO360 = 14;
    public static int BAIDU = 15;
    public static int GIONEE = 16;
    public static int XIAOMI = 17;
    public static int TENCENT = 21;
    public static final int CAPTURE_SCREEN_ID = -5000;
    /**
     * Each string here is the name of a configuration entry, not its value. A few differ from
     * their field names: UC_9_YOU_GAME_ID holds "uc_you_game_id" and DANGLE_APP_ID holds
     * "dangle_appid", so take keys from the constants rather than typing them from the field
     * names.
     */
    public static final String GIONEE_PRIVATE_KEY = "gionee_private_key";
    public static final String GIONEE_API_KEY = "gionee_api_key";
    public static final String OPPO_APP_SECRET = "oppo_app_secret";
    public static final String SAMSUNG_CLIENT_ID = "samsung_client_id";
    public static final String SAMSUNG_CLIENT_SECRET = "samsung_client_secret";
    public static final String SAMSUNG_PLATP_KEY = "samsung_platp_key";
    public static final String SAMSUNG_APPV_KEY = "samsung_appv_key";
    public static final String VIVO_APP_ID = "vivo_app_id";
    public static final String VIVO_APP_KEY = "vivo_app_key";
    public static final String VIVO_CP_ID = "vivo_cp_id";
    public static final String UC_9_YOU_GAME_ID = "uc_you_game_id";
    public static final String UC_WDJ_GAME_ID = "uc_wdj_game_id";
    public static final String XIAOMI_APP_ID = "xiaomi_app_id";
    public static final String XIAOMI_APP_KEY = "xiaomi_app_key";
    public static final String BAIDU_APP_ID = "baidu_app_id";
    public static final String BAIDU_APP_KEY = "baidu_app_key";
    public static final String AIBEI_APP_ID = "aibei_app_id";
    public static final String AIBEI_APP_KEY = "aibei_app_key";
    public static final String AIBEI_PLATFORM_KEY = "aibei_platform_key";
    public static final String COOLPAD_APP_ID = "coolpad_app_id";
    public static final String COOLPAD_PAY_KEY = "coolpad_pay_key";
    public static final String DANGLE_APP_ID = "dangle_appid";
    public static final String M4399_APP_ID = "m4399_app_id";
    public static final String M7723BT_APP_KEY = "m7723bt_app_key";
    public static final String M7723BT_APP_ID = "m7723bt_app_id";
    public static final String M7723BT_NOTIFY_URL = "m7723bt_notify_url";
    public static final String MEIZU_APP_KEY = "meizu_app_key";
    public static final String MEIZU_APP_ID = "meizu_app_id";
    public static final String MEIZU_APP_SECRET = "meizu_app_secret";
    public static final String GIONEEONLINE_PRIVATE_KEY = "gioneeonline_private_key";
    public static final String GIONEEONLINE_APP_KEY = "gioneeonline_app_key";
    public static final String HTC_PUBLIC_KEY = "htc_public_key";
    public static final String HTC_PRIVATE_KEY = "htc_private_key";
    public static final String HTC_NOTIFY_URL = "htc_notify_url";
    public static final String HTC_NOTIFY_URL_TEST = "htc_notify_url_test";
    public static final String HTC_GAME_CODE = "htc_game_code";
    public static final String SAMSUNG_APP_ID = "samsung_app_id";
    public static final String KEY_DATA = "YOUR_KEY_DATA";
    /**
     * Standard HTTP header name. Content_Type and application_json below form the header and value
     * for a JSON request body, and POST names the request method.
     */
    public static final String AUTHORIOZATION = "Authorization";
    public static final String VERSION = "version";
    public static final String AMOUNT_PAY_TYPE = "amount_pay_type";
    public static final String OPEN_ID = "open_id";
    public static final String EXTRA_STR_TYPE = "extra_str_type";
    public static String Content_Type = "Content-Type";
    public static final String POST = "POST";
    public static final String SIGN_KEY = "YOUR_SIGN_KEY";
    public static final String App_ID = "app_id";
    public static final String App_Key = "app_key";
    /**
     * Holds the same text as FIELD.PLATFORM_ID, so either constant produces the same key.
     */
    public static final String Platform_ID = "platform_id";
    /**
     * Not final, and it starts out with the same text as FIELD.STORE_NAME; reassigning it leaves
     * FIELD.STORE_NAME unchanged.
     */
    public static String Channel = "store_name";
    public static final String EXCHANGE_RATE = "exchange_rate";
    /**
     * These are the two separators of the key=value&key=value form: joining a=1 and b=2 gives
     * a=1&b=2.
     */
    public static final String SIGN_AND = "&";
    public static final String SIGN_EQUAL = "=";
    /**
     * Log tag that EmptyUtils.checkNullBack uses when it reports an empty value.
     */
    public static final String TAG = "UNITYCALL";
    public static final String OBLIQUE_LINE = "/";
    public static String application_json = "application/json";
    /**
     * Text of an empty JSON object, the same text JsonUtils.toJson returns when building fails.
     */
    public static String kuohao = "{}";
    /**
     * Every endpoint path in this class starts from this private prefix, so changing it moves all
     * of them together. The two exceptions are MYCARD_TEST_JUMP and MYCARD_RELEASE_JUMP in URL,
     * which are written out in full.
     */
    private static final String Host = "https://api.billing.example";
    public static final String URL_GET_GOODSINFO = Host + "/v1/commonServer/getIapConfigData";
    public static final String URL_LOCAL_THIRD_LOGIN = Host + "/v2/platform_login";
    public static final String URL_CREATE_ORDER = Host + "/v2/create_order";
    public static final String URL_GET_SIGN = Host + "/v1/commonServer/pay/getsign";
    public static final String URL_SELECT_PAY = Host + "/v2/select_pay";
    public static final String URL_PAY_VERIFY = Host + "/v1/commonServer/SDK/virtualPay";
    public static final String URL_UPDATE_ORDER = Host + "/v2/order/update_status";
    /**
     * Not final, so URL.URL_QUERY_ORDER, which appends it, is computed when the URL interface is
     * first initialized rather than at compile time. Nothing in this class reassigns it.
     */
    private static String SPLICE_URL = "";
    public static final int THIRD_CHECK_TYPE = 1;
    public static final int COMMON_THIRD_ACCOUNT_TYPE = 11;
    public static final int VTCGAME_THIRD_ACCOUNT_TYPE = 10002;
    public static final int QUICK_THIRD_ACCOUNT_TYPE = 10007;

    public static final String LIB_BILLING_REFLEX_CLASS_NAME = "lib_billing_reflex_class_name";
    public static String Channel_ID = "channel_id";
    /**
     * These collide with the PAY interface: PAY_CANCEL (-2) equals PAY.PROCESSING and PAY_ERROR
     * (-1) equals PAY.CANCEL. A -1 read against the wrong set therefore turns an error into a
     * cancellation.
     */
    public static final int PAY_CANCEL = -2;
    public static final int PAY_ERROR = -1;
    public static final int NONE_EXISTED_ID = -10086;
    public static String PAY_VERIFY = "pay_verify";
    public static String PAY_VERIFY_FAILURE = "pay_verify_failure";
    public static String Exit_SP = "Exit_SP";
    public static String Share_Name = "PayShare";

    //登陆ID
    public interface LOGIN_ID {
        String GOOGLE = "5";
        String FACEBOOK = "6";
    }

    //回调标识
    public interface PLATFORM {
        //****单机普通模式支付
        int GIONEE_SINGLE = 11;//金立SDK支付
        int OPPO_SINGLE = 6;//Oppo SDK支付
        int SAMSUNG_SINGLE = 23;//三星SDK支付
        int MEIZU_SINGLE = 15;//魅族
        int UC_SINGLE = 16;//UC游戏中心模式支付
        int HUAWEI_SINGLE = 9;//华为单机模式支付
        int TENCENT_SINGLE = 3;//应用宝模式独立支付接口
        int BAIDU_SINGLE = 12;//百度支付接口
        int M4399_SINGLE = 4;//4399的流量渠道SDK
        int QIHOO360_SINGLE = 14;//360支付模式
        int LENOVO_SINGLE = 18;//联想sdk
        int XIAOMI_SINGLE = 13;//小米
        int VIVO_SINGLE = 8;//步步高模式独立支付接口
        //*************通用
        int BRADEDEX = 47;
        int JIUYAO = 96;
        int HAOYOUKUAIBAO = 48;//好游快爆
        /**
         * Inside this interface the bare name M4399 means this 50, while Constant.M4399 is 10;
         * qualify the name to get the intended one.
         */
        int M4399 = 50; //4399
        int TANCHENG = 55;
        int VIVO = 59; //vivo
        int OPPO = 60; //oppo
        int QIHOO360 = 61;//Qihoo360渠道正式渠道
        int TENCENT = 62; //qq
        int XIAOMI = 63; //小米
        int HANFENG = 79;
        int SHANGYOU = 80;
        int LEHIHI = 81;
        int DANGLE = 82; //当乐
        int MEITU = 133;   //美图秀秀
        int FENGQU = 165;
        int FENGQU26 = 166;
        int SHANQU = 183;
        int CC = 198;  //cc直播
        int BAIDU = 111 ; //dk百度棋牌
        int YESHEN = 108 ;
        int BAIDUDUOKU = 128; //百度多酷
        int GOOGLE = 5; //google_play
        int GUOPAN = 109; // guopan
        int HUAWEI = 69; // huawei
        int LENOVO = 70; //lenovo
        int MEIZU = 72;//meizu
        int SAMSUNG = 71; //samsung
        int UC = 73;//UC
        int TT = 76;//TT语音
        int WIFI = 77;//wifi
        int YOUXIFAN = 78;//游戏翻
        int TAPTAP = 34;//TapTap
    }

    //支付状态
    public interface PAY{
        int SUCCESS = 0;
        int FAIL = 1;
        int PROCESSING = -2;
        int CANCEL = -1;
    }

    //字段名
    public interface FIELD {
        String PLATFORM_ID = "platform_id";
        String LOGIN_ID = "login_id";
        String OPEN_ID = "open_id";
        String USER_NAME = "user_name";
        String ACCESS_TOKEN = "access_token";
        /**
         * EXT_PARAMS and ROLE_INFO are camelCase, while the rest of this interface uses
         * snake_case; keys are matched character for character.
         */
        String EXT_PARAMS = "extParams";
        String REGISTER_DEVICE_ID = "register_device_id";
        String REGISTER_CHANNEL_ID = "register_channel_id";
        String ORDER_ID = "order_id";
        String CP_ORDER_ID = "cp_order_id";
        String EVENT_TIME_CLIENT = "event_time_client";
        String DATA = "data";
        String CODE = "code";
        String MESSAGE = "message";
        String REDUNDANCY_DATA = "redundancy_data";
        String REGISTER_DEVICE_APP_REGISTER_TIME = "register_device_app_register_time";
        String DEVICE_APP_REGISTER_TIME = "device_app_register_time";
        String ROLE_INFO = "roleInfo";
        String PLATFORM_LOGIN_INFO = "platform_login_info";
        String LOGO = "logo";
        String ICON = "icon";
        String BG = "bg";
        String STORE_NAME = "store_name";
        String PAY_URL = "pay_url";
        String SIGNATURE = "signature";
        String ACCOUNT_NAME = "account_name";
        String XIAO_MI = "xiaomi";
        String PAY_STATUS = "pay_status";
        String IAP_ID = "iap_id";
        String ORDER_DATA = "order_data";
    }

    //行为事件
    public interface EVENT {
        int GET_PHONE_INFO = 1201; //手机公共信息
        int THIRD_QUERY_SUBSCRIPTION = 1202; //获取远程服务是否续费订阅

        //Application相关回调
        int APPLICATION_ON_CREATE = -1000;
        int APPLICATION_ON_START = -1001;
        int APPLICATION_ON_RESUME = -1002;
        int APPLICATION_ON_PAUSE = -1003;
        int APPLICATION_ON_STOP = -1004;
        int APPLICATION_ON_RESTART = -1005;

        int APPLICATION_ON_DESTROY = -1006;
        int APPLICATION_ON_TERMINATE = -1007;

        /**
         * Both names carry -14, so either one matches the same event.
         */
        int ACTIVITY_ON_CONFIGURATION_CHANGED = -14;
        int ACTIVITY_ON_CONFIGURATION_CHANGE = -14;
        /**
         * -2001 differs from REQUEST_LOGIN_IDS (2001) only in sign.
         */
        int ACTIVITY_ON_REQUEST_PERMISSIONS_RESULT = -2001;
        int ACTIVITY_WINDOW_FOCUS_CHANGE = -2000;

        int LOGIN_SUCCESS = 1000;
        int LOGIN_FAIL = 1001;
        int LOGIN_CANCEL = 1002;
        int LOGOUT_SUCCESS = 1003;
        int LOGOUT_FAIL = 1004;
        int LOGOUT_CANCEL = 1005;
        int PAY_SUCCESS = 1006;
        int PAY_FAIL = 1007;
        int PAY_CANCEL = 1008;
        int PAY = 1009;
        int PLATFORM_INFO = 1010;//获取平台信息: 版本, 渠道等等
        int EXTRA_INITIALIZATION = 1011;//额外初始化
        int GAME_ROLE_INFO = 1012;//角色信息
        int AUTOMATIC_LOGIN = 1013;//自动登录
        int GENERAL_PARAMETERS = 1014;//参数设置
        int CAPTURE_SCREEN = 1015;//截屏

        int THIRD_LOGIN = 1100; //sdk登录
        int THIRD_PAY_SIGN = 1101; //请求支付签名
        int THIRD_PAY_VERIFY_ORDER = 1102; //第三方渠道支付完成,请求服务端验证订单合法性
        int THIRD_PAY_RE_VERIFY_ORDER = 1103; //重新验证所有订单
        int THIRD_QUERY_ORDER = 1104; //向渠道查询单个订单

        int THIRD_LOGIN_SUCCESS = 1105; //第三方渠道登录成功,请求完成服务端登录
        int THIRD_CREATE_ORDER_SUCCESS = 1106; //创建订单成功
        int THIRD_GET_SIGN_SUCCESS = 1107; //处理第三方渠道支付签名
        int THIRD_LOGIN_FAIL = 1108; //第三方渠道登录失败
        int THIRD_CREATE_ORDER_FAIL = 1109; //生成订单失败
        int THIRD_GET_SIGN_FAIL = 1110; //第三方渠道获取支付签名失败
        int THIRD_CREATE_ORDER = 1111;
        int VERIFY_AGE_EVENT = 190; //实名认证


        int REQUEST_LOGIN_IDS = 2001;//请求获取服务端的登录方式
        int SEND_LOGIN_IDS = 2002; //发送给界面
        int REQUEST_THIRD_LOGIN = 2003;//选择服务端的登录方式请求sdk进行对应功能
        int THIRD_LOGIN_INFO = 2004;
    }

    //服务端地址
    public interface URL {
        String SERVER_NOTIFY = Host + "/v1/commonServer";
        String OPPO_SINGLE_SERVER_NOTIFY = SERVER_NOTIFY + "/oppoSingle/verifyOrder/";
        String SAMSUNG_SERVER_NOTIFY = SERVER_NOTIFY + "/samsungOnline/verifyOrder/";
        String MYCARD_TEST_JUMP = "https://test.mycard520.com.tw/MyCardPay";
        String MYCARD_RELEASE_JUMP = "https://www.mycard520.com.tw/MyCardPay";
        String MYCARD_PAY = Host + "/v2/commonServer/pay/IntegratedPayment/my_card_pay";
        String PAYERMAX_PAY = Host + "/v2/commonServer/pay/IntegratedPayment/payermax";
        String PAY_MODE_CONFIG = Host + "/v2/commonServer/app-config/get-pay-mode-config";
        /**
         * This is the only field in URL that is not a compile-time constant. It is built once,
         * from SPLICE_URL's value at the moment URL is initialized.
         */
        String URL_QUERY_ORDER = Host + "/v2/order/query" + SPLICE_URL;
        String QIANMIAN_ONLINE_SERVER_NOTIFY = SERVER_NOTIFY + "/BradeDex/verifyOrder/";
        String WIFI_SERVER_NOTIFY = SERVER_NOTIFY + "/WifiOnline/verifyOrder/";
        String YOUXIFAN_SERVER_NOTIFY = SERVER_NOTIFY + "/GameFanOnline/verifyOrder/";
        String UC_SERVER_NOTIFY = SERVER_NOTIFY + "/ucOnline/verifyOrder/";
        String UC_SINGLE_SERVER_NOTIFY = SERVER_NOTIFY + "/ucSingle/verifyOrder/";
        String M360_SERVER_NOTIFY = SERVER_NOTIFY + "/360Online/verifyOrder/";
        String M360_SINGLE_SERVER_NOTIFY = SERVER_NOTIFY + "/360Single/verifyOrder/";
        String LENOVO_SERVER_NOTIFY = SERVER_NOTIFY + "/lenovoOnline/verifyOrder/";
        String VIVO_SINGLE_SERVER_NOTIFY = SERVER_NOTIFY + "/vivoSingle/verifyOrder/";
        String HUAWEI_SERVER_NOTIFY = SERVER_NOTIFY + "/huaWeiOnline/verifyOrder/";
        String HUAWEI_SINGLE_SERVER_NOTIFY = SERVER_NOTIFY + "/huaWeiSingle/verifyOrder/";
    }

    public static String PhoneInfo_CHANNEL = "BRADEDEX_CHANNEL";
    public static String PhoneInfo_APP_ID = "BRADEDEX_APP_ID";
    public static String PhoneInfo_APP_KEY = "BRADEDEX_APP_KEY";
    public static String PhoneInfo_PLATFORM_ID = "BRADEDEX_PLATFORM_ID";
    public static String PhoneInfo_WIFI = "WIFI";
    public static String PhoneInfo_TD_SCDMA = "TD-SCDMA";
    public static String PhoneInfo_WCDMA = "WCDMA";
    public static String PhoneInfo_CDMA2000 = "CDMA2000";
    public static String PhoneInfo_2G = "2G";
    public static String PhoneInfo_3G = "3G";
    public static String PhoneInfo_4G = "4G";
    public static String PhoneInfo_AndroidId = "0123456789abcdef";
    public static String PhoneInfo_Imsi = "123456789012345";
    public static String PhoneInfo_ = "00:00:00:00:00:00";
    public static String PhoneInfo_baifenhao = "%";
    public static String PhoneInfo_phone = "phone";
    public static String PhoneInfo_msim = "phone_msim";
    public static String PhoneInfo_wifi = "wifi";
    /**
     * Method names kept as text, alongside the class names below; any lookup by name depends on
     * this exact spelling.
     */
    public static String PhoneInfo_SubscriberId = "getSubscriberId";
    public static String PhoneInfo_Gemini = "getSubscriberIdGemini";
    public static String PhoneInfo_Unknown = "Unknown";
    public static String PhoneInfo_ServiceName = "getServiceName";
    /**
     * Fully qualified class names held as strings, so naming them needs no compile-time dependency
     * on those classes; the second lives in Android's internal package.
     */
    public static String PhoneInfo_Manager = "android.telephony.MSimTelephonyManager";
    public static String PhoneInfo_PhoneFactory = "com.android.internal.telephony.PhoneFactory";
    public static String PhoneInfo_level = "level";
    /**
     * Linux procfs file whose text lists the device's processor details.
     */
    public static String PhoneInfo_cpuinfo = "/proc/cpuinfo";
}
