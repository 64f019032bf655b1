/*
 * Routes the game's user-center calls (login, payment reporting, verification, analytics, sharing,
 * sensors, floating view and activity lifecycle) to one of two backends, chosen once from the
 * "UserCenterSdk" configuration value. "local" selects UserCenterChina and "foreign" selects
 * UserCenterForeign. The shared instance comes from getInstance, whose constructor fetches only
 * the matching backend singleton. Every forwarding method switches on that same string, so the
 * other backend field stays null and is never reached. With any other value both fields stay null,
 * void calls do nothing and the two string getters return "". A separate group talks to LimitUtils
 * directly for minors' limits and ID-card checks, gating most of those calls on the "local" value.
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
import com.ixtenix.talkingfriends.bradedex.LimitUtils;
import com.ixtenix.talkingfriends.bradedex.listener.IsVerificationCallBack;
import com.ixtenix.talkingfriends.bradedex.listener.VerificationResultCallBack;

/**
 * User center implementation that delegates to the domestic or the overseas build.
 */
public class UserCenterImpl implements IUserCenter, ILifeCycle, IUserCenterShare, IFacebook {

    /**
     * Domestic build
     */
    private static final String LOCAL = "local";

    /**
     * Overseas build
     */
    private static final String FOREIGH = "foreign";

    private static final String FALSE = "false";

    /**
     * Single shared instance, created lazily by getInstance and held in a static field that
     * nothing in this class clears.
     */
    private static UserCenterImpl userCenter;

    /**
     * User center implementations
     */
    private UserCenterChina userCenterChina;
    /**
     * Only one of the two backend fields is ever set, in the constructor, matching userCenterSdk;
     * the other remains null, which is why each method reaches a backend only through the matching
     * case label.
     */
    private UserCenterForeign userCenterForeign;

    /**
     * Selects the domestic or the overseas build
     */
    private String userCenterSdk = SdkConfig.getInstance().getKey("UserCenterSdk");

    /**
     * The field initializer for userCenterSdk runs before this body, so the key is read once per
     * instance, and with a single instance a later configuration change is not seen. The value
     * must be non-null, because a switch on a null String throws NullPointerException. Matching is
     * exact and case-sensitive: "Local" or " local" falls to default and leaves both backends
     * unset.
     */
    private UserCenterImpl() {
        LogUtils.d("UserCenterImpl--userCenterSdk:" + userCenterSdk);

        switch (userCenterSdk) {
            case LOCAL:
                userCenterChina = UserCenterChina.getInstance();
                break;

            case FOREIGH:
                userCenterForeign = UserCenterForeign.getInstance();
                break;
            default:
                break;
        }
    }

    /**
     * Builds the instance with one check outside and one inside the class lock. The outer check
     * skips locking once the instance exists; the inner one stops two threads that both saw null
     * from each constructing an instance.
     */
    public static UserCenterImpl getInstance() {
        if (userCenter == null) {
            synchronized (UserCenterImpl.class) {
                if (userCenter == null) {
                    userCenter = new UserCenterImpl();
                }
            }
        }
        return userCenter;
    }

    /**
     * Forwards the context to the selected backend without keeping it here; for an unrecognized
     * build value it is dropped.
     */
    @Override
    public void init(Context context) {
        LogUtils.d("UserCenterImpl--init");

        // This is the dispatch shape used by the forwarding methods below: case "local" reaches
        // userCenterChina, case "foreign" reaches userCenterForeign, and default does nothing. For
        // example, a value of "foreign" calls only userCenterForeign.init(context).
        switch (userCenterSdk) {
            case LOCAL:
                userCenterChina.init(context);
                break;

            case FOREIGH:
                userCenterForeign.init(context);
                break;
            default:
                break;
        }
    }

    /**
     * The listener is not kept by this class; with an unrecognized build value it is dropped and
     * never invoked.
     */
    @Override
    public void setLoaderListener(ILoaderLister listener) {
        LogUtils.d("UserCenterImpl--setLoaderListener");

        switch (userCenterSdk) {
            case LOCAL:
                userCenterChina.setLoaderListener(listener);
                break;

            case FOREIGH:
                userCenterForeign.setLoaderListener(listener);
                break;
            default:
                break;
        }
    }

    /**
     * Forwards the activity as given; nothing here checks it for null or for being finished.
     */
    @Override
    public void showLogin(Activity activity) {
        LogUtils.d("UserCenterImpl--showLogin");

        switch (userCenterSdk) {
            case LOCAL:
                userCenterChina.showLogin(activity);
                break;

            case FOREIGH:
                userCenterForeign.showLogin(activity);
                break;
            default:
                break;
        }
    }

    /**
     * The varargs array is passed as the same array to the backend, so the order and types of the
     * objects are whatever the selected backend expects, with no validation here. A call with no
     * arguments passes an empty array, not null.
     */
    @Override
    public void roleLogin(Object... objects) {
        LogUtils.d("UserCenterImpl--roleLogin");

        switch (userCenterSdk) {
            case LOCAL:
                userCenterChina.roleLogin(objects);
                break;

            case FOREIGH:
                userCenterForeign.roleLogin(objects);
                break;
            default:
                break;
        }
    }

    @Override
    public void roleRegister(Object... objects) {
        LogUtils.d("UserCenterImpl--roleRegister");

        switch (userCenterSdk) {
            case LOCAL:
                userCenterChina.roleRegister(objects);
                break;

            case FOREIGH:
                userCenterForeign.roleRegister(objects);
                break;
            default:
                break;
        }
    }

    /**
     * Sharing exists only for the overseas build. The switch has a single foreign case and no
     * local case, so on "local" this does nothing, as do googleShare, both facebookShare overloads
     * and twitterShare.
     */
    @Override
    public void shareInit(Activity activity) {
        LogUtils.d("UserCenterImpl--shareInit");

        switch (userCenterSdk) {
            case FOREIGH:
                userCenterForeign.shareInit(activity);
                break;
        }
    }

    /**
     * The three strings are forwarded unchanged; an empty or null value reaches the backend as is.
     */
    @Override
    public void googleShare(String text, String shortText, String contentUrl) {
        LogUtils.d("UserCenterImpl--googleShare");

        switch (userCenterSdk) {
            case FOREIGH:
                userCenterForeign.googleShare(text, shortText, contentUrl);
                break;
        }
    }

