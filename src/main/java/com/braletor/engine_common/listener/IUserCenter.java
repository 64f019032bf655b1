/*
 * Declares the account, payment, reporting, web, sensor and album calls that a platform component
 * provides. Only getPhoneMessages and getPhoneNotchInfo return a value. Every other call is void,
 * so any result can only come back through the listeners handed over by the set methods.
 */
package com.braletor.engine_common.listener;

import android.app.Activity;
import android.content.Context;

public interface IUserCenter {
    void init(Context context);

    void launchPurchase(String productId);

    /**
     * The twelve-argument form. The next overload inserts zoneName after roleName, and the last
     * one also appends notifyUrl. Because zoneName sits mid-list, a caller switching overloads
     * must shift every later argument.
     */
    void launchPurchase(String userId, String productId, String productName, int productQuantity,
                        String customOrderNo, int zoneId, String roleId, String roleName,
                        int roleLevel, int vipLevel, int amount, String extraInfo);

    void launchPurchase(String userId, String productId, String productName, int productQuantity,
                        String customOrderNo, int zoneId, String roleId, String roleName, String zoneName,
                        int roleLevel, int vipLevel, int amount, String extraInfo);

    void launchPurchase(String userId, String productId, String productName, int productQuantity,
                        String customOrderNo, int zoneId, String roleId, String roleName, String zoneName,
                        int roleLevel, int vipLevel, int amount, String extraInfo, String notifyUrl);

    /**
     * A varargs Object parameter: the compiler checks neither the count nor the types.
     * Implementation and callers must agree on the argument layout, and this holds for every
     * Object method below.
     */
    void alterCurrency(Object... args);

    // 用户登录成功
    void roleLogin(Object... jsonObject);

    // 创建角色
    void roleRegister(Object... jsonObject);

    // 上报崩溃日志
    void postCrashLog(Object... jsonObject);

    // 上报错误日志
    void postErrorLog(Object... jsonObject);

    // 自定义事件
    void customizeEvent(Object... jsonObject);//自定义参数

    // 自定义事件上报阿里云
    void customizeEventToALiYun(Object... jsonObject);

    // 玩家领取任务
    void taskStart(Object... jsonObject);

    // 玩家任务进行中
    void taskProcessing(Object... jsonObject);

    // 玩家完成任务
    void taskFinish(Object... jsonObject);

    // 广告事件
    void adCustomizeEvent(Object... jsonObject);

    void operateFinal(Object... jsonObject);

    // 玩家进行某事件的步骤开始调用
    void stepStart(Object... jsonObject);

    // 玩家进行某事件的步骤结束调用
    void stepEnd(Object... jsonObject);

    // 玩家支付调用
    void payRequest(Object... jsonObject);

    // 玩家支付成功回调
    void paySuccess(Object... jsonObject);

    // 玩家支付失败回调
    void payFail(Object... jsonObject);

    // 玩家支付取消回调
    void payCancel(Object... jsonObject);


    void logout();

    void restartApp();

    void setLoginListener(ILoginListener listener);
    void setLoaderListener(ILoaderLister listener);
    void setPayListener(IPayListener listener);


    void getHotUpdateConfig(int versionId);//int

    void setHotUpdateLoadListener(IHotUpdateLoadListener loadListener);

    /**
     * Eight parameters, all Strings after the int userType, so swapped values compile without
     * warning.
     */
    void addThirdUser(int userType, String appId, String appKey, String nickName, String pictureUrl, String uid, String account, String ext);

    void thirdVerificationInfo(int type);

    void setThirdVerificationResultLister(IThirdVerificationResultListener verificationResultLister);

    void setIsVerificationResultListener(IIsVerificationResultListener verificationResultListener);

    void setIdCardVerificationResultLister(IIdCardVerificationResultListener idCardVerificationResultLister);

    void setVerificationResultListener(IVerificationResultListener verificationResultListener);

    /**
     * Spelled with a capital I, unlike the other methods, so callers must match that exact name.
     */
    void IdCardVerification(String name, String idCard);//name 姓名  idCard 身份证号码

    void queryOrder(String initOrderNo);

    void isRealNameVerification();

    void loginThirdAccount(String accountUrl);

    void setThirdLoginListener(IThirdLoginListener thirdLoginListener);

    void setCreateOrderListener(ICreateOrderListener createOrderListener);

    void commonPayVerify(String payOrderNo);

    void renewPostCommonPayVerify(String payOrderNo);

    void bindO7UID(String appleId);

    void accountAuthToGameTime();

    /**
     * The shorter overload takes only mode; this one adds margin and floatingType.
     */
    void setFloatViewLocation(int mode);
    void setFloatViewLocation(int mode, int margin, int floatingType);
    void showFloatView();
    void hiddenFloatView();
    void startUserCenter();

    void setLogFileEnable(boolean enable, int level);

    String getPhoneMessages();


    /**
     * Takes an int vip_type beside the URL; goToWebDialog has the same parameter list.
     */
    void  goToWeb(String webUrl, int vip_type);

    void setABTestVersionLoadListener(IABTestVersionLoadListener listener);

    void getABTestVersion();
    void  gotoMarket();
    String getPhoneNotchInfo();

    void initAliyunParameter(String veryBalloon, String spiritAction, String minimumMachine);

    void startVibrate(long time);

    /**
     * Five String parameters in a row, so keep the positional order, since swapped values still
     * compile.
     */
    void sendAliyun(String veryBalloon, String spiritAction, String keepAction, String minePrime, String informReturn);
    void goToWebDialog(String webUrl, int vip_type);

    void startVerifyActivity();
    void showLogin(Activity activity);

    /**
     * Both setters take the same IIsFirstRunListener type, so one implementation can be registered
     * with either.
     */
    void setIsFirstLoginListener(IIsFirstRunListener listener);
    void setIsFirstRunListener(IIsFirstRunListener listener);
    void obtainSign(String sign, String keyValue);

    void setObtainSignListener(IObtainSignListener signListener);


    // 启动陀螺仪传感器
    void startGyroscopeSensor();

    //启动重力传感器
    void startGravitySensor();

    //设置传感器监听
    void setSensorListener(ISensorListener SensorListener);

    void jumpPhotoAlbum();

    void setPhotoAlbumListener(IPhotoAlbumListener listener);

    void showPermissions(Activity activity);
}
