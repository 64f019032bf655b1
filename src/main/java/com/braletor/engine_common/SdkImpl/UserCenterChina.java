/*
 * Adapts the engine's user-center and activity-lifecycle interfaces onto the static Initialization
 * facade, switched by the "UserCenterSdk" value read from SdkConfig. getInstance builds one shared
 * object whose constructor fixes sdkWorked once, and each gated method reads that flag before
 * delegating. Listener setters wrap the engine listener in an anonymous SDK-side adapter that
 * forwards every callback unchanged, except login, which adds an empty sixth argument and notifies
 * LimitUtils. Lifecycle hooks pair Initialization calls with LimitUtils calls, and onCreate is the
 * only place LimitUtils is initialised and its timer started.
 */
package com.braletor.engine_common.SdkImpl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.braletor.engine_common.listener.IABTestVersionLoadListener;
import com.braletor.engine_common.listener.ICreateOrderListener;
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
import com.braletor.engine_common.listener.ISensorListener;
import com.braletor.engine_common.listener.IThirdLoginListener;
import com.braletor.engine_common.listener.IThirdVerificationResultListener;
import com.braletor.engine_common.listener.IUserCenter;
import com.braletor.engine_common.listener.IVerificationResultListener;
import com.braletor.engine_common.utils.LogUtils;
import com.braletor.engine_common.utils.SdkConfig;
import com.evlato.sdk.CreateOrderListener;
import com.quanorix.Initialization;
import com.ixtenix.talkingfriends.bradedex.LimitUtils;
import com.quanorix.LoaderListener;
import com.quanorix.LoginListener;
import com.quanorix.ObtainSignListener;
import com.evlato.sdk.PayListener;
import com.quanorix.PhotoAlbumListener;
import com.quanorix.SensorListener;
import com.quanorix.listener.ThirdLoginListener;
import com.quanorix.listener.ABTestVersionLoadListener;
import com.quanorix.listener.HotUpdateLoadListener;
import com.quanorix.listener.IdCardVerificationResultListener;
import com.quanorix.listener.IsFirstRunListener;
import com.quanorix.listener.IsVerificationResultListener;
import com.quanorix.listener.ThirdVerificationResultListener;
import com.quanorix.listener.VerificationResultListener;

/**
 * Bridges the engine-side IUserCenter and ILifeCycle calls to the static com.quanorix Initialization
 * API. Almost every method returns at once when sdkWorked is false, so with the SDK switched off
 * the calls become no-ops and getters return "". The hot-update, A/B test, real-name, ID-card,
 * Aliyun and first-run methods have no such check and always reach Initialization.
 */
public class UserCenterChina implements IUserCenter, ILifeCycle {

    /**
     * Only these three config values are matched; any other string falls through the switch and
     * leaves sdkWorked at its default false.
     */
    private static final String LOCAL = "local";
    private static final String FALSE = "false";
    private static final String FOREIGH = "foreign";

    /**
     * Lazily created on the first getInstance call and kept for the life of the process.
     */
    private static UserCenterChina userCenterChina = null;

    /**
     * Assigned only in the constructor and never changed afterwards, so the on/off decision is
     * fixed for the process once the singleton exists.
     */
    private boolean sdkWorked;

    /**
     * Raw config value, kept after construction although only the constructor reads it.
     */
    private String userCenterSdk;

    /**
     * Reads the config key once, logs it, then maps it to sdkWorked before logging the result.
     */
    private UserCenterChina() {
        userCenterSdk = SdkConfig.getInstance().getKey("UserCenterSdk");
        LogUtils.d("UserCenterChina--userCenterSdk:" + userCenterSdk);

        // Matching is exact and case-sensitive: "local" gives true, "false" or "foreign" give
        // false, and "Local" or "" match nothing and keep false. A null config value makes this
        // String switch throw NullPointerException, so getInstance fails instead of returning.
        switch (userCenterSdk) {
            case LOCAL:
                sdkWorked = true;
                break;
            case FALSE:
            case FOREIGH:
                sdkWorked = false;
                break;
        }
        LogUtils.d("UserCenterChina--sdkWorked:" + sdkWorked);
    }

