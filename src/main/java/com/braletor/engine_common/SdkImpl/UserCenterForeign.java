/*
 * Adapts the engine's user-center, lifecycle, share and Facebook interfaces onto the
 * Initialization SDK facade and FirebaseShare, through a singleton created on first use. When the
 * instance is built, it reads the "UserCenterSdk" key from SdkConfig and sets sdkWorked only when
 * that value is exactly "foreign". Each method that forwards to the SDK checks that flag first and
 * returns early when it is off. The exceptions are the two Aliyun methods and the two A/B test
 * methods. Listener setters wrap the engine listener in the matching SDK listener type, so SDK
 * callbacks are relayed, some with a log line first. Many interface methods have empty bodies or
 * stop after the flag check, so calling them here has no effect.
 */
package com.braletor.engine_common.SdkImpl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.braletor.engine_common.listener.IABTestVersionLoadListener;
import com.braletor.engine_common.listener.ICreateOrderListener;
import com.braletor.engine_common.listener.IFacebook;
import com.braletor.engine_common.listener.IGameFriendsListener;
import com.braletor.engine_common.listener.IHotUpdateLoadListener;
import com.braletor.engine_common.listener.IIdCardVerificationResultListener;
import com.braletor.engine_common.listener.IIsFirstRunListener;
import com.braletor.engine_common.listener.IIsVerificationResultListener;
import com.braletor.engine_common.listener.ILifeCycle;
import com.braletor.engine_common.listener.ILoaderLister;
import com.braletor.engine_common.listener.ILoginListener;
import com.braletor.engine_common.listener.IObtainSignListener;
import com.braletor.engine_common.listener.IPayListener;
import com.braletor.engine_common.listener.IPhotoAlbumListener;
import com.braletor.engine_common.listener.IProductQueryListener;
import com.braletor.engine_common.listener.ISensorListener;
import com.braletor.engine_common.listener.IShareListener;
import com.braletor.engine_common.listener.ISubscribeListener;
import com.braletor.engine_common.listener.IThirdLoginListener;
import com.braletor.engine_common.listener.IThirdVerificationResultListener;
import com.braletor.engine_common.listener.IUserCenter;
import com.braletor.engine_common.listener.IUserCenterShare;
import com.braletor.engine_common.listener.IVerificationResultListener;
import com.braletor.engine_common.utils.LogUtils;
import com.braletor.engine_common.utils.SdkConfig;
import com.quanorix.firebaselib.event.GameFriendsProvider;
import com.quanorix.firebaselib.listener.ShareListener;
import com.quanorix.firebaselib.share.FirebaseShare;
import com.quanorix.listener.ABTestVersionLoadListener;
import com.quanorix.listener.ThirdLoginListener;
import com.evlato.sdk.CreateOrderListener;
import com.evlato.sdk.Initialization;
import com.evlato.sdk.PayListener;
import com.evlato.sdk.ProductQueryListener;
import com.evlato.sdk.SubscribeListener;
import com.evlato.sdk.oauth.LoginListener;

/**
 * Forwards each engine-side call to the SDK or does nothing. It holds no state of its own apart
 * from the config value and the sdkWorked flag, both fixed when the singleton is built.
 */
public class UserCenterForeign implements IUserCenter, ILifeCycle, IUserCenterShare, IFacebook {

    /**
     * This field initializer runs before the constructor body, so the switch in the constructor
     * already sees the configured value. The constructor needs a non-null value, because switching
     * on a null String throws NullPointerException.
     */
    private String userCenterSdk = SdkConfig.getInstance().getKey("UserCenterSdk");

    /**
     * This is the one shared instance, set lazily by getInstance and never reset.
     */
    private static UserCenterForeign userCenter;

    /**
     * The master switch for the whole adapter. It is written only in the constructor, so changing
     * the config key later has no effect on an existing instance.
     */
    private boolean sdkWorked;

    private static final String LOCAL = "local";
    private static final String FOREIGH = "foreign";
    private static final String FALSE = "false";

