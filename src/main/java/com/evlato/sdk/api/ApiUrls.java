/*
 * Holds the SDK's server endpoints as interface constants, each built by appending one shared
 * query suffix from DeviceInfo to a fixed path. As interface fields they are implicitly public,
 * static and final. Every string is therefore computed once, when the interface is first
 * initialised, and then reused. Classes such as ApiClient implement the interface to use the
 * constants unqualified.
 */
package com.evlato.sdk.api;

import com.evlato.sdk.utils.DeviceInfo;

public interface ApiUrls {

    /**
     * Evaluated once at interface initialisation and baked into every URL below, so device details
     * that getPathSuffix would report after that point never reach these strings.
     */
    String commonQuery = DeviceInfo.getPathSuffix();

    /**
     * Each URL is host, version path and commonQuery concatenated directly, with nothing inserted
     * between path and suffix; e.g. appInitUrl is the v2 app-init path immediately followed by the
     * suffix.
     */
    String appInitUrl =             "https://api.gamesdk.example/v2/app-init"             + commonQuery; //app启动
    String deviceActivateUrl =      "https://api.gamesdk.example/v2/device_activate"      + commonQuery; //激活
    String getApiTokenUrl =         "https://api.gamesdk.example/v2/get_api_token"        + commonQuery; //获取访问凭证
    String registerAccountUrl =     "https://api.gamesdk.example/v2/register_account"     + commonQuery; //注册
    String loginAccountUrl =        "https://api.gamesdk.example/v2/login_account"        + commonQuery; //登录
    String registerAnonymousUrl =   "https://api.gamesdk.example/v2/register_anonymous"   + commonQuery; //游客注册
    String loginAnonymousUrl =      "https://api.gamesdk.example/v2/login_anonymous"      + commonQuery; //游客登录
    String getOpenIdUrl =           "https://api.gamesdk.example/v2/get_open_id"          + commonQuery; //获取用户openId
    String refreshTokenUrl =        "https://api.gamesdk.example/v2/refresh_token"        + commonQuery; //刷新token
    String logoutUrl =              "https://api.gamesdk.example/v2/logout"               + commonQuery; //注销帐号
    String otherLoginUrl="https://api.gamesdk.example/v2/other_login"               + commonQuery;

    String accountExistUrl = "https://api.gamesdk.example/v2/account_exist" + commonQuery; // 根据手机号，邮箱查询帐号是否存在
    String mobilePwExistUrl = "https://api.gamesdk.example/v2/mobile/pw_exist" + commonQuery; // 查询手机号码是否设置密码
    String mobileUsedUrl = "https://api.gamesdk.example/v2/mobile/used" + commonQuery; // 根据手机号码查询帐号是否已绑定
    String mobilePwResetUrl = "https://api.gamesdk.example/v2/mobile/pw_reset" + commonQuery;

    String getCodeUrl = "https://api.gamesdk.example/v2/getcode" + commonQuery;                  //获取验证码
    /**
     * Resolves to exactly the same string as registerAccountUrl, since both use the v2
     * register_account path and the same suffix.
     */
    String registerAccountV2Url = "https://api.gamesdk.example/v2/register_account" + commonQuery;
    String loginSmsUrl = "https://api.gamesdk.example/v2/login_sms" + commonQuery;                //通过验证码登录
    String smsPasswordResetUrl = "https://api.gamesdk.example/v2/sms_password_reset" + commonQuery;//重置密码
    String bindMobileUrl = "https://api.gamesdk.example/v2/bind_mobile" + commonQuery;           //绑定手机号码
    String mobileLoginUrl = "https://api.gamesdk.example/v2/mobile/login" + commonQuery;
    String mobileAccountSmsUrl = "https://api.gamesdk.example/v2/mobile/account_sms" + commonQuery;
    String mobileAccountUrl = "https://api.gamesdk.example/v2/mobile/account" + commonQuery;
    String anonymousBindMobileUrl = "https://api.gamesdk.example/v2/anonymous_bind_mobile" + commonQuery;
    String passwordResetUrl = "https://api.gamesdk.example/v2/password_reset" + commonQuery;
    String userInfoUrl = "https://api.gamesdk.example/v2/user_info" + commonQuery;
    String mobileCheckCodeUrl = "https://api.gamesdk.example/v2/mobile/check_code" + commonQuery;
    String mobilePwResetOrLoginUrl = "https://api.gamesdk.example/v2/mobile/pw_reset_or_login" + commonQuery;
    /**
     * Nested under auth/third_account; thirdAccountLoginUrl further down uses the same prefix but
     * ends in login instead of bind_or_login.
     */
    String thirdAccountBindOrLoginUrl = "https://api.gamesdk.example/v2/auth/third_account/bind_or_login" + commonQuery; // 第三方登录

    //支付接口
    String createOrderUrl = "https://api.gamesdk.example/v2/create_order" + commonQuery;
    /**
     * The order endpoints here share the v2/order prefix, while createOrderUrl above sits directly
     * under v2.
     */
    String queryOrderUrl = "https://api.gamesdk.example/v2/order/query" + commonQuery;
    String commonPayVerifyUrl = "https://api.gamesdk.example/v2/order/common_pay_verify" + commonQuery;
    String platformLoginUrl = "https://api.gamesdk.example/v2/platform_login" + commonQuery;
    String thirdAccountLoginUrl = "https://api.gamesdk.example/v2/auth/third_account/login" + commonQuery;
    String orderListUrl = "https://api.gamesdk.example/v2/order/list" + commonQuery;
    String verifyOrderUrl = "https://api.gamesdk.example/v2/order/verify" + commonQuery;// 补单接口
    String bindEventsUrl = "https://api.gamesdk.example/v2/events/bind" + commonQuery;


    /**
     * Sits under commonServer/app-config rather than directly under the version segment like the
     * other endpoints.
     */
    String sdkPublicConfigUrl = "https://api.gamesdk.example/v2/commonServer/app-config/get-sdk-public-config" + commonQuery;

    /**
     * The only endpoint on the v1 path; every other constant uses v2.
     */
    String acceptedEventListUrl = "https://api.gamesdk.example/v1/event/list-accepted-event" + commonQuery;

}