    public static UserCenterChina getInstance() {

        // The first check skips the lock once the instance exists; the second, inside the lock,
        // stops two threads that both saw null from each constructing one.
        if (userCenterChina == null) {
            synchronized (UserCenterChina.class) {
                if (userCenterChina == null) {
                    userCenterChina = new UserCenterChina();
                }
            }
        }

        return userCenterChina;
    }

    @Override
    public void init(final Context context) {
        // With sdkWorked false, Initialization.init is never reached from here, yet the ungated
        // methods further down still call into Initialization.
        if (!sdkWorked) return;

        LogUtils.d("UserCenterChina--init");

        Initialization.init(context);
    }

    @Override
    public void setLoaderListener(final ILoaderLister loaderListener) {
        if (!sdkWorked) return;

        LogUtils.d("UserCenterChina--setLoaderListener");

        // Maps the SDK's onLoadSuccess and onLoadFail onto the engine's onSuccess and onFail;
        // loaderListener is not null-checked, so a null listener is only dereferenced when a
        // callback fires.
        Initialization.setLoaderListener(new LoaderListener() {
            @Override
            public void onLoadSuccess() {
                loaderListener.onSuccess();
            }

            @Override
            public void onLoadFail() {
                loaderListener.onFail();
            }
        });
    }

    // 登录回调
    @Override
    public void setLoginListener(final ILoginListener iloginListener) {
        if (!sdkWorked) return;

        LogUtils.d("UserCenterChina--setLoginListener");

        Initialization.setLoginListener(new LoginListener() {
            @Override
            public void onLoginSuccess(String account, String userName, int telType, String extra, String unionUserNo) {
                LogUtils.d("UserCenterChina--onLoginSuccess");
                // The SDK callback supplies five values, so an empty string is passed as the
                // engine listener's sixth argument.
                iloginListener.onLoginSuccess(account, userName, telType, extra, unionUserNo, "");
                // Runs after the engine listener has returned, and hands LimitUtils the same extra
                // string the engine received.
                LimitUtils.getInstance().checkIsVerify(extra);
            }

            @Override
            public void onLogoutSuccess() {
                LogUtils.d("UserCenterChina--onLogoutSuccess");
                // On logout the order is reversed from login: LimitUtils is updated before the
                // engine listener hears about it.
                LimitUtils.getInstance().onLogout();
                iloginListener.onLogoutSuccess();
            }

            @Override
            public void onError(int stateCode, String stateMsg) {
                LogUtils.d("UserCenterChina--onError");
                iloginListener.onError(stateCode, stateMsg);
            }
        });
    }

    // 支付回调
    @Override
    public void setPayListener(IPayListener iPayListener) {
        if (!sdkWorked) return;

        // A null listener returns without registering any adapter, unlike setLoginListener, which
        // has no such check.
        if (iPayListener == null) return;

        LogUtils.d("UserCenterChina--setPayListener");

        // All four outcomes forward the status code and signMsg unchanged to the matching engine
        // method.
        Initialization.setPayListener(new PayListener() {
            @Override
            public void onSuccess(int statusCode, String signMsg) {
                iPayListener.onSuccess(statusCode, signMsg);
            }

            @Override
            public void onFail(int statusCode, String signMsg) {
                iPayListener.onFail(statusCode, signMsg);
            }

            @Override
            public void onCancel(int statusCode, String signMsg) {
                iPayListener.onCancel(statusCode, signMsg);
            }

            @Override
            public void onProcessing(int statusCode, String signMsg) {
                iPayListener.onProcessing(statusCode, signMsg);
            }
        });
    }

    // 获取手机刘海信息
    @Override
    public String getPhoneNotchInfo() {
        // Yields "" when the SDK is off, so callers cannot tell a disabled SDK from an SDK that
        // returned an empty string.
        if (!sdkWorked) return "";

        return Initialization.getPhoneNotchInfo();
    }

    @Override
    public void logout() {
        if (!sdkWorked) return;

        Initialization.logout();
    }

    /**
     * The varargs array is handed straight to another varargs method, so Java passes it as the
     * same array rather than wrapping it; stepStart and stepEnd map to startStep and finishStep.
     */
    @Override
    public void stepStart(Object... objs) {
        if (!sdkWorked) return;

        Initialization.startStep(objs);
    }