    /**
     * The two facebookShare overloads differ by parameter count: this one takes a title and a
     * description, the next takes a single string. Each goes to the overload of the same arity on
     * the overseas backend.
     */
    @Override
    public void facebookShare(String title, String desc) {
        LogUtils.d("UserCenterImpl--facebookShare2");

        switch (userCenterSdk) {
            case FOREIGH:
                userCenterForeign.facebookShare(title, desc);
                break;
        }
    }

    /**
     * Forwards the one string unchanged; nothing here parses or checks it.
     */
    @Override
    public void facebookShare(String shareJson2) {
        LogUtils.d("UserCenterImpl--facebookShare1");

        switch (userCenterSdk) {
            case FOREIGH:
                userCenterForeign.facebookShare(shareJson2);
                break;
        }
    }

    /**
     * callBack is a plain string handed to the backend, not a listener object; the wrapper does
     * nothing else with it.
     */
    @Override
    public void twitterShare(String url, String hashTag, String callBack) {
        LogUtils.d("UserCenterImpl--twitterShare");

        switch (userCenterSdk) {
            case FOREIGH:
                userCenterForeign.twitterShare(url, hashTag, callBack);
                break;
        }
    }

    /**
     * Relays the host activity's result triple untouched to the selected backend. The no-argument
     * onActivityResult further down is a separate empty overload and relays nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.d("UserCenterImpl--onActivityResult3");

        switch (userCenterSdk) {
            case LOCAL:
                userCenterChina.onActivityResult(requestCode, resultCode, data);
                break;

            case FOREIGH:
                userCenterForeign.onActivityResult(requestCode, resultCode, data);
                break;
            default:
                break;
        }
    }

    /**
     * Only the overseas backend is called; for "local" this does nothing even though a default
     * branch is present.
     */
    @Override
    public void unregisterBroadrecevicer() {
        LogUtils.d("UserCenterImpl--unregisterBroadrecevicer");

        switch (userCenterSdk) {
            case FOREIGH:
                userCenterForeign.unregisterBroadrecevicer();
                break;
            default:
                break;
        }
    }

    /**
     * Registration goes only to the overseas backend, matching the share methods above that only
     * it receives; on "local" the listener is dropped.
     */
    @Override
    public void setOnShareListener(IShareListener listener) {
        LogUtils.d("UserCenterImpl--setOnShareListener");

        switch (userCenterSdk) {
            case FOREIGH:
                userCenterForeign.setOnShareListener(listener);
                break;
            default:
                break;
        }
    }

    /**
     * Start of the pay-reporting group. payRequest, paySuccess, payFail, payCancel and
     * alterCurrency each forward their varargs array as is to the selected backend; argument order
     * and types are set by that backend and are not checked here.
     */
    @Override
    public void payRequest(Object... objects) {
        LogUtils.d("UserCenterImpl--gamePayRequest");

        switch (userCenterSdk) {
            case LOCAL:
                userCenterChina.payRequest(objects);
                break;

            case FOREIGH:
                userCenterForeign.payRequest(objects);
                break;
            default:
                break;
        }
    }

    @Override
    public void paySuccess(Object... objects) {
        LogUtils.d("UserCenterImpl--paySuccess");

        switch (userCenterSdk) {
            case LOCAL:
                userCenterChina.paySuccess(objects);
                break;

            case FOREIGH:
                userCenterForeign.paySuccess(objects);
                break;
            default:
                break;
        }
    }

    @Override
    public void payFail(Object... objects) {
        LogUtils.d("UserCenterImpl--payFail");

        switch (userCenterSdk) {
            case LOCAL:
                userCenterChina.payFail(objects);
                break;

            case FOREIGH:
                userCenterForeign.payFail(objects);
                break;
            default:
                break;
        }
    }

    @Override
    public void payCancel(Object... objects) {
        LogUtils.d("UserCenterImpl--payCancel");

        switch (userCenterSdk) {
            case LOCAL:
                userCenterChina.payCancel(objects);
                break;

            case FOREIGH:
                userCenterForeign.payCancel(objects);
                break;
            default:
                break;
        }
    }

    @Override
    public void alterCurrency(Object... objects) {
        LogUtils.d("UserCenterImpl--alterCurrency");

        switch (userCenterSdk) {
            case LOCAL:
                userCenterChina.alterCurrency(objects);
                break;

            case FOREIGH:
                userCenterForeign.alterCurrency(objects);
                break;
            default:
                break;
        }
    }

    @Override
    public void setLoginListener(ILoginListener listener) {
        LogUtils.d("UserCenterImpl--setLoginListener");

        switch (userCenterSdk) {
            case LOCAL:
                userCenterChina.setLoginListener(listener);
                break;

            case FOREIGH:
                userCenterForeign.setLoginListener(listener);
                break;
            default:
                break;
        }
    }

    @Override
    public void setPayListener(IPayListener listener) {
        LogUtils.d("UserCenterImpl--setPayListener");

        switch (userCenterSdk) {
            case LOCAL:
                userCenterChina.setPayListener(listener);
                break;

            case FOREIGH:
                userCenterForeign.setPayListener(listener);
                break;
            default:
                break;
        }
    }

    /**
     * Returns the backend's string directly from the matching case. Control leaves the switch for
     * the final return only when neither case matches, so callers get "" rather than null for an
     * unrecognized build. Whatever the backend returns, including null, is passed back unchanged.
     */
    @Override
    public String getPhoneNotchInfo() {
        LogUtils.d("UserCenterImpl--getPhoneNotchInfo");

        switch (userCenterSdk) {
            case LOCAL:
                return userCenterChina.getPhoneNotchInfo();

            case FOREIGH:
                return userCenterForeign.getPhoneNotchInfo();
            default:
                break;
        }
        // Reached only through the default branch, because both matching cases return early.
        return "";
    }

    @Override
    public void showPermissions(Activity activity) {
        LogUtils.d("UserCenterImpl--showPermissions");

        switch (userCenterSdk) {
            case LOCAL:
                userCenterChina.showPermissions(activity);
                break;

            case FOREIGH:
                userCenterForeign.showPermissions(activity);
                break;
            default:
                break;
        }
    }

    /**
     * Same shape as getPhoneNotchInfo: an early return from the matching backend, and an empty
     * string otherwise.
     */
    @Override
    public String getPhoneMessages() {
        LogUtils.d("UserCenterImpl--getPhoneMessages");

        switch (userCenterSdk) {
            case LOCAL:
                return userCenterChina.getPhoneMessages();

            case FOREIGH:
                return userCenterForeign.getPhoneMessages();
            default:
                break;
        }
        return "";
    }