    /**
     * Uses double-checked creation. The outer null test skips locking once the instance exists.
     * The inner test, under the class lock, stops two threads that both saw null from each
     * building an instance.
     */
    public static UserCenterForeign getInstance() {
        if (userCenter == null) {
            synchronized (UserCenterForeign.class) {
                if (userCenter == null) {
                    userCenter = new UserCenterForeign();
                }
            }
        }
        return userCenter;
    }

    private UserCenterForeign() {
        LogUtils.d("UserCenterForeign--userCenterSdk:" + userCenterSdk);
        // The match is exact and case-sensitive. "foreign" turns the SDK on. "local", "false",
        // "Foreign" or any other string all fall through to the default branch and turn it off.
        switch (userCenterSdk) {
            case FOREIGH:
                sdkWorked = true;
                break;
            case LOCAL:
            case FALSE:
            default:
                sdkWorked = false;
                break;
        }
        LogUtils.d("UserCenterForeign--sdkWorked:" + sdkWorked);
    }

    /**
     * Hands the context to Initialization.init only when the SDK is on. When it is off, no SDK
     * setup happens, and later forwarded calls are skipped by their own flag checks anyway.
     */
    @Override
    public void init(Context context) {
        if (!sdkWorked) {
            return;
        }
        LogUtils.d("UserCenterForeign--init");
        Initialization.init(context);
    }

    /**
     * Reports loading as successful at once, on the caller's thread, without waiting for any SDK
     * work. When the SDK is off, the listener is never called at all, neither with success nor
     * with failure.
     */
    @Override
    public void setLoaderListener(final ILoaderLister listener) {
        if (!sdkWorked) {
            return;
        }
        LogUtils.d("UserCenterForeign--setLoaderListener");
        listener.onSuccess();
    }

    /**
     * Opens the SDK login UI for the given activity. The outcome arrives through the listener
     * registered in setLoginListener, not through a return value.
     */
    @Override
    public void showLogin(Activity activity) {
        if (!sdkWorked) {
            return;
        }
        LogUtils.d("UserCenterForeign--showLogin");
        Initialization.showLogin(activity);
    }

    /**
     * Forwards the activity-create hook to the SDK only when it is on. The other lifecycle methods
     * follow the same pattern with their own hooks.
     */
    @Override
    public void onCreate(Activity activity){
        if (!sdkWorked) {
            return;
        }
        LogUtils.d("UserCenterForeign--onCreate");
        Initialization.onActivityCreate(activity);
    }

    /**
     * Apart from the flag check this does nothing, so no start event reaches the SDK.
     */
    @Override
    public void onStart() {
        if (!sdkWorked) {
            return;
        }
    }

    /**
     * Reports the resume first, then opens a page-tracking span named by
     * activity.getLocalClassName(). For example, an activity class "com.game.ui.MainActivity" in
     * package "com.game" gives the page name "ui.MainActivity". onPause closes the same span.
     */
    @Override
    public void onResume(Activity activity) {
        if (!sdkWorked) {
            return;
        }
        LogUtils.d("UserCenterForeign--onResume");
        Initialization.onActivityResume();
        Initialization.onPageStart(activity,activity.getLocalClassName());
    }

    /**
     * Mirrors onResume in reverse order: the pause hook first, then onPageEnd, which closes the
     * page span that onResume opened.
     */
    @Override
    public void onPause(Activity activity) {
        if (!sdkWorked) {
            return;
        }
        LogUtils.d("UserCenterForeign--onPause");
        Initialization.onActivityPause();
        Initialization.onPageEnd();
    }

    @Override
    public void onStop() {
        if (!sdkWorked) {
            return;
        }
        LogUtils.d("UserCenterForeign--onStop");
        Initialization.onActivityStop();
    }

    /**
     * These overloads without parameters are empty and take no flag check. The result forwarding
     * that does reach FirebaseShare lives in the three-argument onActivityResult.
     */
    @Override
    public void onSaveInstanceState(){
    }

    @Override
    public void onDestroy() {
        if (!sdkWorked) {
            return;
        }
        LogUtils.d("UserCenterForeign--onDestroy");
        Initialization.onActivityDestroy();
    }