    @Override
    public void stepEnd(Object... objs) {
        if (!sdkWorked) return;

        Initialization.finishStep(objs);
    }

    /**
     * No arguments and no debug log; the call goes straight through when enabled.
     */
    @Override
    public void accountAuthToGameTime() {
        if (!sdkWorked) return;

        Initialization.accountAuthToGameTime();
    }

    /**
     * startTask, processingTask and finishTask receive the engine's varargs array unchanged, one
     * call each.
     */
    @Override
    public void taskStart(Object... objs) {
        if (!sdkWorked) return;

        Initialization.startTask(objs);
    }

    @Override
    public void taskProcessing(Object... objs) {
        if (!sdkWorked) return;

        Initialization.processingTask(objs);
    }

    @Override
    public void taskFinish(Object... objs) {
        if (!sdkWorked) return;

        Initialization.finishTask(objs);
    }

    /**
     * Needs the Activity so the SDK can present login UI from it.
     */
    @Override
    public void showLogin(Activity activity) {
        if (!sdkWorked) return;

        LogUtils.d("UserCenterChina--showLogin");

        Initialization.showLogin(activity);
    }

    @Override
    public void showPermissions(Activity activity) {
        if (!sdkWorked) return;

        LogUtils.d("UserCenterChina--showPermissions");

        Initialization.showPermissions(activity);
    }

    // 获取手机刘海屏&安全距离信息
    @Override
    public String getPhoneMessages() {
        if (!sdkWorked) return "";

        return Initialization.getPhoneMessages();
    }

    // 角色登录打点
    @Override
    public void roleLogin(Object... objs) {
        if (!sdkWorked) return;

        LogUtils.d("UserCenterChina--roleLogin");

        Initialization.roleLogin(objs);
    }

    // 角色注册打点
    @Override
    public void roleRegister(Object... objs) {
        if (!sdkWorked) return;

        LogUtils.d("UserCenterChina--roleRegister");

        Initialization.roleRegister(objs);
    }

    // 向SDK传入角色充值时数据
    @Override
    public void payRequest(Object... objs) {
        if (!sdkWorked) return;

        // The log tag reads gamePayRequest while the forwarded call is payRequest.
        LogUtils.d("UserCenterChina--gamePayRequest");

        Initialization.payRequest(objs);
    }

    // 传入角色充值支付成功返回数据
    @Override
    public void paySuccess(Object... objs) {
        if (!sdkWorked) return;

        LogUtils.d("UserCenterChina--paySuccess");

        Initialization.paySuccess(objs);
    }

    // 传入角色充值支付失败返回数据
    @Override
    public void payFail(Object... objs) {
        if (!sdkWorked) return;

        LogUtils.d("UserCenterChina--payFail");

        Initialization.payFail(objs);
    }

    // 传入角色充值支付取消返回数据
    @Override
    public void payCancel(Object... objs) {
        if (!sdkWorked) return;

        LogUtils.d("UserCenterChina--payCancel");

        Initialization.payCancel(objs);
    }

    // 传入角色货币变化数据
    @Override
    public void alterCurrency(Object... objs) {
        if (!sdkWorked) return;

        LogUtils.d("UserCenterChina--alterCurrency");

        Initialization.alterCurrency(objs);
    }

    // 崩溃日志上传
    @Override
    public void postCrashLog(Object... objs) {
        if (!sdkWorked) return;

        LogUtils.d("UserCenterChina--postCrashLog");

        Initialization.postCrashLog(objs);
    }

    // 错误日志上传
    @Override
    public void postErrorLog(Object... objs) {
        if (!sdkWorked) return;

        LogUtils.d("UserCenterChina--postErrorLog");

        Initialization.postErrorLog(objs);
    }

    // 标志游戏进行至最后
    @Override
    public void operateFinal(Object... objs) {
        if (!sdkWorked) return;

        LogUtils.d("UserCenterChina--operateFinal");

        Initialization.operateFinal(objs);
    }

