/*
 * Compile-time constants shared across the SDK layer: result codes, parameter keys, a config
 * endpoint, callback names, ad and analytics event names, and integer event ids grouped in nested
 * interfaces. The class has no behaviour of its own, so a string only matters where other code
 * compares or sends it, and it is matched by its literal value, not by the constant's name. Almost
 * every field is a constant expression that Java inlines into calling classes at compile time, so
 * changing a value means recompiling those callers.
 */
package com.braletor.main;

public class Constant {
    /**
     * NO_EXIT_WINDOW, HAS_EXIT_WINDOW, GAME_TYPE_SINGLE and ENABLE_SCREEN_ALWAYS_ON reuse the
     * values "0" and "1", so a received "1" means something only together with the key it came
     * under.
     */
    public final static String NO_EXIT_WINDOW = "0";
    public final static String HAS_EXIT_WINDOW = "1";
    public final static String GAME_TYPE_SINGLE = "1";
    public final static String GAME_TYPE_NET = "2";
    public final static int COMMON_THIRD_ACCOUNT_TYPE = 11;
    public final static String ENABLE_SCREEN_ALWAYS_ON = "1";
    /**
     * SUCCESS through ERROR number result states 1 to 5. PAY below uses a different scheme, where
     * 1 means FAIL, so a code has to be read against the set that produced it.
     */
    public final static int SUCCESS = 1;
    public final static int PAYING = 2;
    public final static int FAIL = 3;
    public final static int CANCEL = 4;
    public final static int ERROR = 5;
    public final static int ACOUNT_TYPE_GUESS = 1;
    public final static int LIMIT_TYPE = 1;
    /**
     * SP is the only field here without final, so it is not inlined, and any code that reassigns
     * it changes the name that every later reader gets.
     */
    public static String SP = "UserCenterShare";
    public static final String IS_FIRST_RUN = "is_first_run";
    public static final String IS_FIRST_LOGIN = "is_first_login";

    /**
     * FIELD holds string keys for named values exchanged with callers. Interface fields are
     * implicitly public static final. The keys mix snake_case and camelCase exactly as written
     * (for example roleInfo beside role_name), and a consumer must match that spelling.
     */
    public interface FIELD {
        String OPEN_ID = "open_id";
        String PARTY_ID = "party_id";
        String TOKEN = "token";
        String CODE = "code";
        String REAL_CURRENCY_AMOUNT = "real_currency_amount";
        String REAL_CURRENCY_TYPE = "real_currency_type";
        String HISTORY_RECHARGE = "history_recharge";
        String SVIP_REMAIN = "svip_remain";
        String VIP_TYPE = "vip_type";
        String VIP_REMAIN = "vip_remain";
        String CURRENCY_BALANCE_INFO = "currency_balance_info";
        String EXTRA_STR = "extra_str";
        String SCREEN_ALWAYS_ON = "screen_always_on";


        //0为不显示退出界面，1为显示退出界面（作为ext字段，传递给android）
        String EXT_PARAMS = "extParams";
        //0为不显示退出界面，1为显示退出界面（作为extra_params字段，传递给ios）
        String EXTRA_PARAMS = "extra_params";
        //游戏单机游戏/网络游戏 1-单机 2-网游
        String MODE = "mode";
        String RESULT = "result";

        String SERVER_ID = "server_id";
        String ROLE_CREATE_TIME = "role_create_time";
        String ROLE_ID = "role_id";
        String ROLE_NAME = "role_name";
        String ROLE_LEVEL = "role_level";
        String CP_ORDER_ID = "cp_order_id";
        String JK_ORDER_ID = "jk_order_id";
        String IAP_ID = "iap_id";
        String GOODS_NAME = "goods_name";
        String H5_GAME_URL = "h5_game_url";
        String ROLE_INFO = "roleInfo"; //游戏角色信息
        String ACCOUNT_TYPE = "account_type";
        String PLATFORM_ID = "platform_id";
        String THIRD_LOGIN_MESSAGE = "third_login_message";
        String ACCOUNT_NAME = "account_name";
        String ACCESS_TOKEN = "access_token";
        /**
         * ORDER_INFO and ORDER_INFO1 differ only in key spelling, orderInfo versus order_info. A
         * reader has to use the same one its producer wrote, or the lookup misses the value.
         */
        String ORDER_INFO = "orderInfo"; //游戏订单
        String ORDER_INFO1 = "order_info"; //游戏订单
        String APP_ID = "app_id"; //应用ID
        String SIGN_TYPE = "sign_type"; //签名类型
        String SIGN_STR = "sign_str"; //签名字符串
        String TASK_ID = "task_id"; //任务id
        String TASK_NAME = "task_name"; //任务名称
        String TASK_USED_TIME = "task_used_time"; //任务完成时间
        String TASK_TYPE = "task_type"; //任务类型
        String TASK_STATUS = "task_status"; //任务状态
        String STEP_ID = "step_id"; //步骤id
        String STEP_NAME = "step_name"; //步骤名称
        String STEP_USED_TIME = "step_used_time"; //步骤完成时间
    }