    /**
     * Forwards to the selected backend only. Nothing here resets the singleton or the build
     * choice, so later calls still go to the same backend.
     */
    @Override
    public void logout() {
        LogUtils.d("UserCenterImpl--logout");

        switch (userCenterSdk) {
            case LOCAL:
                userCenterChina.logout();
                break;

            case FOREIGH:
                userCenterForeign.logout();
                break;
            default:
                break;
        }
    }

    /**
     * stepStart and stepEnd each forward their own varargs. This class keeps no record of an open
     * step, so any pairing of a start with its end happens outside this class.
     */
    @Override
    public void stepStart(Object... objects) {
        LogUtils.d("UserCenterImpl--stepStart");

        switch (userCenterSdk) {
            case LOCAL:
                userCenterChina.stepStart(objects);
                break;

            case FOREIGH:
                userCenterForeign.stepStart(objects);
                break;
            default:
                break;
        }
    }

    @Override
    public void stepEnd(Object... objects) {
        LogUtils.d("UserCenterImpl--stepEnd");

        switch (userCenterSdk) {
            case LOCAL:
                userCenterChina.stepEnd(objects);
                break;

            case FOREIGH:
                userCenterForeign.stepEnd(objects);
                break;
            default:
                break;
        }
    }

    @Override
    public void accountAuthToGameTime() {
        LogUtils.d("UserCenterImpl--accountAuthToGameTime");

        switch (userCenterSdk) {
            case LOCAL:
                userCenterChina.accountAuthToGameTime();
                break;

            case FOREIGH:
                userCenterForeign.accountAuthToGameTime();
                break;
            default:
                break;
        }
    }

    /**
     * taskStart, taskProcessing and taskFinish each forward their own varargs; no task id or state
     * is kept in this class between the three calls.
     */
    @Override
    public void taskStart(Object... objects) {
        LogUtils.d("UserCenterImpl--taskStart");

        switch (userCenterSdk) {
            case LOCAL:
                userCenterChina.taskStart(objects);
                break;

            case FOREIGH:
                userCenterForeign.taskStart(objects);
                break;
            default:
                break;
        }
    }

    @Override
    public void taskProcessing(Object... objects) {
        LogUtils.d("UserCenterImpl--taskProcessing");

        switch (userCenterSdk) {
            case LOCAL:
                userCenterChina.taskProcessing(objects);
                break;

            case FOREIGH:
                userCenterForeign.taskProcessing(objects);
                break;
            default:
                break;
        }
    }

    @Override
    public void taskFinish(Object... objects) {
        LogUtils.d("UserCenterImpl--taskFinish");

        switch (userCenterSdk) {
            case LOCAL:
                userCenterChina.taskFinish(objects);
                break;

            case FOREIGH:
                userCenterForeign.taskFinish(objects);
                break;
            default:
                break;
        }
    }

    /**
     * The debug log runs before the switch, so the trace shows the call even when the build value
     * matches neither backend and nothing else happens.
     */
    @Override
    public void postCrashLog(Object... objects) {
        LogUtils.d("UserCenterImpl--postCrashLog");

        switch (userCenterSdk) {
            case LOCAL:
                userCenterChina.postCrashLog(objects);
                break;

            case FOREIGH:
                userCenterForeign.postCrashLog(objects);
                break;
            default:
                break;
        }
    }

    @Override
    public void postErrorLog(Object... objects) {
        LogUtils.d("UserCenterImpl--postErrorLog");

        switch (userCenterSdk) {
            case LOCAL:
                userCenterChina.postErrorLog(objects);
                break;

            case FOREIGH:
                userCenterForeign.postErrorLog(objects);
                break;
            default:
                break;
        }
    }

    @Override
    public void operateFinal(Object... objects) {
        LogUtils.d("UserCenterImpl--operateFinal");

        switch (userCenterSdk) {
            case LOCAL:
                userCenterChina.operateFinal(objects);
                break;

            case FOREIGH:
                userCenterForeign.operateFinal(objects);
                break;
            default:
                break;
        }
    }

    /**
     * title and type are passed through unchanged; type is an int whose meaning is set by the
     * backend.
     */
    @Override
    public void goToWeb(String title, int type) {
        LogUtils.d("UserCenterImpl--goToWeb");

        switch (userCenterSdk) {
            case LOCAL:
                userCenterChina.goToWeb(title, type);
                break;

            case FOREIGH:
                userCenterForeign.goToWeb(title, type);
                break;
            default:
                break;
        }
    }

    /**
     * customizeEvent, adCustomizeEvent and customizeEventToALiYun differ only in the backend
     * method they reach; each forwards its varargs array untouched.
     */
    @Override
    public void customizeEvent(Object... objects) {
        LogUtils.d("UserCenterImpl--customizeEvent");

        switch (userCenterSdk) {
            case LOCAL:
                userCenterChina.customizeEvent(objects);
                break;

            case FOREIGH:
                userCenterForeign.customizeEvent(objects);
                break;
            default:
                break;
        }
    }

    @Override
    public void adCustomizeEvent(Object... objects) {
        LogUtils.d("UserCenterImpl--adCustomizeEvent");

        switch (userCenterSdk) {
            case LOCAL:
                userCenterChina.adCustomizeEvent(objects);
                break;

            case FOREIGH:
                userCenterForeign.adCustomizeEvent(objects);
                break;
            default:
                break;
        }
    }

    @Override
    public void customizeEventToALiYun(Object... objects) {
        LogUtils.d("UserCenterImpl--customizeEventToALiYun");

        switch (userCenterSdk) {
            case LOCAL:
                userCenterChina.customizeEventToALiYun(objects);
                break;

            case FOREIGH:
                userCenterForeign.customizeEventToALiYun(objects);
                break;
            default:
                break;
        }
    }

    /**
     * All eight values are forwarded in declaration order. Every parameter except platformId is a
     * String, so swapping two of them at a call site still compiles but sends the wrong field.
     */
    @Override
    public void addThirdUser(int platformId, String openId, String city, String country, String gender, String nickname, String province, String token) {
        LogUtils.d("UserCenterImpl--addThirdUser");

        switch (userCenterSdk) {
            case LOCAL:
                userCenterChina.addThirdUser(platformId, openId, city, country, gender, nickname, province, token);
                break;

            case FOREIGH:
                userCenterForeign.addThirdUser(platformId, openId, city, country, gender, nickname, province, token);
                break;
            default:
                break;
        }
    }