    @Override
    public void onRestart() {
        if (!sdkWorked) {
            return;
        }
        LogUtils.d("UserCenterForeign--onRestart");
        Initialization.onActivityRestart();
    }

    @Override
    public void onActivityResult(){
    }

    @Override
    public void onNewIntent(){
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
    }

    /**
     * Always returns false, whatever sdkWorked says, and does no other work.
     */
    @Override
    public boolean onBackPressed(){
        return false;
    }

    @Override
    public void showPermissions(Activity activity) {
        if (!sdkWorked) {
            return;
        }
        LogUtils.d("UserCenterForeign--showPermissions");
        Initialization.showPermissions(activity);
    }

    /**
     * Returns the empty string rather than null when the SDK is off. Callers can therefore test
     * the result for emptiness without a null check.
     */
    @Override
    public String getPhoneMessages() {
        if (!sdkWorked) {
            return "";
        }
        return Initialization.getPhoneMessages();
    }

    @Override
    public void isRealNameVerification() {
    }

    /**
     * Passes the args array on to the SDK as given, without reading or checking its elements. The
     * role, pay, step, task and event forwarders below work the same way.
     */
    @Override
    public void roleLogin(Object... args) {
        if (!sdkWorked) {
            return;
        }
        LogUtils.d("UserCenterForeign--roleLogin");
        Initialization.roleLogin(args);
    }

    @Override
    public void roleRegister(Object... args) {
        if (!sdkWorked) {
            return;
        }
        LogUtils.d("UserCenterForeign--roleRegister");
        Initialization.roleRegister(args);
    }

    /**
     * Prepares FirebaseShare with the activity. The share calls below also go straight to
     * FirebaseShare, and they are guarded only by the same sdkWorked flag.
     */
    @Override
    public void shareInit(Activity activity) {
        if (!sdkWorked) {
            return;
        }
        LogUtils.d("UserCenterForeign--shareInit");
        FirebaseShare.init(activity);
    }

    @Override
    public void googleShare(String title, String contentUrl, String mimeType) {
        if (!sdkWorked) {
            return;
        }
        LogUtils.d("UserCenterForeign--googleShare");
        FirebaseShare.googleShare(title, contentUrl, mimeType);
    }

    /**
     * These two overloads each forward to the FirebaseShare overload with the same arguments.
     * Their log tags end in 2 and 1, which tells the two apart in the logs.
     */
    @Override
    public void facebookShare(String imagePath, String title) {
        if (!sdkWorked) {
            return;
        }
        LogUtils.d("UserCenterForeign--facebookShare2");
        FirebaseShare.facebookShare(imagePath, title);
    }

    @Override
    public void facebookShare(String imagePath) {
        if (!sdkWorked) {
            return;
        }
        LogUtils.d("UserCenterForeign--facebookShare1");
        FirebaseShare.facebookShare(imagePath);
    }

    @Override
    public void twitterShare(String imagePath, String title, String facebookMsg) {
        if (!sdkWorked) {
            return;
        }
        LogUtils.d("UserCenterForeign--twitterShare");
        FirebaseShare.twitterShare(imagePath,title,facebookMsg);
    }

    /**
     * Unlike the empty onActivityResult without parameters, this overload passes the result
     * through to FirebaseShare. Share flows that return through an activity result depend on this
     * call.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!sdkWorked) {
            return;
        }
        LogUtils.d("UserCenterForeign--onActivityResult3");
        FirebaseShare.onActivityResult(requestCode,resultCode,data);
    }

    @Override
    public void unregisterBroadrecevicer() {
        if (!sdkWorked) {
            return;
        }
        LogUtils.d("UserCenterForeign--unregisterBroadrecevicer");
        FirebaseShare.unregisterBroadrecevicer();
    }

    /**
     * Wraps the engine listener in a FirebaseShare ShareListener. Each of the three outcomes logs
     * a line and then calls the same-named method on the engine listener.
     */
    @Override
    public void setOnShareListener(final IShareListener iShareListener) {
        if (!sdkWorked) {
            return;
        }
        LogUtils.d("UserCenterForeign--setOnShareListener");
        FirebaseShare.setOnShareListener(new ShareListener() {
            @Override
            public void onSuccess() {
                LogUtils.d("UserCenterForeign--onSuccess");
                iShareListener.onSuccess();
            }

            @Override
            public void onCancel() {
                LogUtils.d("UserCenterForeign--onCancel");
                iShareListener.onCancel();
            }

            @Override
            public void onError() {
                LogUtils.d("UserCenterForeign--onError");
                iShareListener.onError();
            }
        });
    }