    // 打开网页
    @Override
    public void goToWeb(String url, int way) {
        if (!sdkWorked) return;

        LogUtils.d("UserCenterChina--goToWeb");

        Initialization.goToWeb(url, way);
    }

    // 用户自定义统计事件
    @Override
    public void customizeEvent(Object... objs) {
        if (!sdkWorked) return;

        LogUtils.d("UserCenterChina--customizeEvent");

        Initialization.customizeEvent(objs);
    }

    // 用户自定义广告统计事件
    @Override
    public void adCustomizeEvent(Object... objs) {
        if (!sdkWorked) return;

        LogUtils.d("UserCenterChina--adCustomizeEvent");

        Initialization.adCustomizeEvent(objs);
    }

    // 自定义阿里云日志打点
    @Override
    public void customizeEventToALiYun(Object... objs) {
        // The debug line is written before the guard, so it appears even when the SDK is off,
        // unlike the other gated methods.
        LogUtils.d("UserCenterChina--customizeEventToALiYun");
        if (!sdkWorked) return;

        Initialization.customizeEventToALiYun(objs);
    }

    // 第三方账号数据
    @Override
    public void addThirdUser(int questType, String sdkUserId, String name, String age, String serverId, String serverName, String deviceIMEI,
                             String macAddress) {
        if (!sdkWorked) return;

        LogUtils.d("UserCenterChina--addThirdUser");

        Initialization.addThirdUser(questType, sdkUserId, name, age, serverId, serverName, deviceIMEI, macAddress);
    }

    @Override
    public void gotoMarket() {
        if (!sdkWorked) return;

        LogUtils.d("UserCenterChina--gotoMarket");

        Initialization.gotoMarket();
    }

    @Override
    public void setSensorListener(ISensorListener sensorListener) {
        if (!sdkWorked) return;

        LogUtils.d("UserCenterChina--setSensorListener");

        // Both sensor readings arrive as strings and are forwarded unchanged; sensorListener is
        // not null-checked here.
        Initialization.setSensorListener(new SensorListener() {
            @Override
            public void onGravity(String callBackData) {
                sensorListener.onGravity(callBackData);
            }

            @Override
            public void onGyroscope(String callBackData) {
                sensorListener.onGyroscope(callBackData);
            }
        });
    }

    @Override
    public void startGravitySensor() {
        if (!sdkWorked) return;

        LogUtils.d("UserCenterChina--startGravitySensor");

        Initialization.startGravitySensor();
    }

    @Override
    public void startGyroscopeSensor() {
        if (!sdkWorked) return;

        LogUtils.d("UserCenterChina--startGyroscopeSensor");

        Initialization.startGyroscopeSensor();
    }

    /**
     * The duration in milliseconds is passed as a long without range checks.
     */
    @Override
    public void startVibrate(long milliseconds) {
        if (!sdkWorked) return;

        LogUtils.d("UserCenterChina--startVibrate");

        Initialization.startVibrate(milliseconds);
    }

    /**
     * Twelve-argument purchase with no notifyUrl or gameOrderId.
     */
    @Override
    public void launchPurchase(String productId, String productName, String productDescription, int productPrice, String outTradeNO, int productCount, String roleId, String roleName,
                               int eleCurrencyCounts, int currencyType, int serverId, String productExtra) {
        if (!sdkWorked) return;

        LogUtils.d("UserCenterChina--launchPurchase");

        Initialization.launchPurchase(productId, productName, productDescription,
                productPrice, outTradeNO, productCount, roleId, roleName,
                eleCurrencyCounts, currencyType, serverId, productExtra);
    }

    // 重启APP
    @Override
    public void restartApp() {
        if (!sdkWorked) return;

        LogUtils.d("UserCenterChina--restartApp");

        Initialization.restartApp();
    }

    @Override
    public void onCreate(Activity activity) {
        if (!sdkWorked) return;

        LogUtils.d("UserCenterChina--onCreate");

        // Forwards to the SDK first, then initialises LimitUtils with this activity and the
        // "bradedex" string, and only then starts its scheduled timer.
        Initialization.onActivityCreate(activity);
        LimitUtils.getInstance().init(activity, "bradedex");
        LimitUtils.getInstance().scheduleTimeStart();
    }