    @Override
    public void gotoMarket() {
        LogUtils.d("UserCenterImpl--gotoMarket");

        switch (userCenterSdk) {
            case LOCAL:
                userCenterChina.gotoMarket();
                break;

            case FOREIGH:
                userCenterForeign.gotoMarket();
                break;
            default:
                break;
        }
    }

    /**
     * The two start methods below take no listener, so this call is the only way a sensor listener
     * reaches the backend.
     */
    @Override
    public void setSensorListener(ISensorListener listener) {
        LogUtils.d("UserCenterImpl--setSensorListener");

        switch (userCenterSdk) {
            case LOCAL:
                userCenterChina.setSensorListener(listener);
                break;

            case FOREIGH:
                userCenterForeign.setSensorListener(listener);
                break;
            default:
                break;
        }
    }

    /**
     * Takes no arguments and forwards the request only; readings would arrive through whatever was
     * given to setSensorListener.
     */
    @Override
    public void startGyroscopeSensor() {
        LogUtils.d("UserCenterImpl--startGyroscopeSensor");

        switch (userCenterSdk) {
            case LOCAL:
                userCenterChina.startGyroscopeSensor();
                break;

            case FOREIGH:
                userCenterForeign.startGyroscopeSensor();
                break;
            default:
                break;
        }
    }

    @Override
    public void startGravitySensor() {
        LogUtils.d("UserCenterImpl--startGravitySensor");

        switch (userCenterSdk) {
            case LOCAL:
                userCenterChina.startGravitySensor();
                break;

            case FOREIGH:
                userCenterForeign.startGravitySensor();
                break;
            default:
                break;
        }
    }

    /**
     * duration is forwarded as a long with no range check here; zero or negative values go to the
     * backend unchanged.
     */
    @Override
    public void startVibrate(long duration) {
        LogUtils.d("UserCenterImpl--startVibrate");

        switch (userCenterSdk) {
            case LOCAL:
                userCenterChina.startVibrate(duration);
                break;

            case FOREIGH:
                userCenterForeign.startVibrate(duration);
                break;
            default:
                break;
        }
    }

    /**
     * First of four launchPurchase overloads, selected by parameter list. This one has serverId as
     * int and userId as String. The fourteen-argument form below has serverId as String and userId
     * as int, so a call site must match those types exactly.
     */
    @Override
    public void launchPurchase(String channelProdId, String catName, String extension, int count, String orderId, int purchaseItem, String receipt, String roleId, int serverId, int sign, int subchannelId, String userId) {
        LogUtils.d("UserCenterImpl--launchPurchase");

        switch (userCenterSdk) {
            case LOCAL:
                userCenterChina.launchPurchase(channelProdId, catName, extension, count, orderId, purchaseItem, receipt, roleId, serverId, sign, subchannelId, userId);
                break;

            case FOREIGH:
                userCenterForeign.launchPurchase(channelProdId, catName, extension, count, orderId, purchaseItem, receipt, roleId, serverId, sign, subchannelId, userId);
                break;
            default:
                break;
        }
    }

    @Override
    public void restartApp() {
        LogUtils.d("UserCenterImpl--restartApp");

        switch (userCenterSdk) {
            case LOCAL:
                userCenterChina.restartApp();
                break;

            case FOREIGH:
                userCenterForeign.restartApp();
                break;
            default:
                break;
        }
    }

    /**
     * This no-argument overload does nothing and forwards nothing; results reach the backends only
     * through the three-argument version.
     */
    @Override
    public void onActivityResult() {

    }

    /**
     * Lifecycle group. onCreate, onResume, onPause, onStop, onDestroy, onRestart and
     * onRequestPermissionsResult forward to the selected backend. onStart, onNewIntent and
     * onSaveInstanceState are empty, and onBackPressed always returns false.
     */
    @Override
    public void onCreate(Activity activity) {
        LogUtils.d("UserCenterImpl--onCreate");

        switch (userCenterSdk) {
            case LOCAL:
                userCenterChina.onCreate(activity);
                break;

            case FOREIGH:
                userCenterForeign.onCreate(activity);
                break;
            default:
                break;
        }
    }

    /**
     * Empty: neither backend is told about start, unlike onResume and onPause.
     */
    @Override
    public void onStart() {

    }