    /**
     * The pay report methods below forward their args arrays unchanged, under the same flag check.
     * payRequest is logged under the tag "gamePayRequest".
     */
    @Override
    public void payRequest(Object... args) {
        if (!sdkWorked) {
            return;
        }
        LogUtils.d("UserCenterForeign--gamePayRequest");
        Initialization.payRequest(args);
    }

    @Override
    public void paySuccess(Object... args) {
        if (!sdkWorked) {
            return;
        }
        LogUtils.d("UserCenterForeign--paySuccess");
        Initialization.paySuccess(args);
    }

    @Override
    public void payFail(Object... args) {
        if (!sdkWorked) {
            return;
        }
        LogUtils.d("UserCenterForeign--payFail");
        Initialization.payFail(args);
    }

    @Override
    public void payCancel(Object... args) {
        if (!sdkWorked) {
            return;
        }
        LogUtils.d("UserCenterForeign--payCancel");
        Initialization.payCancel(args);
    }

    @Override
    public void alterCurrency(Object... args) {
        if (!sdkWorked) {
            return;
        }
        LogUtils.d("UserCenterForeign--alterCurrency");
        Initialization.alterCurrency(args);
    }

    /**
     * Bridges SDK login events to the engine listener. The six success values, including the int
     * and the phone type, are passed through in the same order, unchanged.
     */
    @Override
    public void setLoginListener(final ILoginListener iloginListener) {
        if (!sdkWorked) {
            return;
        }
        LogUtils.d("UserCenterForeign--setLoginListener");
        Initialization.setLoginListener(new LoginListener() {
            @Override
            public void onLoginSuccess(String s, String s1, int i, String s2, String s3,String phoneType) {
                LogUtils.d("UserCenterForeign--onLoginSuccess");
                iloginListener.onLoginSuccess(s, s1, i, s2, s3,phoneType);
            }

            @Override
            public void onLogoutSuccess() {
                LogUtils.d("UserCenterForeign--onLogoutSuccess");
                iloginListener.onLogoutSuccess();
            }

            @Override
            public void onError(int i, String s) {
                LogUtils.d("UserCenterForeign--onError");
                iloginListener.onError(i, s);
            }
        });
    }

    /**
     * Ignores a null listener, so no SDK pay listener is set. The four pay outcomes pass their
     * code and message straight through.
     */
    @Override
    public void setPayListener(final IPayListener iPayListener) {
        if (!sdkWorked) {
            return;
        }
        if (iPayListener==null){
            return;
        }
        LogUtils.d("UserCenterForeign--setPayListener");
        Initialization.setPayListener(new PayListener() {
            @Override
            public void onSuccess(int i, String s) {
                iPayListener.onSuccess(i, s);
            }

            @Override
            public void onFail(int i, String s) {
                iPayListener.onFail(i, s);
            }

            @Override
            public void onCancel(int i, String s) {
                iPayListener.onCancel(i, s);
            }

            @Override
            public void onProcessing(int i, String s) {
                iPayListener.onProcessing(i, s);
            }
        });
    }

    @Override
    public void logout() {
        if (!sdkWorked) {
            return;
        }
        Initialization.logout();
    }

    /**
     * The engine's step and task names map onto differently named SDK calls. stepStart goes to
     * startStep, stepEnd to finishStep, taskStart to startTask, taskProcessing to processingTask
     * and taskFinish to finishTask.
     */
    @Override
    public void stepStart(Object... args) {
        if (!sdkWorked) {
            return;
        }
        Initialization.startStep(args);
    }