    /**
     * Does nothing and is not gated.
     */
    @Override
    public void onStart() {

    }

    @Override
    public void onResume(Activity activity) {
        if (!sdkWorked) return;

        LogUtils.d("UserCenterChina--onResume");

        // Resume order is SDK resume, LimitUtils resume, then page tracking start.
        Initialization.onActivityResume();
        LimitUtils.getInstance().onResume();
        // The page name is getLocalClassName, the class name relative to the app package, so an
        // activity in the package's "ui" subpackage gives "ui.MainActivity"; a null activity
        // throws here.
        Initialization.onPageStart(activity, activity.getLocalClassName());
    }

    @Override
    public void onPause(Activity activity) {
        if (!sdkWorked) return;

        LogUtils.d("UserCenterChina--onPause");

        // Mirrors onResume in the same order: SDK pause, LimitUtils pause, then page tracking end.
        Initialization.onActivityPause();
        LimitUtils.getInstance().onPause();
        Initialization.onPageEnd();
    }

    /**
     * Unlike pause and resume, stop, destroy and restart touch only the SDK and never LimitUtils.
     */
    @Override
    public void onStop() {
        if (!sdkWorked) return;

        LogUtils.d("UserCenterChina--onStop");

        Initialization.onActivityStop();
    }

    @Override
    public void onDestroy() {
        if (!sdkWorked) return;

        LogUtils.d("UserCenterChina--onDestroy");

        Initialization.onActivityDestroy();
    }

    /**
     * Passes the permission result arrays through as-is for the SDK to match against its own
     * request codes.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (!sdkWorked) return;

        LogUtils.d("UserCenterChina--onRequestPermissionsResult");

        Initialization.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * The three-argument form forwards to the SDK; the no-argument onActivityResult below does
     * nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!sdkWorked) return;

        LogUtils.d("UserCenterChina--onActivityResult");

        Initialization.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onActivityResult() {

    }

    @Override
    public void onNewIntent() {

    }

    /**
     * Always returns false, whether or not the SDK is on.
     */
    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onSaveInstanceState() {

    }

    @Override
    public void onRestart() {
        if (!sdkWorked) return;

        LogUtils.d("UserCenterChina--onRestart");

        Initialization.onActivityRestart();
    }

    @Override
    public void setThirdLoginListener(IThirdLoginListener listener) {
        if (!sdkWorked) return;

        LogUtils.d("UserCenterChina--setThirdLoginListener");

        // The log line is written before the null check, so it appears even when no adapter is
        // registered.
        if (listener == null) return;

        Initialization.setThirdLoginListener(new ThirdLoginListener() {
            @Override
            public void onSuccess(int statusCode, String signMsg) {
                listener.onSuccess(statusCode, signMsg);
            }

            @Override
            public void onFail(int statusCode, String signMsg) {
                listener.onFail(statusCode, signMsg);
            }
        });
    }

    @Override
    public void setCreateOrderListener(ICreateOrderListener listener) {
        if (!sdkWorked) return;

        LogUtils.d("UserCenterChina--setCreateOrderListener");

        if (listener == null) return;

        // CreateOrderListener comes from the com.evlato.sdk package, as PayListener does, while
        // the other adapters come from com.quanorix.
        Initialization.setCreateOrderListener(new CreateOrderListener() {
            @Override
            public void onSuccess(int statusCode, String signMsg) {
                listener.onSuccess(statusCode, signMsg);
            }

            @Override
            public void onFail(int statusCode, String signMsg) {
                listener.onFail(statusCode, signMsg);
            }
        });
    }

    @Override
    public void setObtainSignListener(IObtainSignListener listener) {
        if (!sdkWorked) return;

        LogUtils.d("UserCenterChina--setObtainSignListener");

        if (listener == null) return;

        Initialization.setObtainSignListener(new ObtainSignListener() {
            @Override
            public void onSuccess(int statusCode, String signMsg) {
                listener.onSuccess(statusCode, signMsg);
            }

            @Override
            public void onFail(int statusCode, String signMsg) {
                listener.onFail(statusCode, signMsg);
            }
        });
    }