    /**
     * URL joins BASE_HOST and a fixed path by concatenation, which is still a constant expression.
     * GAME_CONFIG_DATA therefore resolves at compile time, and changing BASE_HOST moves every
     * derived endpoint with it.
     */
    public interface URL {
        String BASE_HOST = "https://api.sdk-backend.example";
        String GAME_CONFIG_DATA = BASE_HOST + "/v1/commonServer/getConfigData";
        String POST = "POST";
    }

    /**
     * PAY has its own numbering: 0 success, 1 fail, -1 cancel, -2 processing. Inside this
     * interface the short names mean these values, but Constant.SUCCESS (1) and
     * Constant.PAY.SUCCESS (0) differ, so qualify the name when comparing pay results.
     */
    public interface PAY {
        int SUCCESS = 0;
        int FAIL = 1;
        int CANCEL = -1;
        int PROCESSING = -2;
    }


    //分享图片代码为2
    public static final int WECHAT_SHARE_IMAGE = 2;
    //分享文字代码为1
    public static final int WECHAT_SHARE_TEXT = 1;
    //分享网页代码为3
    public static final int WECHAT_SHARE_WEBPAGE = 3;
    //无分享
    public static final int WECHAT_NO_TYPE = -1;

    public static final String UNITY_PARAM = "JKSdk";
    // 分享回调
    public static final String UNITY_SHARE_CALLBACK = "UNITY_SHARE_CALLBACK";
    /**
     * UNITY_ and COCOS_ constants with matching names use two spellings, camelCase here and
     * snake_case below, for example paySuccess versus pay_success. Only the paying value is
     * identical in both sets.
     */
    public static final String UNITY_SHARE_CANCEL = "shareCancel";
    public static final String UNITY_SHARE_SUCCESS = "shareSuccess";
    public static final String UNITY_SHARE_ERROR = "shareError";
    public static final String UNITY_PAYING = "paying";
    public static final String UNITY_PAY_SUCCESS = "paySuccess";
    public static final String UNITY_PAY_CANCEL = "payCancel";
    public static final String UNITY_PAY_FAIL = "payFail";
    public static final String UNITY_LOADER_SUCCESS = "loaderSuccess";
    public static final String UNITY_LOADER_FAIL = "loaderFail";
    public static final String UNITY_LOGIN_SUCCESS = "loginSuccess";
    public static final String UNITY_LOGOUT_SUCCESS = "logoutSuccess";
    public static final String UNITY_LOGIN_ERROR = "loginError";
    public static final String UNITY_ONE_KEY_SHARE_CANCEL = "oneKeyShareCancel";
    public static final String UNITY_ONE_KEY_SHARE_FAIL = "oneKeyShareFail";
    public static final String UNITY_ONE_KEY_SHARE_SUCCESS = "oneKeyShareSuccess";
    public static final String UNITY_LOCATION_MSG = "locationMsg";
    public static final String UNITY_GRAVITY_MSG = "gravityMsg";
    public static final String UNITY_GYROSCOPE_MSG = "gyroscopeMsg";
    public static final String UNITY_PUSH_MSG = "pushMsg";
    public static final String UNITY_PUSH_ERROR_MSG = "pushErrorMsg";
    public static final String UNITY_PHOTO_ALBUM_SUCCESS = "photoAlbumSuccess";
    public static final String UNITY_PHOTO_ALBUM_ERROR = "photoAlbumError";
    public static final String UNITY_PUSH_TOKEN = "pushToken";

    public static final String UNITY_CS_LISTENER_SUCCESS = "csListenerSuccess";
    public static final String UNITY_CS_LISTENER_FAILURE = "csListenerFailure";
    public static final String UNITY_CS_CLICK_NOTIFICATION = "csClickNotification";
    public static final String UNITY_CS_PUSH_MESSAGING = "csPushMessaging";
    public static final String UNITY_GET_CAPTURE = "getCapture";

    public final static String COCOS_PAYING = "paying";
    public final static String COCOS_PAY_SUCCESS = "pay_success";
    public final static String COCOS_PAY_CANCEL = "pay_cancel";
    public final static String COCOS_PAY_FAIL = "pay_fail";
    public final static String COCOS_LOADER_SUCCESS = "loader_success";
    public final static String COCOS_LOADER_FAIL = "loader_fail";
    public final static String COCOS_LOGIN_SUCCESS = "login_success";
    public static final String COCOS_LOGOUT_SUCCESS = "logout_success";
    public final static String COCOS_LOGIN_ERROR = "login_error";