    @Override
    public void stepEnd(Object... args) {
        if (!sdkWorked) {
            return;
        }
        Initialization.finishStep(args);
    }

    @Override
    public void accountAuthToGameTime(){
        if (!sdkWorked) {
            return;
        }
        Initialization.accountAuthToGameTime();
    }

    @Override
    public void taskStart(Object... args) {
        if (!sdkWorked) {
            return;
        }
        Initialization.startTask(args);
    }

    @Override
    public void taskProcessing(Object... args) {
        if (!sdkWorked) {
            return;
        }
        Initialization.processingTask(args);
    }

    @Override
    public void taskFinish(Object... args) {
        if (!sdkWorked) {
            return;
        }
        Initialization.finishTask(args);
    }

    @Override
    public void customizeEvent(Object... args) {
        if (!sdkWorked) {
            return;
        }
        Initialization.customizeEvent(args);
    }

    @Override
    public void adCustomizeEvent(Object... args) {
        if (!sdkWorked) {
            return;
        }
        Initialization.adCustomizeEvent(args);
    }

    /**
     * These verification and Aliyun-event methods have empty bodies. They take no flag check and
     * call no listener, so any listener passed in is dropped.
     */
    @Override
    public void customizeEventToALiYun(Object... args) {
    }

    @Override
    public void startVerifyActivity() {
    }

    @Override
    public void IdCardVerification(String name, String idCard) {
    }

    @Override
    public void setIdCardVerificationResultLister(IIdCardVerificationResultListener listener) {
    }

    @Override
    public void setVerificationResultListener(IVerificationResultListener listener) {
    }

    @Override
    public void setIsVerificationResultListener(IIsVerificationResultListener listener) {
    }

    @Override
    public void postCrashLog(Object... args){
        if (!sdkWorked) {
            return;
        }
        Initialization.postCrashLog(args);
    }

    @Override
    public void postErrorLog(Object... args){
        if (!sdkWorked) {
            return;
        }
        Initialization.postErrorLog(args);
    }

    @Override
    public void operateFinal(Object... args){
        if (!sdkWorked) {
            return;
        }
        Initialization.operateFinal(args);
    }

    /**
     * Is empty, while goToWeb below forwards the same two arguments to the SDK when it is on.
     */
    @Override
    public void goToWebDialog(String httpUrl,int ignorableTime) {

    }

    @Override
    public void goToWeb(String httpUrl,int ignorableTime) {
        if (!sdkWorked) {
            return;
        }
        Initialization.goToWeb(httpUrl,ignorableTime);
    }

    /**
     * This method and gotoMarket, the sensor and vibration methods below do nothing beyond the
     * flag check. No SDK call is made whether the flag is on or off.
     */
    @Override
    public void addThirdUser(int i, String s, String s1, String s2, String s3, String s4, String s5, String s6) {
        if (!sdkWorked) {
            return;
        }
    }

    @Override
    public void thirdVerificationInfo(int i) {
    }

    @Override
    public void setThirdVerificationResultLister(IThirdVerificationResultListener iThirdVerificationResultListener) {
    }

    @Override
    public void bindO7UID(String UID) {
    }

    @Override
    public void gotoMarket() {
        if (!sdkWorked) {
            return;
        }
    }

    @Override
    public void setSensorListener(final ISensorListener listener) {
        if (!sdkWorked) {
            return;
        }
    }

    @Override
    public void startGravitySensor() {
        if (!sdkWorked) {
            return;
        }
    }

    @Override
    public void startGyroscopeSensor() {
        if (!sdkWorked) {
            return;
        }
    }

    @Override
    public void startVibrate(long milliseconds) {
        if (!sdkWorked) {
            return;
        }
    }

    /**
     * Writes its "not use" log line before the flag check, so the line appears even when the SDK
     * is off. It never forwards the purchase.
     */
    @Override
    public void launchPurchase(String orderId, String callbackInfo, String productId, int productPrice,
                               String productName, int quantity, String currencyUnit, String notifyUrl,
                               int paymentWay, int payType, int async, String paymentType) {
        LogUtils.i("UserCenterForeign--launchPurchase  not use");
        if (!sdkWorked) {
            return;
        }
    }