    @Override
    public void loginThirdAccount(String userId) {
        if (!sdkWorked) return;

        LogUtils.d("UserCenterChina--loginThirdAccount");

        Initialization.loginThirdAccount(userId);
    }

    /**
     * Fourteen-argument purchase carrying both notifyUrl and gameOrderId, forwarded to the
     * matching launchPurchase overload.
     */
    @Override
    public void launchPurchase(String productId, String productName, String productDescription,
                               int productPrice, String outTradeNO, int productCount,
                               String roleId, String roleName, String notifyUrl, int eleCurrencyCounts,
                               int currencyType, int serverId, String productExtra,
                               String gameOrderId) {
        if (!sdkWorked) return;

        LogUtils.d("UserCenterChina--launchPurchase");

        Initialization.launchPurchase(productId, productName, productDescription,
                productPrice, outTradeNO, productCount, roleId, roleName,
                notifyUrl, eleCurrencyCounts, currencyType, serverId, productExtra,
                gameOrderId);
    }

    /**
     * Thirteen-argument purchase with notifyUrl but without gameOrderId.
     */
    @Override
    public void launchPurchase(String productId, String productName, String productDescription,
                               int productPrice, String outTradeNO, int productCount,
                               String roleId, String roleName, String notifyUrl, int eleCurrencyCounts,
                               int currencyType, int serverId, String productExtra) {
        if (!sdkWorked) return;

        LogUtils.d("UserCenterChina--launchPurchase");

        Initialization.launchPurchase(productId, productName, productDescription,
                productPrice, outTradeNO, productCount, roleId, roleName,
                notifyUrl, eleCurrencyCounts, currencyType, serverId, productExtra);
    }

    /**
     * Not part of the interface, so only callers holding UserCenterChina itself can reach it; it
     * forwards to a separate SDK method rather than to a launchPurchase overload.
     */
    public void launchPurchaseWithNotifyUrl(String productId, String productName, String productDescription,
                                            int productPrice, String outTradeNO, int productCount,
                                            String roleId, String roleName, String notifyUrl, int eleCurrencyCounts,
                                            int currencyType, int serverId, String productExtra,
                                            String gameOrderId) {
        if (!sdkWorked) return;

        LogUtils.d("UserCenterChina--launchPurchaseWithNotifyUrl");

        Initialization.launchPurchaseWithNotifyUrl(productId, productName, productDescription, productPrice, outTradeNO,
                productCount, roleId, roleName, notifyUrl, eleCurrencyCounts, currencyType, serverId,
                productExtra, gameOrderId);
    }

    /**
     * The whole order is passed as one string and not parsed or checked here.
     */
    @Override
    public void launchPurchase(String params) {
        if (!sdkWorked) return;

        LogUtils.d("UserCenterChina--launchPurchase");

        Initialization.launchPurchase(params);
    }

    /**
     * Both values are forwarded unchanged; results come back only through whatever listener
     * setObtainSignListener registered.
     */
    @Override
    public void obtainSign(String sdkUserId, String userName) {
        if (!sdkWorked) return;

        LogUtils.d("UserCenterChina--obtainSign");

        Initialization.obtainSign(sdkUserId, userName);
    }

    // SDK订单查询接口
    @Override
    public void queryOrder(String orderId) {
        if (!sdkWorked) return;

        LogUtils.d("UserCenterChina--queryOrder");

        Initialization.queryOrder(orderId);
    }

    // 后台全量补发接口
    @Override
    public void commonPayVerify(String orderId) {
        if (!sdkWorked) return;

        LogUtils.d("UserCenterChina--commonPayVerify");

        Initialization.commonPayVerify(orderId);
    }

    // 后台单个订单补发接口
    @Override
    public void renewPostCommonPayVerify(String orderId) {
        if (!sdkWorked) return;

        LogUtils.d("UserCenterChina--renewPostCommonPayVerify");

        Initialization.renewPostCommonPayVerify(orderId);
    }