    public final static String AD_VIEW_DATA = "adViewData";
    public final static String AD_STATUS = "adStatus";
    public final static String AD_BANNER = "banner";
    public final static String AD_FULL_SCREEN = "full_screen";
    public final static String AD_INTERSTITIAL = "interstitial";
    public final static String AD_START_SCREEN = "start_screen";
    public final static String AD_VIDEO = "video";

    /**
     * Receivers should compare against these constants rather than retype the strings, because a
     * value need not spell out its constant's name, as AD_SHOW_COMPLETE shows.
     */
    public final static String AD_FETCH_SUCCESS = "adFetchSuccess";
    public final static String AD_FETCH_FAIL = "adFetchFail";
    public final static String AD_FETCH_INTERSTITIAL = "adFetchInterstitial";
    public final static String AD_FETCH_VIDEO = "adFetchVideo";

    public final static String AD_CLOSE = "adClose";
    public final static String AD_CLICK = "adClick";
    public final static String AD_SHOW_COMPLETE = "adShowCmplete";
    public final static String AD_SHOW_FAIL = "adShowFail";
    public final static String AD_SHOW_FINISH = "adShowFinish";
    public final static String AD_SHOW_SUCCESS = "adShowSuccess";

    /**
     * AD_ERROR_CODE and AD_ERROR_MSG are snake_case, while AD_POSITION_ID and REAL_AMOUNT are
     * camelCase. Lookups are sensitive to both case and underscores.
     */
    public final static String AD_ERROR_CODE = "ad_errcode";
    public final static String AD_ERROR_MSG = "ad_errmsg";
    public final static String AD_POSITION_ID = "adPositionId";
    public final static String REAL_AMOUNT = "realAmount";


    public final static String CHECK_PERMISSION_GRANTED = "checkPermissionGranted";
    public final static String PERMISSION_REQUEST_RESULT = "permissionRequestResult";

    /**
     * The callback names differ in casing: the ABTest value ends in CallBack and the hot-update
     * value ends in Callback, so each must be used exactly as declared.
     */
    public final static String LOGIN_SUCCESS_RETURN = "loginSuccessReturn";
    public final static String IS_EXIT_WINDOW = "isExitWindow";
    public final static String GET_PRODUCT_LIST= "getProductList";
    public final static String GET_SUBSCRIPTION_LIST= "getSubscriptionList";
    public final static String GET_FRIENDS_LIST= "getFriendsList";
    public final static String GET_ABTEST_VERSION_CALL_BACK = "getABTestVersionCallBack";
    public final static String GET_HOT_UPDATE_CONFIG_CALL_BACK ="getHotUpdateConfigCallback" ;


    public static final String BLACK_PURCHASE_MANAGER = "BlackPurchaseManager";

    /**
     * appflyer 广告常量
     */
    public final static String AD_APPFLYER_INTERSTITIAL = "ads_Interstitial_";
    /**
     * Each of these values ends in an underscore, so text appended to one starts directly after it
     * without another separator.
     */
    public final static String AD_APPFLYER_REWARDED = "ads_Rewarded_";
    public final static String AD_APPFLYER_BANNER = "ads_Banner_";

    /**
     * 渠道id
     */
    public final static String CHINNEL_ID = "YOUR_CHANNEL_ID";
    /**
     * 贴片id
     */
    public final static String PLCAEMENT_ID = "YOUR_PLACEMENT_ID";

    /**
     * Integer event ids, mostly hex and a few negative. Every value in this interface is distinct,
     * which keeps the ids unambiguous when they are compared as plain ints, so a new id must not
     * reuse one. StartActivity.jumpActivity fires READY_START_MAIN_ACTIVITY when no target_action
     * is configured.
     */
    public interface EVENTID {
        int ROLE_LOGIN = 0x71;
        int ROLE_REGISTER = 0x70;
        int GAME_ROLE_INFO = 0x3f4;
        int LOGIN_SUCCESS_INFO = 0x1bd4;
        int THIRD_LOGIN_SUCCESS_EVENT = 0xb5;
        int THIRD_LOGIN_FAIL_EVENT = 0xb6;
        int THIRD_LOGIN_REQUEST = 0xb4;
        int STEP_START = 0x86;
        int STEP_END = 0x87;
        int TASK_START = 0x88;
        int TASK_PROCESSING = 0x89;
        int TASK_FINISH = 0x8a;
        int THIRD_LOGIN = 0x44c;
        int CAPTURE_SCREEN = 0x3f7;
        int READY_START_MAIN_ACTIVITY = 0x1bd3;
        /**
         * CAPTURE_SCREEN_ID and the two ACTIVITY_ON_ ids are negative but are ordinary int ids,
         * and they also stay distinct from the positive values.
         */
        int CAPTURE_SCREEN_ID = -0x1388;