    /**
     * Of the four launchPurchase overloads, this one is the only one that reaches the SDK. Its
     * fourteen arguments are passed on in the same order, ending with paymentType.
     */
    @Override
    public void launchPurchase(String payId, String orderId, String callbackInfo, int productPrice,
                               String productName,int quantity, String productType, String districtCode,
                               String roleId, int currencyType, int paymentWay, int payType, String serverId,
                               String paymentType) {
        if (!sdkWorked) {
            return;
        }
        LogUtils.i("UserCenterForeign--launchPurchase  has paymentType");
        Initialization.launchPurchase(payId,orderId,callbackInfo,productPrice,productName,quantity,productType,districtCode,roleId,currencyType,paymentWay,payType,serverId,paymentType);
    }

    /**
     * Without paymentType, this overload only logs when the SDK is on and starts no purchase. The
     * single-argument overload below does nothing at all.
     */
    @Override
    public void launchPurchase(String payId, String orderId, String callbackInfo, int productPrice,
                               String productName,int quantity, String productType, String districtCode,
                               String roleId, int currencyType, int paymentWay, int payType, String serverId) {
        if (!sdkWorked) {
            return;
        }
        LogUtils.d("UserCenterForeign--launchPurchase");
    }

    @Override
    public void launchPurchase(String productId){
        if (!sdkWorked) {
            return;
        }
    }

    /**
     * Forwards the order id as given. Any result comes through SDK callbacks rather than a return
     * value.
     */
    @Override
    public void queryOrder(String orderId) {
        if (!sdkWorked) {
            return;
        }
        LogUtils.d("UserCenterForeign--queryOrder");
        Initialization.queryOrder(orderId);
    }

    @Override
    public void restartApp(){
        if (!sdkWorked) {
            return;
        }
        Initialization.restartApp();
    }

    /**
     * The log line comes before the null test, so it is written even when a null listener is then
     * ignored. Success and failure pass their int code and string straight to the engine listener.
     */
    @Override
    public void setThirdLoginListener(final IThirdLoginListener listener) {

        if (!sdkWorked) {
            return;
        }
        LogUtils.d("UserCenterForeign--setThirdLoginListener");
        if (listener == null){
            return;
        }
        Initialization.setThirdLoginListener(new ThirdLoginListener() {

            @Override
            public void onSuccess(int i, String s) {
                listener.onSuccess(i,s);
            }

            @Override
            public void onFail(int i, String s) {
                listener.onFail(i,s);
            }
        });

    }

    /**
     * Follows the same pattern as setThirdLoginListener: log, ignore a null listener, then relay
     * the success or failure code and message of order creation.
     */
    @Override
    public void setCreateOrderListener(final ICreateOrderListener listener) {
        if (!sdkWorked) {
            return;
        }
        LogUtils.d("UserCenterForeign--setCreateOrderListener");
        if (listener == null){
            return;
        }
        Initialization.setCreateOrderListener(new CreateOrderListener() {
            @Override
            public void onSuccess(int i, String s) {
                listener.onSuccess(i,s);
            }

            @Override
            public void onFail(int i, String s) {
                listener.onFail(i,s);
            }
        });
    }

    /**
     * The float-view position and sign methods are empty. Only showFloatView and hiddenFloatView
     * below reach the SDK.
     */
    @Override
    public void setFloatViewLocation(int windowsType) {
    }

    @Override
    public void setFloatViewLocation(int parentView,int x, int y) {

    }

    @Override
    public void setObtainSignListener(IObtainSignListener listener) {

    }

    @Override
    public void obtainSign(String userID, String signKey) {

    }

    @Override
    public void showFloatView() {
        if (!sdkWorked) {
            return;
        }
        LogUtils.d("UserCenterForeign--showFloatView");
        Initialization.showFloatView();
    }

    @Override
    public void hiddenFloatView() {
        if (!sdkWorked) {
            return;
        }
        LogUtils.d("UserCenterForeign--hiddenFloatView");
        Initialization.hiddenFloatView();
    }

