/*
 * Exposes static entry points for login, payment, subscription, permissions and real-name
 * verification, and forwards each one to a single CommonPurchase object. initApplication or
 * initPurchase runs one-time setup: it loads PlatformConfig and LogConfig, copies the "log"
 * setting into BLog and, when a class name is configured, builds the CommonPurchase through
 * CommonPurchaseFactory and caches its capability flags. Each forwarding method first checks that
 * object with EmptyUtils.checkObject and logs and returns when it is absent. It also catches any
 * Exception from the delegate, so failures are logged instead of thrown. Setup therefore has to
 * come before any other call.
 */
package com.braletor.lib_billing.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.braletor.engine_common.utils.LogConfig;
import com.braletor.engine_common.utils.LogUtils;
import com.braletor.lib_billing.common.config.PlatformConfig;
import com.braletor.lib_billing.common.util.BLog;
import com.braletor.lib_billing.common.util.EmptyUtils;

public class BillStartUp {

    /**
     * Shared by every static method. It stays null when no class name is configured, and then each
     * forwarding method returns early.
     */
    private static CommonPurchase sCommonPurchase;
    /**
     * Guards initPurchaseManager so later setup calls skip reloading configuration and rebuilding
     * the purchase object. The callers set it after setup returns, not inside setup.
     */
    private static boolean isInit = false;

    /**
     * These four flags keep their false default unless setup creates the purchase object. They are
     * read at that point and never refreshed.
     */
    public static boolean isCanLogout = false;//是否支持登出
    public static boolean isSupportRealName = false;//是否支持使用sdk实名认证
    public static boolean isSupportPushVerify = false;//是否支持触发实名认证
    public static boolean isBradedex = false;//是否使用的是自家sdk

    /**
     * Uses the application context and does not call initSdk. initPurchase with an Activity is
     * still needed for that step, and its own setup call then does nothing because isInit is
     * already true.
     */
    public static void initApplication(Application application) {
        LogUtils.d("BillStartUp--initApplication");
        initPurchaseManager(application.getApplicationContext());
        isInit = true;
    }
    /**
     * On a first call this debug line normally prints nothing, because LogConfig is loaded further
     * down and LogUtils sees a null canLog value until then.
     */
    private static void initPurchaseManager(Context context){
        LogUtils.d("BillStartUp--initPurchaseManager");
        if(isInit){
            return;
        }
        // PlatformConfig must be loaded before the get and getReflexClassName calls below.
        // LogConfig is loaded here so LogUtils output can start.
        PlatformConfig.init(context);
        LogConfig.init(context);
        String logValue = PlatformConfig.getInstance().get("log");
        // A missing "log" entry leaves BLog.canLog at whatever value it already had.
        if(logValue != null){
            BLog.canLog = logValue;
        }
        String sReflexClassName = PlatformConfig.getInstance().getReflexClassName();
        // TextUtils.isEmpty treats both null and "" as empty. In that case sCommonPurchase stays
        // null and the flags stay false.
        if(!TextUtils.isEmpty(sReflexClassName)) {
            sCommonPurchase = CommonPurchaseFactory.createCommonPurchase(sReflexClassName);
            isBradedex = sCommonPurchase.isBradedex();
            LogUtils.i("BillStartUp--initPurchase--getPlatformId:"+PlatformConfig.getInstance().getPlatformId());
            // Unlike the other flags, logout support is decided by the factory from the platform
            // id rather than asked of the purchase object.
            isCanLogout = CommonPurchaseFactory.isCanLogout(PlatformConfig.getInstance().getPlatformId());
            LogUtils.i("BillStartUp--initPurchase--isCanLogout:"+isCanLogout);
            isSupportRealName = sCommonPurchase.isSupportRealName();
            LogUtils.i("BillStartUp--initPurchase--isSupportRealName:"+isSupportRealName);
            isSupportPushVerify = sCommonPurchase.isSupportPushVerify();
            LogUtils.i("BillStartUp--initPurchase--isSupportPushVerify:"+isSupportPushVerify);
        }else{
            LogUtils.i("BillStartUp--initPurchase--sReflexClassName is null");
        }
    }