    @Override
    public void setPhotoAlbumListener(IPhotoAlbumListener listener) {
        if (!sdkWorked) return;

        LogUtils.d("UserCenterChina--setPhotoAlbumListener");

        if (listener == null) return;

        // Success forwards the selected path and failure the message, both as plain strings.
        Initialization.setPhotoAlbumListener(new PhotoAlbumListener() {
            @Override
            public void onSuccess(String path) {
                listener.onSuccess(path);
            }

            @Override
            public void onFail(String msg) {
                listener.onFail(msg);
            }
        });
    }

    @Override
    public void jumpPhotoAlbum() {
        if (!sdkWorked) return;

        LogUtils.d("UserCenterChina--jumpPhotoAlbum");

        Initialization.jumpPhotoAlbum();
    }

    /**
     * One-argument placement by type; the three-argument overload below takes explicit coordinates
     * plus a flag.
     */
    @Override
    public void setFloatViewLocation(int type) {
        if (!sdkWorked) return;

        LogUtils.d("UserCenterChina--setFloatViewLocation");

        Initialization.setFloatViewLocation(type);
    }

    @Override
    public void setFloatViewLocation(int x, int y, int falg) {
        if (!sdkWorked) return;

        LogUtils.d("UserCenterChina--setFloatViewLocation");

        Initialization.setFloatViewLocation(x, y, falg);
    }

    /**
     * No sdkWorked check and no null check, so this adapter is registered even when the SDK is
     * off.
     */
    @Override
    public void setIsFirstRunListener(final IIsFirstRunListener listener) {
        Initialization.setIsFirstRunListener(new IsFirstRunListener() {
            @Override
            public void onFirstRunNotify(boolean callBackData) {
                listener.onFirstRunNotify(callBackData);
            }
        });
    }

    // 绑定O7账号
    @Override
    public void bindO7UID(String name) {
        if (!sdkWorked) return;

        LogUtils.d("UserCenterChina--bindO7UID");

        Initialization.bindO7UID(name);
    }

    @Override
    public void initAliyunParameter(String accessKey, String accessSecret, String endpoint) {
        // The log line carries only the method name, not the key, secret or endpoint being
        // forwarded.
        LogUtils.d("UserCenterChina--initAliyunParameter");

        Initialization.initAliyunParameter(accessKey, accessSecret, endpoint);
    }

    /**
     * productPrice is a String here, while the launchPurchase overloads take it as an int.
     */
    @Override
    public void sendAliyun(String logStoreName, String productPrice, String outTradeNO, String roleId, String roleName) {
        LogUtils.d("UserCenterChina--sendAliyun");

        Initialization.sendAliyun(logStoreName, productPrice, outTradeNO, roleId, roleName);
    }

    /**
     * Ungated: the requested type is forwarded even when the SDK is off.
     */
    @Override
    public void getHotUpdateConfig(int type) {
        LogUtils.d("UserCenterChina--getHotUpdateConfig");

        Initialization.getHotUpdateConfig(type);

    }

    @Override
    public void setHotUpdateLoadListener(final IHotUpdateLoadListener listener) {
        // The SDK-side setter is named setHotUpdateConfigLoadListener; the config JSON string is
        // forwarded without parsing.
        Initialization.setHotUpdateConfigLoadListener(new HotUpdateLoadListener() {
            @Override
            public void getHotUpdateConfigCallBack(String cfgJsonString) {
                listener.getHotUpdateConfigCallBack(cfgJsonString);
            }
        });
    }

    @Override
    public void getABTestVersion() {
        // The log text says getHotUpdateConfig although the call forwarded is getABTestVersion.
        LogUtils.d("UserCenterChina--getHotUpdateConfig");

        Initialization.getABTestVersion();
    }

    @Override
    public void setABTestVersionLoadListener(final IABTestVersionLoadListener listener) {
        // The version code arrives as a string and is passed on unchanged.
        Initialization.setABTestLoadListener(new ABTestVersionLoadListener() {
            @Override
            public void getABTestVersionCallBack(String code) {
                listener.getABTestVersionCallBack(code);
            }
        });
    }

    @Override
    public void isRealNameVerification() {

        Initialization.isRealNameVerification();
    }