    /**
     * Like getPhoneMessages, this returns the empty string when the SDK is off.
     */
    @Override
    public String getPhoneNotchInfo() {
        if (!sdkWorked) {
            return "";
        }
        return Initialization.getPhoneNotchInfo();
    }

    @Override
    public void startUserCenter() {
        if (!sdkWorked) {
            return;
        }
        LogUtils.d("UserCenterForeign--startUserCenter");
        Initialization.startUserCenter();
    }

    @Override
    public void logEvent(String eventName) {
        if (!sdkWorked) {
            return;
        }
        LogUtils.d("UserCenterForeign--logEvent");
        Initialization.logEvent(eventName);
    }

    @Override
    public void logPurchase(double value, String currency) {
        if (!sdkWorked) {
            return;
        }
        LogUtils.d("UserCenterForeign--logEvent");
        Initialization.logPurchase(value,currency);
    }

    /**
     * Always registers the SDK friends request when the SDK is on, even with a null listener. The
     * null test runs inside each callback, so with no listener the completed data or error is
     * logged and then dropped.
     */
    @Override
    public void getFriendList(final IGameFriendsListener iGameFriendsListener) {
        if (!sdkWorked) {
            return;
        }
        LogUtils.d("UserCenterForeign--getFriendList");
        Initialization.getFriends(new GameFriendsProvider.OnGameFriendsListener() {
            @Override
            public void onCompleted(String data) {
                LogUtils.d("UserCenterForeign--getFriendList--onCompleted");
                if (iGameFriendsListener!=null){
                    iGameFriendsListener.onCompleted(data);
                }
            }

            @Override
            public void onError(String error) {
                LogUtils.d("UserCenterForeign--getFriendList--onError");
                if (iGameFriendsListener!=null){
                    iGameFriendsListener.onError(error);
                }
            }
        });
    }

    @Override
    public void logAchievedLevelEvent(String level) {
        if (!sdkWorked) {
            return;
        }
        LogUtils.d("UserCenterForeign--logAchievedLevelEvent");
        Initialization.logAchievedLevelEvent(level);
    }

    @Override
    public void logCompletedTutorialEvent(String contentId, boolean success) {
        if (!sdkWorked) {
            return;
        }
        LogUtils.d("UserCenterForeign--logCompletedTutorialEvent");
        Initialization.logCompletedTutorialEvent(contentId,success);
    }

    /**
     * Passes all six purchase fields to the SDK in the order received, including both game
     * identifiers and the price as a double.
     */
    @Override
    public void logPurchasedEvent(String Id, int amount, String gameId, String game_appid, String currency, double price) {
        if (!sdkWorked) {
            return;
        }
        LogUtils.d("UserCenterForeign--logPurchasedEvent");
        Initialization.logPurchasedEvent(Id,amount,gameId,game_appid,currency,price);
    }

    @Override
    public void  logJoinGroupEvent(String groupID, String group_name, String group_type){
        if (!sdkWorked) {
            return;
        }
        LogUtils.d("UserCenterForeign--logJoinGroupEvent");
        Initialization.logJoinGroupEvent(groupID,group_name,group_type);
    }

    @Override
    public void logCreateGroupEvent(String groupID, String group_name, String group_type,String disbandable) {
        if (!sdkWorked) {
            return;
        }
        LogUtils.d("UserCenterForeign--logCreateGroupEvent");
        Initialization.logCreateGroupEvent(groupID,group_name,group_type,disbandable);
    }

    @Override
    public void loginThirdAccount(String accountId) {
        if (!sdkWorked) {
            return;
        }
        LogUtils.d("UserCenterForeign--loginThirdAccount");
        Initialization.loginThirdAccount(accountId);
    }

    /**
     * Logs at info level, where most forwarders here log at debug level, and passes the order info
     * string through unchanged. renewPostCommonPayVerify below is empty.
     */
    @Override
    public void commonPayVerify(String orderInfo) {
        if (!sdkWorked) {
            return;
        }
        LogUtils.i("UserCenterForeign--commonPayVerify");
        Initialization.commonPayVerify(orderInfo);
    }