    /**
     * Passes the Activity as the Context for setup, then hands it to initSdk. A repeated call
     * skips setup but reaches initSdk again. The null check below runs after setup, so it only
     * skips initSdk.
     */
    public static void initPurchase(Activity activity) {
        LogUtils.d("BillStartUp--initPurchase");
        //兼容
        initPurchaseManager(activity);
        isInit = true;

        if(EmptyUtils.checkObject(activity)){
            LogUtils.i("BillStartUp--initPurchase--activity is null");
            return;
        }
        if(EmptyUtils.checkObject(sCommonPurchase)){
            LogUtils.i("BillStartUp--initPurchase--sCommonPurchase is null");
            return;
        }
        // Exceptions from SDK initialisation are logged and swallowed, so the caller gets no
        // signal that it failed.
        try {
            sCommonPurchase.initSdk(activity);
        }catch (Exception e){
            LogUtils.i("BillStartUp--initPurchase error : "+e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 登录事件监听
     * @param loginListener
     */
    public static void setLoginListener(LoginListener loginListener) {
        // Nothing is stored here; the listener goes straight to the purchase object. A listener
        // passed before setup creates that object is dropped with only a log line.
        LogUtils.d("BillStartUp--setLoginListener");
        if(EmptyUtils.checkObject(sCommonPurchase)){
            LogUtils.i("BillStartUp--setLoginListener--sCommonPurchase is null");
            return;
        }
        try {
            sCommonPurchase.setLoginListener(loginListener);
        }catch (Exception e){
            LogUtils.i("BillStartUp--setLoginListener error : "+e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Starts login on the purchase object. When setup found no class name, the call is only
     * logged.
     */
    public static void showLogin() {
        LogUtils.d("BillStartUp--showLogin");
        if(EmptyUtils.checkObject(sCommonPurchase)){
            LogUtils.i("BillStartUp--showLogin--sCommonPurchase is null");
            return;
        }
        try {
            sCommonPurchase.login();
        }catch (Exception e){
            LogUtils.i("BillStartUp--showLogin error : "+e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 内购付款事件监听
     * @param payListener
     */
    public static void setPayListener(PayListener payListener) {
        // As with the login listener, a listener passed before the purchase object exists is lost,
        // not queued.
        LogUtils.d("BillStartUp--setPayListener");
        if(EmptyUtils.checkObject(sCommonPurchase)){
            LogUtils.i("BillStartUp--setPayListener--sCommonPurchase is null");
            return;
        }
        try {
            sCommonPurchase.setPayListener(payListener);
        }catch (Exception e){
            LogUtils.i("BillStartUp--setPayListener error : "+e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     *
     * @param productId1 产品id
     * @param productName1 产品名称
     * @param productDesc1 产品描述
     * @param price 产品价格
     * @param currency 货币单位
     * @param cateId 品类id
     * @param areaIso 地区
     * @param extData1 透传参数
     * @param productUnit 产品数量
     * @param type 第三方mall类型
     * @param showDialog 是否显示个人中心充值按钮
     * @param sdkPayAddress 第三方mall支付地址
     */
    public static void buy(String productId1, String productName1, String productDesc1, int price, String currency, int cateId, String areaIso, String extData1
                            , String productUnit, int type, int showDialog, String sdkPayAddress) {
        // All twelve arguments are forwarded in the same order without checks or conversion. price
        // and cateId travel as plain ints, so any unit or range rule lives in the purchase object.
        LogUtils.d("BillStartUp--buy");
        if(EmptyUtils.checkObject(sCommonPurchase)){
            LogUtils.i("BillStartUp--buy--sCommonPurchase is null");
            return;
        }
        try {
            sCommonPurchase.buy(productId1, productName1, productDesc1
                    , price, currency, cateId
                    , areaIso, extData1, productUnit
                    , type, showDialog, sdkPayAddress);
        }catch (Exception e){
            LogUtils.i("BillStartUp--buy error : "+e.getMessage());
            e.printStackTrace();
        }
    }
    /**
     * Alternative entry that forwards one order string unchanged. Unlike the other overload, it
     * writes no debug line first.
     */
    public static void buy(String orderJson) {
        if(EmptyUtils.checkObject(sCommonPurchase)){
            LogUtils.i("BillStartUp--buy--sCommonPurchase is null");
            return;
        }
        try {
            sCommonPurchase.buy(orderJson);
        }catch (Exception e){
            LogUtils.i("BillStartUp--buy error : "+e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 订阅信息
     * @param type 订阅类型
     * @param productId 产品id
     */
    public static void initGooglePay(int type, String productId, int index, String offerToken, String productId2) {
        LogUtils.d("BillStartUp--initGooglePay");
        if(EmptyUtils.checkObject(sCommonPurchase)){
            LogUtils.i("BillStartUp--initGooglePay--sCommonPurchase is null");
            return;
        }
        try {
            sCommonPurchase.initGooglePay(type, productId, index, offerToken, productId2);
        }catch (Exception e){
            LogUtils.i("BillStartUp--initGooglePay error : "+e.getMessage());
            e.printStackTrace();
        }
    }
    /**
     * Returns the purchase object's answer when that object exists and does not throw. Otherwise
     * it falls through to true, so with no purchase object or a throwing delegate the caller sees
     * true.
     */
    public static boolean handleGooglePayResult(int approval, int status, Intent data){
        LogUtils.d("BillStartUp--handleGooglePayResult");
        if(!EmptyUtils.checkObject(sCommonPurchase)){
            try {
                return sCommonPurchase.handleGooglePayResult(approval,status,data);
            }catch (Exception e){
                LogUtils.i("BillStartUp--handleGooglePayResult error : "+e.getMessage());
                e.printStackTrace();
            }
        }

        return true;
    }
    public static void logout() {
        LogUtils.d("BillStartUp--logout");
        if(EmptyUtils.checkObject(sCommonPurchase)){
            LogUtils.i("BillStartUp--logout--sCommonPurchase is null");
            return;
        }
        try {
            sCommonPurchase.logout();
        }catch (Exception e){
            LogUtils.i("BillStartUp--logout error : "+e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 获取需要的权限
     * @return
     */
    public static String[] getPermissions() {
        // Returns null both when there is no purchase object and when the delegate throws. Callers
        // must handle null as well as whatever array the delegate returns.
        LogUtils.d("BillStartUp--getPermissions");
        if(EmptyUtils.checkObject(sCommonPurchase)){
            LogUtils.i("BillStartUp--getPermissions--sCommonPurchase is null");
            return null;
        }
        String[] permissions = null;
        try {
            permissions = sCommonPurchase.getPermissions();
        }catch (Exception e){
            LogUtils.i("BillStartUp--getPermissions error : "+e.getMessage());
            e.printStackTrace();
        }
        return permissions;
    }


    /**
     * 获取用户实名推送所需信息
     * @param verificationInfoListener
     */
    public static void getVerificationInfo(VerificationInfoListener verificationInfoListener) {
        // Hands the listener to the purchase object and returns nothing itself. With no purchase
        // object, the listener is never passed on.
        LogUtils.d("BillStartUp--getVerificationInfo");
        if(EmptyUtils.checkObject(sCommonPurchase)){
            LogUtils.i("BillStartUp--getVerificationInfo--sCommonPurchase is null");
            return;
        }
        try {
            sCommonPurchase.getVerificationInfo(verificationInfoListener);
        }catch (Exception e){
            LogUtils.i("BillStartUp--getVerificationInfo error : "+e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 触发实名认证
     * @param verificationInfoListener
     */
    public static void startVerifyActivity(VerificationInfoListener verificationInfoListener) {
        // Uses the same guard and error handling as getVerificationInfo. Support for triggering
        // verification is separately reported by isSupportPushVerify, which is set during setup.
        LogUtils.d("BillStartUp--startVerifyActivity");
        if(EmptyUtils.checkObject(sCommonPurchase)){
            LogUtils.i("BillStartUp--startVerifyActivity--sCommonPurchase is null");
            return;
        }
        try {
            sCommonPurchase.startVerifyActivity(verificationInfoListener);
        }catch (Exception e){
            LogUtils.i("BillStartUp--startVerifyActivity error : "+e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Forwards the connection listener to the purchase object at call time. Nothing is kept here
     * for a later connect call.
     */
    public static void setGoogleServiceConnectListener(OnGoogleServiceConnectionListener googleServiceConnectionListener) {
        LogUtils.d("BillStartUp--setGoogleServiceConnectListener");
        if(EmptyUtils.checkObject(sCommonPurchase)){
            LogUtils.i("BillStartUp--setGoogleServiceConnectListener--sCommonPurchase is null");
            return;
        }
        try {
            sCommonPurchase.setGoogleServiceConnectListener(googleServiceConnectionListener);
        }catch (Exception e){
            LogUtils.i("BillStartUp--setGoogleServiceConnectListener error : "+e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Asks the purchase object to connect using the given Activity. Failures are logged and not
     * rethrown.
     */
    public static void googleServiceConnect(Activity activity) {
        LogUtils.d("BillStartUp--googleServiceConnect");
        if(EmptyUtils.checkObject(sCommonPurchase)){
            LogUtils.i("BillStartUp--googleServiceConnect--sCommonPurchase is null");
            return;
        }
        try {
            sCommonPurchase.googleServiceConnect(activity);
        }catch (Exception e){
            LogUtils.i("BillStartUp--googleServiceConnect error : "+e.getMessage());
            e.printStackTrace();
        }
    }
}