    @Override
    public void setIsVerificationResultListener(final IIsVerificationResultListener listener) {

        // Failure keeps the SDK's argument order of message first, code second.
        Initialization.setIsVerificationResultListener(new IsVerificationResultListener() {
            @Override
            public void onSuccess(String result) {
                listener.onSuccess(result);
            }

            @Override
            public void onFail(String msg, int code) {
                listener.onFail(msg, code);
            }
        });
    }

    @Override
    public void startVerifyActivity() {
        Initialization.startVerifyActivity();
    }

    @Override
    public void setVerificationResultListener(final IVerificationResultListener listener) {

        // Success forwards a string the SDK names verificUrl; failure forwards result and code.
        Initialization.setVerificationResultListener(new VerificationResultListener() {
            @Override
            public void onSuccess(String verificUrl) {
                listener.onSuccess(verificUrl);
            }

            @Override
            public void onFail(String result, int code) {
                listener.onFail(result, code);
            }
        });
    }

    @Override
    public void thirdVerificationInfo(int code) {
        // The integer code goes through untouched and ungated.
        Initialization.thirdVerificationInfo(code);
    }

    @Override
    public void setThirdVerificationResultLister(final IThirdVerificationResultListener listener) {
        Initialization.setThirdVerificationResultListener(new ThirdVerificationResultListener() {
            @Override
            public void onSuccess(String result) {
                listener.onSuccess(result);
            }

            @Override
            public void onFail(String msg, int code) {
                listener.onFail(msg, code);
            }
        });
    }

    /**
     * Name and ID number go to the SDK unmodified, ungated and without a debug log line.
     */
    @Override
    public void IdCardVerification(String name, String idCardNumber) {
        Initialization.IdCardVerification(name, idCardNumber);
    }

    @Override
    public void setIdCardVerificationResultLister(final IIdCardVerificationResultListener listener) {
        Initialization.setIdCardVerificationResultListener(new IdCardVerificationResultListener() {
            @Override
            public void onSuccess(String result) {
                listener.onSuccess(result);
            }

            @Override
            public void onFail(String msg, int code) {
                listener.onFail(msg, code);
            }
        });
    }

    // 打开网页（弹框模式）
    @Override
    public void goToWebDialog(String url, int height) {
        // Opens the page in dialog form, with the height value passed through unchanged.
        if (!sdkWorked) return;

        LogUtils.d("UserCenterChina--goToWebDialog");

        Initialization.goToWebDialog(url, height);
    }

    // 显示FloatView
    @Override
    public void showFloatView() {
        if (!sdkWorked) return;

        LogUtils.d("UserCenterChina--showFloatView");

        Initialization.showFloatView();
    }

    // 隐藏FloatView
    @Override
    public void hiddenFloatView() {
        if (!sdkWorked) return;

        LogUtils.d("UserCenterChina--hiddenFloatView");

        Initialization.hiddenFloatView();
    }

    // 打开用户中心
    @Override
    public void startUserCenter() {
        if (!sdkWorked) return;

        LogUtils.d("UserCenterChina--startUserCenter");

        Initialization.startUserCenter();
    }

    // SDK日志落盘接口
    @Override
    public void setLogFileEnable(boolean enable, int level) {
        if (!sdkWorked) return;

        LogUtils.d("UserCenterChina--setLogFileEnable");

        // Only Error subclasses are caught and logged under the UNITYCALL tag; any Exception from
        // the SDK still reaches the caller.
        try {
            Initialization.setLogFileEnable(enable, level);
        } catch (Error e) {
            e.printStackTrace();
            Log.i("UNITYCALL", "UserCenterChina--setLogFileEnable", e);
        }
    }

    // 首次登陆游戏返回
    @Override
    public void setIsFirstLoginListener(final com.braletor.engine_common.listener.IIsFirstRunListener isFirstLoginListener) {
        // Gated, unlike setIsFirstRunListener, although it wraps the listener in the same
        // IsFirstRunListener adapter type.
        if (!sdkWorked) return;

        LogUtils.d("UserCenterChina--setIsFirstLoginListener");

        Initialization.setIsFirstLoginListener(new IsFirstRunListener() {
            @Override
            public void onFirstRunNotify(boolean callBackData) {
                isFirstLoginListener.onFirstRunNotify(callBackData);
            }
        });
    }
}