    @Override
    public void renewPostCommonPayVerify(String orderInfo) {

    }

    /**
     * These two Aliyun methods take no sdkWorked check. They forward their keys and log fields to
     * the SDK even when the config value is not "foreign".
     */
    @Override
    public void initAliyunParameter(String accessKey, String secretKey, String projectName) {
        LogUtils.d("UserCenterForeign--initAliyunParameter");
        Initialization.initAliyunParameter(accessKey,secretKey,projectName);
    }

    @Override
    public void sendAliyun(String accessKey, String logStore, String topic, String source, String content) {
        LogUtils.d("UserCenterForeign--sendAliyun");
        Initialization.sendAliyun(accessKey,logStore,topic,source,content);
    }

    @Override
    public void setHotUpdateLoadListener(IHotUpdateLoadListener listener) {

    }

    @Override
    public void getHotUpdateConfig(int type) {

    }

    /**
     * Also forwards without the sdkWorked check. It returns nothing; the only A/B version callback
     * in this class is the one registered by setABTestVersionLoadListener.
     */
    @Override
    public void getABTestVersion(){
        LogUtils.d("UserCenterForeign--getHotUpdateConfig");
        Initialization.getABTestVersion();
    }

    /**
     * Registers the A/B callback whatever the flag says. The version string from the SDK goes
     * straight to the engine listener.
     */
    @Override
    public void setABTestVersionLoadListener(final IABTestVersionLoadListener listener) {
        Initialization.setABTestLoadListener(new ABTestVersionLoadListener() {
            @Override
            public void getABTestVersionCallBack(String abTestVersion) {
                listener.getABTestVersionCallBack(abTestVersion);
            }
        });
    }

    /**
     * Always passes the fixed literal "2" to the SDK and accepts no argument from the caller. The
     * subscription list comes back through the listener set in setSubscribeListener.
     */
    public void querySubscriptionList(){
        if (!sdkWorked) {
            return;
        }
        LogUtils.d("UserCenterForeign--querySubscriptionList");
        Initialization.querySubscriptionList("2");
    }

    /**
     * Ignores a null listener. The subscription list string from the SDK is handed to the engine
     * listener unchanged.
     */
    public void setSubscribeListener(final ISubscribeListener subscribeListener){
        if (!sdkWorked) {
            return;
        }
        if (subscribeListener == null){
            return;
        }
        LogUtils.d("UserCenterForeign--setSubscribeListener");
        Initialization.setSubscribeListener(new SubscribeListener() {
            @Override
            public void getSubscriptionList(String subscriptionList) {
                subscribeListener.getSubscriptionList(subscriptionList);
            }
        });
    }

    /**
     * Returns nothing. The only product-list callback in this class is the one registered by
     * setProductQueryListener.
     */
    public void queryProductList(){
        if (!sdkWorked) {
            return;
        }
        LogUtils.d("UserCenterForeign--queryProductList");
        Initialization.queryProductList();
    }

    /**
     * The photo album, log file and first-run methods are empty and take no flag check, so any
     * listener passed to them is never stored or called.
     */
    @Override
    public void setPhotoAlbumListener(IPhotoAlbumListener iPhotoAlbumListener) {

    }

    @Override
    public void jumpPhotoAlbum() {

    }

    @Override
    public void setLogFileEnable(boolean isDebug,int icon) {
    }

    /**
     * Ignores a null listener. The product list string reported by the SDK is passed to the engine
     * listener unchanged.
     */
    public void setProductQueryListener(final IProductQueryListener productQueryListener){
        if (!sdkWorked) {
            return;
        }
        if (productQueryListener == null){
            return;
        }
        LogUtils.d("UserCenterForeign--setProductQueryListener");
        Initialization.setProductQueryListener(new ProductQueryListener() {
            @Override
            public void getProductList(String productList) {
                productQueryListener.getProductList(productList);
            }
        });
    }

    @Override
    public void setIsFirstLoginListener(IIsFirstRunListener listener) {

    }

    @Override
    public void setIsFirstRunListener(IIsFirstRunListener listener) {

    }
}