    @Override
    public void onResume(Activity activity) {
        LogUtils.d("UserCenterImpl--onResume");

        switch (userCenterSdk) {
            case LOCAL:
                userCenterChina.onResume(activity);
                break;

            case FOREIGH:
                userCenterForeign.onResume(activity);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPause(Activity activity) {
        LogUtils.d("UserCenterImpl--onPause");

        switch (userCenterSdk) {
            case LOCAL:
                userCenterChina.onPause(activity);
                break;

            case FOREIGH:
                userCenterForeign.onPause(activity);
                break;
            default:
                break;
        }
    }

    /**
     * Takes no activity, unlike onResume and onPause, so the backend receives only the event
     * itself.
     */
    @Override
    public void onStop() {
        LogUtils.d("UserCenterImpl--onStop");

        switch (userCenterSdk) {
            case LOCAL:
                userCenterChina.onStop();
                break;

            case FOREIGH:
                userCenterForeign.onStop();
                break;
            default:
                break;
        }
    }

    /**
     * Always returns false without asking either backend.
     */
    @Override
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Forwards destruction but keeps the singleton and its backend reference, so a later
     * getInstance returns this same object with the same build choice.
     */
    @Override
    public void onDestroy() {
        LogUtils.d("UserCenterImpl--onDestroy");

        switch (userCenterSdk) {
            case LOCAL:
                userCenterChina.onDestroy();
                break;

            case FOREIGH:
                userCenterForeign.onDestroy();
                break;
            default:
                break;
        }
    }

    /**
     * The arrays are passed by reference, not copied, so the backend sees the same permissions and
     * grantResults arrays the caller holds.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        LogUtils.d("UserCenterImpl--onRequestPermissionsResult");

        switch (userCenterSdk) {
            case LOCAL:
                userCenterChina.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;

            case FOREIGH:
                userCenterForeign.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRestart() {
        LogUtils.d("UserCenterImpl--onRestart");

        switch (userCenterSdk) {
            case LOCAL:
                userCenterChina.onRestart();
                break;

            case FOREIGH:
                userCenterForeign.onRestart();
                break;
            default:
                break;
        }
    }

    /**
     * Empty, as is onSaveInstanceState below; neither backend is notified.
     */
    @Override
    public void onNewIntent() {

    }

    @Override
    public void onSaveInstanceState() {

    }

    /**
     * The analytics methods from here through logPurchasedEvent exist only for the overseas
     * backend. Each switch has a single foreign case, so on "local" the event is dropped after the
     * debug line.
     */
    @Override
    public void logEvent(String eventName) {
        LogUtils.d("UserCenterImpl--logEvent");
        switch (userCenterSdk) {
            case FOREIGH:
                userCenterForeign.logEvent(eventName);
                break;
        }
    }

    /**
     * purchaseAmount is a double and currency a string, both forwarded as given; nothing here
     * rounds the amount or checks the currency.
     */
    @Override
    public void logPurchase(double purchaseAmount, String currency) {
        LogUtils.d("UserCenterImpl--logPurchase");
        switch (userCenterSdk) {
            case FOREIGH:
                userCenterForeign.logPurchase(purchaseAmount, currency);
                break;
        }
    }

    /**
     * On a non-overseas build the listener is never called, so a caller waiting on it gets no
     * response through this path.
     */
    @Override
    public void getFriendList(IGameFriendsListener listener) {
        LogUtils.d("UserCenterImpl--getFriendList");
        switch (userCenterSdk) {
            case FOREIGH:
                userCenterForeign.getFriendList(listener);
                break;
        }
    }

    @Override
    public void logJoinGroupEvent(String channelId, String serverId, String roleId) {
        LogUtils.d("UserCenterImpl--logJoinGroupEvent");
        switch (userCenterSdk) {
            case FOREIGH:
                userCenterForeign.logJoinGroupEvent(channelId, serverId, roleId);
                break;
        }
    }

    @Override
    public void logCompletedTutorialEvent(String teachId, boolean success) {
        LogUtils.d("UserCenterImpl--logCompletedTutorialEvent");
        switch (userCenterSdk) {
            case FOREIGH:
                userCenterForeign.logCompletedTutorialEvent(teachId, success);
                break;
        }
    }

    @Override
    public void logAchievedLevelEvent(String levelId) {
        LogUtils.d("UserCenterImpl--logAchievedLevelEvent");
        switch (userCenterSdk) {
            case FOREIGH:
                userCenterForeign.logAchievedLevelEvent(levelId);
                break;
        }
    }

    @Override
    public void logCreateGroupEvent(String channelId, String serverId, String roleId, String teamId) {
        LogUtils.d("UserCenterImpl--logCreateGroupEvent");
        switch (userCenterSdk) {
            case FOREIGH:
                userCenterForeign.logCreateGroupEvent(channelId, serverId, roleId, teamId);
                break;
        }
    }

    /**
     * money arrives as a String and levels as a double; both are forwarded without conversion.
     */
    @Override
    public void logPurchasedEvent(String money, int count, String curren, String proder, String roleId, double levels) {
        LogUtils.d("UserCenterImpl--logPurchasedEvent");
        switch (userCenterSdk) {
            case FOREIGH:
                userCenterForeign.logPurchasedEvent(money, count, curren, proder, roleId, levels);
                break;
        }
    }

    /**
     * Registered with both backends, as is loginThirdAccount below, which both backends also
     * receive.
     */
    @Override
    public void setThirdLoginListener(IThirdLoginListener listener) {
        LogUtils.d("UserCenterImpl--setThirdLoginListener");
        switch (userCenterSdk) {
            case LOCAL:
                userCenterChina.setThirdLoginListener(listener);
                break;

            case FOREIGH:
                userCenterForeign.setThirdLoginListener(listener);
                break;
            default:
                break;
        }
    }

    /**
     * Both backends receive the order listener; nothing is kept here.
     */
    @Override
    public void setCreateOrderListener(ICreateOrderListener listener) {
        LogUtils.d("UserCenterImpl--setCreateOrderListener");
        switch (userCenterSdk) {
            case LOCAL:
                userCenterChina.setCreateOrderListener(listener);
                break;

            case FOREIGH:
                userCenterForeign.setCreateOrderListener(listener);
                break;
            default:
                break;
        }
    }

    /**
     * Only the domestic backend accepts this listener, matching obtainSign below, which is also
     * local-only; on "foreign" both are dropped.
     */
    @Override
    public void setObtainSignListener(IObtainSignListener listener) {
        LogUtils.d("UserCenterImpl--setObtainSignListener");
        switch (userCenterSdk) {
            case LOCAL:
                userCenterChina.setObtainSignListener(listener);
                break;
            default:
                break;
        }
    }

    /**
     * The single string goes to either backend unchanged.
     */
    @Override
    public void loginThirdAccount(String s) {
        LogUtils.d("UserCenterImpl--loginThirdAccount");
        switch (userCenterSdk) {
            case LOCAL:
                userCenterChina.loginThirdAccount(s);
                break;

            case FOREIGH:
                userCenterForeign.loginThirdAccount(s);
                break;
            default:
                break;
        }
    }

    /**
     * This fourteen-argument form adds referralCode and roleName. Note the int userId and String
     * serverId, the reverse of the twelve-argument overload.
     */
    @Override
    public void launchPurchase(String channelProdId, String catName, String extension, int count, String orderId, int purchaseItem, String receipt, String roleId, String serverId, int sign, int subchannelId, int userId, String referralCode, String roleName) {
        LogUtils.d("UserCenterImpl--launchPurchase");
        switch (userCenterSdk) {
            case LOCAL:
                userCenterChina.launchPurchase(channelProdId, catName, extension, count, orderId, purchaseItem, receipt, roleId, serverId, sign, subchannelId, userId, referralCode, roleName);
                break;

            case FOREIGH:
                userCenterForeign.launchPurchase(channelProdId, catName, extension, count, orderId, purchaseItem, receipt, roleId, serverId, sign, subchannelId, userId, referralCode, roleName);
                break;
            default:
                break;
        }
    }

    /**
     * This thirteen-argument form takes price, scale and isTest as ints. All values pass straight
     * through, with no arithmetic on price or scale here.
     */
    @Override
    public void launchPurchase(String channelid, String rolelevel, String serverid, int productCount, String serialId, int price, String proName, String result, String userId, int productNumber, int scale, int isTest, String sureMsg) {
        LogUtils.d("UserCenterImpl--launchPurchase");
        switch (userCenterSdk) {
            case LOCAL:
                userCenterChina.launchPurchase(channelid, rolelevel, serverid, productCount, serialId, price, proName, result, userId, productNumber, scale, isTest, sureMsg);
                break;

            case FOREIGH:
                userCenterForeign.launchPurchase(channelid, rolelevel, serverid, productCount, serialId, price, proName, result, userId, productNumber, scale, isTest, sureMsg);
                break;
            default:
                break;
        }
    }

    /**
     * The one-argument form reaches only the domestic backend. On "foreign" it does nothing, while
     * the longer overloads reach both backends.
     */
    @Override
    public void launchPurchase(String sku) {
        LogUtils.d("UserCenterImpl--launchPurchase");
        switch (userCenterSdk) {
            case LOCAL:
                userCenterChina.launchPurchase(sku);
                break;
            default:
                break;
        }
    }

    /**
     * Both strings go only to the domestic backend; with "foreign" nothing is signed and the
     * listener from setObtainSignListener is never set there either.
     */
    @Override
    public void obtainSign(String s, String s1) {
        LogUtils.d("UserCenterImpl--obtainSign");
        switch (userCenterSdk) {
            case LOCAL:
                userCenterChina.obtainSign(s, s1);
                break;
            default:
                break;
        }
    }

    /**
     * Both backends implement this, but the follow-up renewPostCommonPayVerify below is
     * local-only.
     */
    @Override
    public void commonPayVerify(String str) {
        LogUtils.d("UserCenterImpl--commonPayVerify");
        switch (userCenterSdk) {
            case LOCAL:
                userCenterChina.commonPayVerify(str);
                break;

            case FOREIGH:
                userCenterForeign.commonPayVerify(str);
                break;
            default:
                break;
        }
    }

    @Override
    public void queryOrder(String s) {
        LogUtils.d("UserCenterImpl--queryOrder");
        switch (userCenterSdk) {
            case LOCAL:
                userCenterChina.queryOrder(s);
                break;

            case FOREIGH:
                userCenterForeign.queryOrder(s);
                break;
            default:
                break;
        }
    }

    /**
     * Domestic only; with "foreign" the call does nothing.
     */
    @Override
    public void renewPostCommonPayVerify(String orderFlag) {
        LogUtils.d("UserCenterImpl--renewPostCommonPayVerify");
        switch (userCenterSdk) {
            case LOCAL:
                userCenterChina.renewPostCommonPayVerify(orderFlag);
                break;
            default:
                break;
        }
    }

    /**
     * Both backends get the listener. jumpPhotoAlbum takes none, so this is the only route by
     * which a photo-album listener is supplied.
     */
    @Override
    public void setPhotoAlbumListener(IPhotoAlbumListener listener) {
        LogUtils.d("UserCenterImpl--setPhotoAlbumListener");
        switch (userCenterSdk) {
            case LOCAL:
                userCenterChina.setPhotoAlbumListener(listener);
                break;

            case FOREIGH:
                userCenterForeign.setPhotoAlbumListener(listener);
                break;
            default:
                break;
        }
    }

    /**
     * Forwards the request with no arguments to either backend.
     */
    @Override
    public void jumpPhotoAlbum() {
        LogUtils.d("UserCenterImpl--jumpPhotoAlbum");
        switch (userCenterSdk) {
            case LOCAL:
                userCenterChina.jumpPhotoAlbum();
                break;

            case FOREIGH:
                userCenterForeign.jumpPhotoAlbum();
                break;
            default:
                break;
        }
    }

    /**
     * Two overloads: one takes a single width value, the other takes status-bar height plus width
     * and height. Each reaches the same-arity method on the backend.
     */
    @Override
    public void setFloatViewLocation(int view_width_small) {
        LogUtils.d("UserCenterImpl--setFloatViewLocation");
        switch (userCenterSdk) {
            case LOCAL:
                userCenterChina.setFloatViewLocation(view_width_small);
                break;

            case FOREIGH:
                userCenterForeign.setFloatViewLocation(view_width_small);
                break;
            default:
                break;
        }
    }

    @Override
    public void setFloatViewLocation(int mStatusBarHeight, int width, int height) {
        LogUtils.d("UserCenterImpl--setFloatViewLocation");
        switch (userCenterSdk) {
            case LOCAL:
                userCenterChina.setFloatViewLocation(mStatusBarHeight, width, height);
                break;

            case FOREIGH:
                userCenterForeign.setFloatViewLocation(mStatusBarHeight, width, height);
                break;
            default:
                break;
        }
    }

    /**
     * Logs at info level rather than debug, as do the calls from here through the ID-card methods,
     * and reaches only the domestic backend.
     */
    @Override
    public void setIsFirstRunListener(IIsFirstRunListener listener) {
        LogUtils.i("UserCenterImpl--setIsFirstRunListener");
        switch (userCenterSdk) {
            case LOCAL:
                userCenterChina.setIsFirstRunListener(listener);
                break;
            default:
                break;
        }
    }

    /**
     * The endpoint and both key strings are forwarded as given and are not stored here; the log
     * line carries only the method name.
     */
    @Override
    public void initAliyunParameter(String aliyunEndpoint, String aliYunAccessKeyID, String aliyunAccessKeySecret) {
        LogUtils.i("UserCenterImpl--initAliyunParameter");
        switch (userCenterSdk) {
            case LOCAL:
                userCenterChina.initAliyunParameter(aliyunEndpoint, aliYunAccessKeyID, aliyunAccessKeySecret);
                break;

            case FOREIGH:
                userCenterForeign.initAliyunParameter(aliyunEndpoint, aliYunAccessKeyID, aliyunAccessKeySecret);
                break;
            default:
                break;
        }
    }

    /**
     * The five strings are forwarded in order; nothing here checks that the file value names an
     * existing file.
     */
    @Override
    public void sendAliyun(String objectKey, String file, String channnelId, String serverId, String roleUId) {
        LogUtils.i("UserCenterImpl--sendAliyun");
        switch (userCenterSdk) {
            case LOCAL:
                userCenterChina.sendAliyun(objectKey, file, channnelId, serverId, roleUId);
                break;

            case FOREIGH:
                userCenterForeign.sendAliyun(objectKey, file, channnelId, serverId, roleUId);
                break;
            default:
                break;
        }
    }

    /**
     * Domestic only, as is the listener setter below. On "foreign" neither the request nor the
     * listener reaches a backend, so the listener is never called.
     */
    @Override
    public void getHotUpdateConfig(int eventLabel) {
        LogUtils.i("UserCenterImpl--getHotUpdateConfig");
        switch (userCenterSdk) {
            case LOCAL:
                userCenterChina.getHotUpdateConfig(eventLabel);
                break;
            default:
                break;
        }
    }

    @Override
    public void setHotUpdateLoadListener(IHotUpdateLoadListener listener) {
        LogUtils.i("UserCenterImpl--setHotUpdateLoadListener");
        switch (userCenterSdk) {
            case LOCAL:
                userCenterChina.setHotUpdateLoadListener(listener);
                break;
            default:
                break;
        }
    }

    /**
     * Unlike the hot-update pair, both this request and its listener setter reach either backend.
     */
    @Override
    public void getABTestVersion() {
        LogUtils.i("UserCenterImpl--getABTestVersion");
        switch (userCenterSdk) {
            case LOCAL:
                userCenterChina.getABTestVersion();
                break;

            case FOREIGH:
                userCenterForeign.getABTestVersion();
                break;
            default:
                break;
        }
    }

    @Override
    public void setABTestVersionLoadListener(IABTestVersionLoadListener listener) {
        LogUtils.i("UserCenterImpl--setABTestVersionLoadListener");
        switch (userCenterSdk) {
            case LOCAL:
                userCenterChina.setABTestVersionLoadListener(listener);
                break;

            case FOREIGH:
                userCenterForeign.setABTestVersionLoadListener(listener);
                break;
            default:
                break;
        }
    }

    /**
     * Local-only, as is setIsVerificationResultListener below. getVerificationInfo further down
     * instead asks LimitUtils for any build value.
     */
    @Override
    public void isRealNameVerification() {
        LogUtils.i("UserCenterImpl--isRealNameVerification");
        switch (userCenterSdk) {
            case LOCAL:
                userCenterChina.isRealNameVerification();
                break;
            default:
                break;
        }
    }

    @Override
    public void setIsVerificationResultListener(IIsVerificationResultListener listener) {
        LogUtils.i("UserCenterImpl--setIsVerificationResultListener");
        switch (userCenterSdk) {
            case LOCAL:
                userCenterChina.setIsVerificationResultListener(listener);
                break;
            default:
                break;
        }
    }

    /**
     * Local-only. Compare startVerifyIDCardView, which goes to LimitUtils for any build value.
     */
    @Override
    public void startVerifyActivity() {
        LogUtils.i("UserCenterImpl--showVerifyActivity");
        switch (userCenterSdk) {
            case LOCAL:
                userCenterChina.startVerifyActivity();
                break;
            default:
                break;
        }
    }

    /**
     * The minors' limits keep the verification state for both builds.
     */
    public void getVerificationInfo(final IIsVerificationResultListener listener) {
        // Not gated on the build value: LimitUtils is asked for any build. Its two callbacks are
        // relayed one-to-one to the listener, success with the JSON string and failure with the
        // message and code.
        LogUtils.i("UserCenterImpl--getVerificationInfo");
        LimitUtils.getInstance().getVerificationInfo(new IsVerificationCallBack() {
            @Override
            public void onSuccess(String json) {
                // listener must be non-null. A null one throws NullPointerException here, when
                // LimitUtils calls back, not when getVerificationInfo is called.
                listener.onSuccess(json);
            }

            @Override
            public void onFail(String msg, int code) {
                listener.onFail(msg, code);
            }
        });
    }

    /**
     * The minors' limits of the China path; the other builds have none.
     */
    public boolean isShowIDCardView() {
        // Short-circuits: for any build other than "local" it returns false without calling
        // LimitUtils. For "local" the answer is exactly LimitUtils.isShowIDCardView().
        return LOCAL.equals(userCenterSdk) && LimitUtils.getInstance().isShowIDCardView();
    }

    public void showIDCardView() {
        // Shows the view only for "local"; elsewhere it does nothing, consistent with
        // isShowIDCardView returning false there.
        if (LOCAL.equals(userCenterSdk)) LimitUtils.getInstance().showIDCardView();
    }

    public void showTipView() {
        if (LOCAL.equals(userCenterSdk)) LimitUtils.getInstance().showTipView();
    }

    public boolean allowToCharge(int amount) {
        // Inverted gate: outside "local" every amount is allowed and LimitUtils is never asked,
        // and for "local" the result is LimitUtils.allowToCharge(amount). For example, with
        // "foreign", allowToCharge(648) evaluates !false to true and stops; with "local" it
        // returns whatever the limit check gives for 648.
        return !LOCAL.equals(userCenterSdk) || LimitUtils.getInstance().allowToCharge(amount);
    }

    public void purchaseSuccess(int amount) {
        // Passes amount to LimitUtils.updateMothTotalMoney only for "local". Other builds record
        // nothing, and their allowToCharge never consults LimitUtils anyway.
        if (LOCAL.equals(userCenterSdk)) LimitUtils.getInstance().updateMothTotalMoney(amount);
    }

    public void startVerifyIDCardView(final IVerificationResultListener listener) {
        LogUtils.i("UserCenterImpl--startVerifyIDCardView");
        // The callback is installed before LimitUtils.startVerifyIDCardView is called, so the
        // wrapper is already in place when the view starts. Like getVerificationInfo, this runs
        // for any build value, and each call installs a new wrapper around the given listener.
        LimitUtils.getInstance().setVerificationResultCallBack(new VerificationResultCallBack() {
            @Override
            public void onSuccess(String json) {
                // A null listener throws NullPointerException here when the result arrives.
                listener.onSuccess(json);
            }

            @Override
            public void onFail(String msg, int code) {
                listener.onFail(msg, code);
            }
        });
        LimitUtils.getInstance().startVerifyIDCardView();
    }

    /**
     * Domestic backend only. The listener given to startVerifyIDCardView goes to LimitUtils
     * instead, so the two registrations are independent.
     */
    @Override
    public void setVerificationResultListener(IVerificationResultListener listener) {
        LogUtils.i("UserCenterImpl--setVerificationResultListener");
        switch (userCenterSdk) {
            case LOCAL:
                userCenterChina.setVerificationResultListener(listener);
                break;
            default:
                break;
        }
    }

    /**
     * verificationMode is forwarded as an int, local only, as is its listener setter below.
     */
    @Override
    public void thirdVerificationInfo(int verificationMode) {
        LogUtils.i("UserCenterImpl--thirdVerificationInfo");
        switch (userCenterSdk) {
            case LOCAL:
                userCenterChina.thirdVerificationInfo(verificationMode);
                break;
            default:
                break;
        }
    }

    @Override
    public void setThirdVerificationResultLister(IThirdVerificationResultListener listener) {
        LogUtils.i("UserCenterImpl--setThirdVerificationResultLister");
        switch (userCenterSdk) {
            case LOCAL:
                userCenterChina.setThirdVerificationResultLister(listener);
                break;
            default:
                break;
        }
    }

    /**
     * Both numbers go to the domestic backend as given; nothing here compares idNumber with
     * sureIdNumber.
     */
    @Override
    public void IdCardVerification(String idNumber, String sureIdNumber) {
        LogUtils.i("UserCenterImpl--IdCardVerification");
        switch (userCenterSdk) {
            case LOCAL:
                userCenterChina.IdCardVerification(idNumber, sureIdNumber);
                break;
            default:
                break;
        }
    }

    @Override
    public void setIdCardVerificationResultLister(IIdCardVerificationResultListener listener) {
        LogUtils.i("UserCenterImpl--setIdCardVerificationResultLister");
        switch (userCenterSdk) {
            case LOCAL:
                userCenterChina.setIdCardVerificationResultLister(listener);
                break;
            default:
                break;
        }
    }

    /**
     * Logging returns to debug level from here on. webUrl and screenOrientation are passed through
     * unchanged to either backend.
     */
    @Override
    public void goToWebDialog(String webUrl, int screenOrientation) {
        LogUtils.d("UserCenterImpl--goToWebDialog");

        switch (userCenterSdk) {
            case LOCAL:
                userCenterChina.goToWebDialog(webUrl, screenOrientation);
                break;

            case FOREIGH:
                userCenterForeign.goToWebDialog(webUrl, screenOrientation);
                break;
            default:
                break;
        }
    }

    /**
     * Paired with hiddenFloatView below; placement comes from the setFloatViewLocation overloads,
     * not from these calls.
     */
    @Override
    public void showFloatView() {
        LogUtils.d("UserCenterImpl--showFloatView");

        switch (userCenterSdk) {
            case LOCAL:
                userCenterChina.showFloatView();
                break;

            case FOREIGH:
                userCenterForeign.showFloatView();
                break;
            default:
                break;
        }
    }

    @Override
    public void hiddenFloatView() {
        LogUtils.d("UserCenterImpl--hiddenFloatView");

        switch (userCenterSdk) {
            case LOCAL:
                userCenterChina.hiddenFloatView();
                break;

            case FOREIGH:
                userCenterForeign.hiddenFloatView();
                break;
            default:
                break;
        }
    }

    @Override
    public void startUserCenter() {
        LogUtils.d("UserCenterImpl--hiddenFloatView");

        switch (userCenterSdk) {
            case LOCAL:
                userCenterChina.startUserCenter();
                break;

            case FOREIGH:
                userCenterForeign.startUserCenter();
                break;
            default:
                break;
        }
    }

    /**
     * enable and level go to the selected backend only; nothing here reconfigures the LogUtils
     * calls this class makes.
     */
    @Override
    public void setLogFileEnable(boolean enable, int level) {
        LogUtils.d("UserCenterImpl--setLogFileEnable");

        switch (userCenterSdk) {
            case LOCAL:
                userCenterChina.setLogFileEnable(enable, level);
                break;

            case FOREIGH:
                userCenterForeign.setLogFileEnable(enable, level);
                break;
            default:
                break;
        }
    }

    /**
     * Takes the same listener type as setIsFirstRunListener but reaches both backends, while that
     * setter is local-only.
     */
    @Override
    public void setIsFirstLoginListener(IIsFirstRunListener listener) {
        LogUtils.d("UserCenterImpl--setIsFirstLoginListener");

        switch (userCenterSdk) {
            case LOCAL:
                userCenterChina.setIsFirstLoginListener(listener);
                break;

            case FOREIGH:
                userCenterForeign.setIsFirstLoginListener(listener);
                break;
            default:
                break;
        }
    }

    /**
     * userId is a String here and is forwarded unchanged to either backend.
     */
    @Override
    public void bindO7UID(String userId) {
        LogUtils.d("UserCenterImpl--bindO7UID");

        switch (userCenterSdk) {
            case LOCAL:
                userCenterChina.bindO7UID(userId);
                break;

            case FOREIGH:
                userCenterForeign.bindO7UID(userId);
                break;
            default:
                break;
        }
    }


    public void launchPurchaseWithNotifyUrl(String i, String text, String payChannel, int isQuota,
                                            String order, int goodsRMB, String im, String goodName,
                                            String url, int serverId, int gameCoin, int puId, String extra1, String extra2) {
        LogUtils.d("UserCenterImpl--launchPurchaseWithNotifyUrl");
        switch (userCenterSdk) {
            case LOCAL:
                userCenterChina.launchPurchaseWithNotifyUrl(i, text, payChannel, isQuota, order,
                        goodsRMB, im, goodName, url, serverId, gameCoin, puId, extra1, extra2);
                break;
            default:
                break;
        }
    }

    /**
     * Overseas only, together with setSubscribeListener, queryProductList and
     * setProductQueryListener below. On "local" each of these does nothing and any listener is
     * dropped.
     */
    public void querySubscriptionList() {
        LogUtils.d("UserCenterImpl--querySubscriptionList");
        switch (userCenterSdk) {
            case FOREIGH:
                userCenterForeign.querySubscriptionList();
                break;
            default:
                break;
        }
    }

    /**
     * The listener is passed straight to the overseas backend; nothing is kept here.
     */
    public void setSubscribeListener(ISubscribeListener iSubscribeListener) {
        LogUtils.d("UserCenterImpl--setSubscribeListener");
        switch (userCenterSdk) {
            case FOREIGH:
                userCenterForeign.setSubscribeListener(iSubscribeListener);
                break;
            default:
                break;
        }
    }

    /**
     * Takes no arguments and forwards the query only to the overseas backend.
     */
    public void queryProductList() {
        LogUtils.d("UserCenterImpl--queryProductList");
        switch (userCenterSdk) {
            case FOREIGH:
                userCenterForeign.queryProductList();
                break;
            default:
                break;
        }
    }

    public void setProductQueryListener(IProductQueryListener iProductQueryListener) {
        LogUtils.d("UserCenterImpl--setSubscribeListener");
        switch (userCenterSdk) {
            case FOREIGH:
                userCenterForeign.setProductQueryListener(iProductQueryListener);
                break;
            default:
                break;
        }
    }
}