        int ACTIVITY_ON_CONFIGURATION_CHANGE = -0xE;
        int ACTIVITY_ON_REQUEST_PERMISSIONS_RESULT = -0x7d1;

        int PERMISSION_CANCEL_EVENT = 0xc1;

        int GET_PHONE_INFO = 0x4b1;

        int EXTRA_INITIALIZATION = 0x3f3;

        int AD_EVENT_QUEST = 0x8e;
        int AD_EVENT_SHOW = 0x8f;
        int AD_EVENT_CLICK = 0x90;
        int AD_EVENT_COMPLETE = 0x91;

        int GENERAL_PARAMETERS = 0x3f6;
        /**
         * The THIRD_ ids from 0x44c to 0x457 form one unbroken run, but their declaration order
         * does not follow numeric order (0x452 is declared after 0x453), so look ids up by name,
         * not by position.
         */
        int THIRD_LOGIN_SUCCESS = 0x451;
        int THIRD_LOGIN_FAIL = 0x454;
        int THIRD_GET_SIGN_SUCCESS = 0x453;
        int THIRD_CREATE_ORDER_SUCCESS = 0x452;
        int THIRD_PAY_SIGN = 0x44d;
        int THIRD_PAY_VERIFY_ORDER = 0x44e;
        int THIRD_PAY_RE_VERIFY_ORDER = 0x44f;
        int THIRD_QUERY_ORDER = 0x450;
        int THIRD_GET_SIGN_FAIL = 0x456;
        int THIRD_CREATE_ORDER_FAIL = 0x455;
        int THIRD_CREATE_ORDER = 0x457;

        int THIRD_QUERY_SUBSCRIPTION = 0x4b2;
    }

    /**
     * Each O7_GROUPID_ value heads the event names declared after it: session with log-in and
     * heartbeat, ads with the hyphenated ad events, and purchase with be_verification.
     */
    public final static String O7_GROUPID_SESSION = "session";
    public final static String O7_LOGIN_SUCCESS = "log-in";
    public final static String O7_HEART_BEAT = "heartbeat";

    public final static String O7_GROUPID_ADS = "ads";
    public final static String O7_ADS_INTERSTITIAL_LOADED = "interstitial-loaded";
    public final static String O7_ADS_INTERSTITIAL_REQUESTED = "interstitial-requested";
    public final static String O7_ADS_INTERSTITIAL_FAILED = "interstitial-failed";
    public final static String O7_ADS_REQUEST_FAIL = "request-fail";
    public final static String O7_ADS_LOAD_FAIL = "load-fail";
    public final static String O7_ADS_INTERSTITIAL_SHOWN = "interstitial-shown";
    public final static String O7_ADS_INTERSTITIAL_SHOWN_FAILED = "interstitial-shown-failed";
    public final static String O7_ADS_VIDEO_REQUESTED = "video-requested";
    public final static String O7_ADS_VIDEO_REQUESTED_FAILED = "video-requested-failed";
    public final static String O7_ADS_VIDEO_LOADED = "video-loaded";
    public final static String O7_ADS_VIDEO_SHOWN= "video-shown";
    public final static String O7_ADS_VIDEO_SHOWN_FAILED= "video-shown-failed";
    public final static String O7_ADS_VIDEO_SHOWN_COMPLETE = "video-shown-complete";
    public final static String O7_ADS_SPLASH_SHOWN = "splash-shown";
    public final static String O7_ADS_SPLASH_SHOWN_FAILED = "splash-shown-failed";

    /**
     * 支付成功
     */
    public final static String O7_PAY_SUCCESS_GROUPID = "purchase";
    public final static String O7_PAY_SUCCESS = "be_verification";
    /**
     * This value is snake_case, unlike the hyphenated O7 event names above it, even though it is
     * declared in the purchase block.
     */
    public final static String O7_ADS_SPLASH_EVENT = "o7_ads_splash_event";

    /**
     * 广告配置加载结果
     */
    public final static String LOAD_AD_CONFIG_SUCCESS = "load_ad_config_success";

    /**
     * Pairs with LOAD_AD_CONFIG_SUCCESS; the two values share the load_ad_config_ prefix and
     * differ only in the last word.
     */
    public final static String LOAD_AD_CONFIG_FAIL = "load_ad_config_fail";
}
