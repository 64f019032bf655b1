/*
 * Enforces play-time and payment limits for minors around an external verification service. init
 * loads config and registers listeners, and checkIsVerify starts a session for an open id and asks
 * the service for the account's verification state. Every response flows into parseUsercenterJson,
 * which persists flags to the "limit" SharedPreferences and rebuilds the time and charge limit
 * lists. A TimerTask and a scheduled executor then tick on background threads: they accumulate
 * counted seconds and ask isShowIDCardView whether to block, after which showIDCardView shows the
 * tip dialog on the UI thread and stops counting. Payments pass through allowToCharge and are
 * recorded with updateMothTotalMoney, while shouldCountTime and mOpenId gate the periodic checks.
 */
package com.ixtenix.talkingfriends.bradedex;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.SystemClock;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.quanorix.Initialization;
import com.quanorix.listener.IdCardVerificationResultListener;
import com.quanorix.listener.IsVerificationResultListener;
import com.quanorix.listener.PayRecordListener;
import com.quanorix.listener.ThirdVerificationResultListener;
import com.quanorix.listener.VerificationResultListener;
import com.ixtenix.talkingfriends.bradedex.listener.CanCahrgeMoneyCallback;
import com.ixtenix.talkingfriends.bradedex.listener.ChannnelVerificationCallBack;
import com.ixtenix.talkingfriends.bradedex.listener.IsVerificationCallBack;
import com.ixtenix.talkingfriends.bradedex.listener.LimitMoneyListener;
import com.ixtenix.talkingfriends.bradedex.listener.LoadRealMsgListener;
import com.ixtenix.talkingfriends.bradedex.listener.LoaderIsVerifyListener;
import com.ixtenix.talkingfriends.bradedex.listener.OnLimitBeforeLoginListener;
import com.ixtenix.talkingfriends.bradedex.listener.OnRealNameReplyListener;
import com.ixtenix.talkingfriends.bradedex.listener.OnRealNameResultListener;
import com.ixtenix.talkingfriends.bradedex.listener.RemainingTimeCallback;
import com.ixtenix.talkingfriends.bradedex.listener.VerificationResultCallBack;
import com.ixtenix.talkingfriends.bradedex.real.RealNameActivity;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide singleton reached through getInstance; its fields are written from service
 * callbacks and read from the timer thread, the scheduler thread and the UI thread.
 */
public class LimitUtils {

    /**
     * One static single-thread scheduler shared by every instance; scheduleTimeStart adds its
     * periodic check to it, and each call adds one more periodic task.
     */
    private final static ScheduledExecutorService excutor = Executors.newSingleThreadScheduledExecutor();
    private final String TAG = "LIBADS_LimitUtils";
    /**
     * Hook the host supplies for channel-side verification; showVerifyView calls it when init
     * flagged the channel, and only logs an error when it is missing.
     */
    private ChannelVerifyInterface channelVerifyInterface;
    private static LimitUtils instance;
    /**
     * Play-time limits rebuilt on each parseUsercenterJson, with totalLimit in seconds (server
     * minutes × 60); null until the first parse, which makes updateTodayGameTime return early.
     */
    private List<ServerLimitData> gameTimeLimitList;
    /**
     * Payment limits with totalLimit in hundredths of a yuan (server amount × 100), the same unit
     * as maxSingleAmount and the /100 used in dialog texts.
     */
    private List<ServerLimitData> gameChargeLimitList;
    private Activity mActivity;
    private SharedPreferences sp;
    /**
     * Set together through setData: (true,false) for an unverified account, (false,true) for a
     * verified adult, (false,false) for a verified minor; isShowIDCardView uses the pair to choose
     * which exhausted-time flag to persist.
     */
    private boolean isVisotor;
    private boolean isAdults;
    private OnLimitBeforeLoginListener mOnLimitBeforeLoginListener;
    private RemainingTimeCallback mRemainingTimeCallback;
    private VerificationResultCallBack mVerificationResultCallBack;
    private ChannnelVerificationCallBack mChannnelVerificationCallBack;
    /**
     * Wall-clock millis at the last resume or time flush; it stays 0 until onResume runs, a case
     * onGameTimeEnd detects.
     */
    private long startTime;
    private LoaderIsVerifyListener loaderIsVerifyListener;

    /**
     * Refreshes verification fields without the full parse: it fires a status request and swaps in
     * a one-shot listener that first restores isVerificationResultListener, so later responses
     * take the normal path again. Only verify, verificationOpen, limitOpen, age and verifyState
     * are rewritten, and only when the response has a code field; a parse error is just logged.
     * listenerParam.onLoadSuccess runs after success and after failure alike, so callers cannot
     * tell the two apart.
     */
    private void againLoadRealMsg(final LoadRealMsgListener listenerParam) {
        Initialization.isRealNameVerification();
        Initialization.setIsVerificationResultListener(new IsVerificationResultListener() {

            @Override
            public void onSuccess(String response) {
                Logger.info(TAG, "againLoadRealMsg--onSuccess");
                Initialization.setIsVerificationResultListener(isVerificationResultListener);
                try {
                    SharedPreferences.Editor editor = getSP().edit();
                    JSONObject object = new JSONObject(response);
                    if (object.has("code")) {
                        int code = object.getInt("code");
                        editor.putBoolean("verify", object.optBoolean("verified", false));
                        editor.putBoolean("verificationOpen", object.optBoolean("verification_open", false));
                        editor.putBoolean("limitOpen", object.optBoolean("limit_open", false));
                        // The assignment updates the in-memory mAge together with the stored age.
                        editor.putInt("age", mAge = object.optInt("age", 0));
                        editor.putInt("verifyState", object.optInt("verify_state", -1));
                        editor.apply();
                    }


                } catch (Exception e) {
                    Logger.error(TAG, "againLoadRealMsg--exception:" + e.getMessage());
                }
                if (listenerParam != null) {
                    listenerParam.onLoadSuccess();
                }
            }

            @Override
            public void onFail(String error, int code) {
                Logger.error(TAG, "againLoadRealMsg--onFail:" + code + "//" + error);
                Initialization.setIsVerificationResultListener(isVerificationResultListener);
                if (listenerParam != null) {
                    listenerParam.onLoadSuccess();
                }
            }
        });
    }

    public interface ChannelVerifyInterface {
        void channelVerify();
    }

    public void setChannelVerifyInterface(ChannelVerifyInterface channelVerifyInterface) {
        this.channelVerifyInterface = channelVerifyInterface;
    }

    public ChannelVerifyInterface getChannelVerifyInterface() {
        return channelVerifyInterface;
    }

    /**
     * Creates the shared instance on first use; the class itself also calls back into getInstance
     * in several places, so a separately constructed instance would not receive those calls.
     */
    public static LimitUtils getInstance() {
        if (instance == null) {
            instance = new LimitUtils();
        }
        return instance;
    }

    /**
     * Visitor trial length in minutes; it is only reported, as visitorTime × 60 = 3600 seconds, in
     * the trial-over events.
     */
    private int visitorTime = 60;
    private int day = 15;//15天
    /**
     * Default daily minutes for a minor on a normal day; parseUsercenterJson uses 90 × 60 = 5400
     * seconds when the server sends no time array.
     */
    private int childTime = 90;
    private int childDay = 1;//1天
    // 节假日可游戏时长
    private int holidayTime = 180;
    /**
     * Charge defaults in hundredths of a yuan: 5000 and 20000 read as 50 and 200 in dialogs after
     * /100, and the 16–18 pair as 100 and 400. They apply only when the server omits
     * max_amount_single or total_amount_limit_array.
     */
    private int child8_16Money_single = 5000;
    private int child8_16Money_month = 20000;
    private int child_month = 30; //30天
    private int child16_18Money_single = 10000;
    private int child16_18Money_month = 40000;
    /**
     * Channel names for which init stores isChannelVerfy=true, sending verification to the host's
     * ChannelVerifyInterface instead of RealNameActivity.
     */
    private List<String> channelList = Arrays.asList("huawei", "huaweisingle", "samsungonline", "samsung", "coolpad", "gionee", "gioneesingle", "lenovo");

    /**
     * Lazily opens the private "limit" preferences that hold every persisted flag here; init must
     * have run first, since mActivity is null until then.
     */
    public SharedPreferences getSP() {
        if (sp == null) {
            sp = mActivity.getSharedPreferences("limit", Context.MODE_PRIVATE);
        }
        return sp;
    }

    /**
     * Single tip dialog reused by the argument-taking startActivity overloads;
     * showAgainTipsActivity relies on its static message to replay the last prompt.
     */
    private LimitTipDialog dialog;
    /**
     * Recreated by checkIsVerify; shown while verification is pending (verifyState 1 or guardian
     * state 1) and dismissed when a later gating branch in parseUsercenterJson resolves.
     */
    private RealNameDialog dialogAuthenty;
    /**
     * Notice dialog shown by the no-argument startActivity; the eight-argument overload dismisses
     * it first so the two dialogs do not stack.
     */
    private ChannelVerifyDialog dialogBanHao;
    /**
     * Seconds between behaviour reports and the step the timer adds to appStartRemaingTime; read
     * from ping_interval with a default of 60.
     */
    private int pingInterval = 60;
    /**
     * Server-clock anchor: mCurrentTimeSecond = server seconds − elapsedRealtime seconds at parse
     * time, so getNowServiceCurrent can recover server time later without the device clock; all
     * three stay null until a parse with a code field.
     */
    private Long mServiceTimeSecond;
    private Long mLocationTimeSecond;
    /**
     * Replaced by init; two channel names compared against it below switch off most checks.
     */
    private String mChannelName = "bradedex";
    private Long mCurrentTimeSecond;

    public void setDebug(boolean enable) {
        Logger.debugEnabled = enable;
    }

    /**
     * Allowed play window for minors in seconds since midnight, 72000 to 75600 by default;
     * replaced from underage_service_time only when both parsed values are positive.
     */
    private int underageStartTimeSec = 20 * 3600;//20点
    private int underageEndTimeSec = 21 * 3600;//21点

    /**
     * Display forms of the same window used in notice texts; parseUsercenterJson replaces them
     * independently of the second values, so the text can change while the numeric window does
     * not.
     */
    private String mStartTimeSec = "20:00";
    private String mEndTimeSec = "21:00";

    /**
     * Must run before anything that touches preferences: it stores the activity and channel,
     * records whether this channel uses host-side verification, loads TrackSdkConfig.properties
     * from assets into the static ServerConfig.configMap once per process, and registers the
     * listener for ID-card verification results.
     */
    public void init(Activity context, String channelName) {
        // Clears only the in-memory age; the stored age in preferences is left as it is.
        mAge = 0;
        mActivity = context;
        mChannelName = channelName;
        if (channelList.contains(channelName)) {
            getSP().edit().putBoolean("isChannelVerfy", true).apply();
            Logger.info(TAG, "---进行渠道实名");
        } else {
            getSP().edit().putBoolean("isChannelVerfy", false).apply();
        }
        // The map is created before loading, so an IOException leaves it empty but non-null and
        // later init calls do not retry.
        if (ServerConfig.configMap == null) {
            ServerConfig.configMap = new HashMap<>();
            try {
                InputStream ims = context.getAssets().open("TrackSdkConfig.properties");
                Properties p = new Properties();
                // Read through a UTF-8 reader so non-ASCII values load correctly; Properties.load
                // on a raw stream would decode ISO-8859-1.
                p.load(new InputStreamReader(ims, "UTF-8"));
                for (Map.Entry<Object, Object> entry : p.entrySet()) {
                    ServerConfig.configMap.put(entry.getKey(), entry.getValue());
                }
                ims.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        Initialization.setVerificationResultListener(verificationResultListener);

    }

    private boolean isGotoChannelVerify() {
        boolean isChannelVerfy = getInstance().getSP().getBoolean("isChannelVerfy", false);
        Logger.error(TAG, "是否走渠道实名 " + isChannelVerfy);
        return isChannelVerfy;
    }

    /**
     * Returns the server's current time of day in seconds since midnight at minute resolution.
     * Server epoch seconds are elapsedRealtime seconds plus the stored offset, formatted in the
     * device time zone; an hour field of 20 and minute 30 give 20×3600 + 30×60 = 73800. Seconds
     * are dropped, so a time up to 21:00:59 still maps to 75600 and counts as inside a window
     * ending at 75600. Needs a prior parse that set mCurrentTimeSecond.
     */
    private int getNowServiceCurrent() {
        long serviceSecond = SystemClock.elapsedRealtime() / 1000 + mCurrentTimeSecond;
        String serviceTime = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.CHINESE).format(new Date(serviceSecond * 1000));
        String[] splitTime = serviceTime.split("-");
        int nowServiceCurrent = Integer.parseInt(splitTime[3]) * 3600 + Integer.parseInt(splitTime[4]) * 60;
        Logger.info(TAG, "newServiceTime:" + serviceTime + " nowServiceCurrent: " + nowServiceCurrent);
        return nowServiceCurrent;
    }


    /**
     * Pushes remaining seconds to the host callback for minors and stores nothing; type 1, used by
     * the pause path, suppresses the push and the time argument is not read. Returns early before
     * login, before the first parse, and for stored ages of 18 or more.
     */
    private void updateTodayGameTime(final int time, int type) {

        if (TextUtils.isEmpty(mOpenId) || gameTimeLimitList == null) {
            return;
        }

        int age = getSP().getInt("age", 0);
        if (age >= 18) {
            Logger.info(TAG, "isShowIDCardView:age >=18 ");
            return;
        }
        if (mRemainingTimeCallback != null) {
            // 非切换页面的时间回调更新
            if (type != 1 && appStartRemaingTime < remainingTotal) {
                mRemainingTimeCallback.remainingTime(remainingTotal - appStartRemaingTime);
            }
        }

    }

    /**
     * Sends event 189 with reason 0, then hands off to the host's channel verification when init
     * flagged this channel, otherwise opens RealNameActivity in mode 1 unless the account is
     * already marked verified.
     */
    private void showVerifyView() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.putOpt("reason", 0);
            sendEventId(189, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (isGotoChannelVerify()) {
            ChannelVerifyInterface channelVerifyInterface = getInstance().getChannelVerifyInterface();
            if (channelVerifyInterface != null) {
                channelVerifyInterface.channelVerify();
            } else {
                Logger.error(TAG, "请设置回调 showVerifyView setChannelVerifyInterface");
            }
        } else {
            getInstance().showBradedexIDCardView();

        }
    }

    public int getAccountType() {
        return accountType;
    }

    /**
     * Stored account kind; isAllowRecharge only distinguishes 2 and 4, which get a different
     * unverified-payment message.
     */
    public void accountType(int type) {
        Logger.info(TAG, "accountType: " + type);
        accountType = type;
    }

    /**
     * Shows the trial-over notice, stops counting so the periodic checks go quiet, then reports
     * event 189 and event 188 with session_duration visitorTime × 60 = 3600. Unlike
     * visitorTimeEndConfig it does not check whether verification or limits are open.
     */
    public void visitorTimeEnd() {
        startActivity(-1, -1, "取消", "前往实名", "防沉迷提示", "体验时间结束，退出游戏或重新登录并实名认证。", true, "知道了");
        setShouldCountTime(false);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.putOpt("reason", 0);
            sendEventId(189, jsonObject.toString());

            JSONObject jsonObject2 = new JSONObject();
            jsonObject2.putOpt("age", 0);
            jsonObject2.putOpt("session_duration", visitorTime * 60);
            jsonObject2.putOpt("reason", 15);
            sendEventId(188, jsonObject2.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Comes from limit_before_login in responses or from setIsLimitLoginOpen; when true, the time
     * and charge checks take a separate branch that ignores verificationOpen, limitOpen and the
     * channel exemptions.
     */
    public boolean isLimitBeforeLoginOpen() {
        return getSP().getBoolean("limit_before_login", false);
    }

    private boolean isLimitOpen() {
        return getSP().getBoolean("limitOpen", false);
    }

    private boolean isVerify() {
        return getSP().getBoolean("verify", false);
    }

    public boolean isVerificationOpen() {
        return getSP().getBoolean("verificationOpen", false);
    }

    /**
     * Decides whether a blocking prompt is due, and along the way pushes remaining time to the
     * host and persists exhausted-time flags. Both top-level branches apply the same rules:
     * nothing before the first parse, before login or while counting is off; a minor whose counted
     * seconds reached remainingTotal is blocked; a verified minor is blocked when the child flag
     * is set or server time is outside the window; an unverified account is blocked once its
     * visitor flag is set. The second branch first requires verification open and a non-exempt
     * channel.
     */
    public boolean isShowIDCardView() {
        // mLoadSuccess turns true only at the end of parseUsercenterJson, so checks that start
        // earlier get false.
        if (!mLoadSuccess) {
            return false;
        }
        if (isLimitBeforeLoginOpen()) {
            if (TextUtils.isEmpty(mOpenId)) {
                return false;
            }
            if (!shouldCountTime) {
                return false;
            }
            SharedPreferences sp = getSP();
            int age = sp.getInt("age", 0);

            if (mRemainingTimeCallback != null && appStartRemaingTime < remainingTotal) {
                mRemainingTimeCallback.remainingTime(remainingTotal - appStartRemaingTime);
            }
            Logger.info(TAG, "isShowIDCardView--remainingTime: " + remainingTotal + "  " + appStartRemaingTime);
            // Example: pingInterval 60 and remainingTotal 3600 reach this after 60 counted ticks;
            // the persisted flag then stays set until the next parse clears it together with the
            // counter.
            if (appStartRemaingTime >= remainingTotal && age < 18) {
                // Unverified visitors set the visitor flag and verified minors the child flag; a
                // verified adult never gets here because of the age test.
                if (!isAdults && !isVisotor) {
                    getSP().edit().putBoolean("childHasGameTime", true).apply();
                }
                if (isVisotor && !isAdults) {
                    getSP().edit().putBoolean("visitorHasGameTime", true).apply();
                }
                return true;
            }

            // The device time parsed here only reaches the log; the window test below uses server
            // time from getNowServiceCurrent.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm", Locale.CHINESE);
            // 获取当前时间
            Date newDate = new Date();
            String time = formatter.format(newDate);
            String[] splitTime = time.split("-");
            int nowHour = Integer.parseInt(splitTime[3]);
            int nowMinute = Integer.parseInt(splitTime[4]);

            boolean verify = sp.getBoolean("verify", false);
            boolean hasGameTime = sp.getBoolean("visitorHasGameTime", false);
            boolean hasChildGameTime = sp.getBoolean("childHasGameTime", false);

            if (verify) {
                // 实名成了未成年人
                if (age < 18) {

                    if (hasChildGameTime) {
                        return true;
                    }

                    int nowSec = nowHour * 3600 + nowMinute * 60;
                    Logger.info(TAG, "nowSec1:" + nowSec + "  " + underageEndTimeSec + "  " + underageStartTimeSec);
                    int nowServiceCurrent = getNowServiceCurrent();
                    // The empty branch means inside the window, so the method falls through to
                    // false; outside it the minor is blocked. Example: with the default window
                    // 73800 passes and 76000 returns true.
                    if (nowServiceCurrent >= underageStartTimeSec && nowServiceCurrent <= underageEndTimeSec) {
                    } else {
                        Logger.info(TAG, "未成年人" + (underageEndTimeSec / 3600) + "点-" + (underageStartTimeSec / 3600) + "点不能游戏");
                        return true;
                    }
                }
            } else {
                // Unverified accounts are blocked only after their trial counter ran out once,
                // through the persisted visitor flag.
                if (hasGameTime) {
                    return true;
                }
            }
            return false;
        }
        if (!isVerificationOpen()) {
            return false;
        }

        // These two channel names are exempt from the prompt in this branch.
        if (mChannelName.equals("huaweisingle") || mChannelName.equals("huawei")) {
            return false;
        }

        if (TextUtils.isEmpty(mOpenId)) {
            return false;
        }
        if (!shouldCountTime) {
            return false;
        }
        SharedPreferences sp = getSP();
        int age = sp.getInt("age", 0);

        if (mRemainingTimeCallback != null && appStartRemaingTime < remainingTotal) {
            mRemainingTimeCallback.remainingTime(remainingTotal - appStartRemaingTime);
        }
        Logger.info(TAG, "isShowIDCardView--remainingTime: " + remainingTotal + "  " + appStartRemaingTime);
        if (appStartRemaingTime >= remainingTotal && age < 18) {
            if (!isAdults && !isVisotor) {
                getSP().edit().putBoolean("childHasGameTime", true).apply();
            }
            if (isVisotor && !isAdults) {
                getSP().edit().putBoolean("visitorHasGameTime", true).apply();
            }
            return true;
        }

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm", Locale.CHINESE);
        // 获取当前时间
        Date newDate = new Date();
        String time = formatter.format(newDate);
        String[] splitTime = time.split("-");
        int nowHour = Integer.parseInt(splitTime[3]);
        int nowMinute = Integer.parseInt(splitTime[4]);

        boolean verify = sp.getBoolean("verify", false);
        boolean hasGameTime = sp.getBoolean("visitorHasGameTime", false);
        boolean hasChildGameTime = sp.getBoolean("childHasGameTime", false);

        // verificationOpen is already true here, so only the else part can apply: verified
        // accounts pass when limits are closed, and unverified ones are blocked once their trial
        // flag is set.
        if (!isVerificationOpen() && !isLimitOpen()) {

        } else {
            if (isVerificationOpen() && !isLimitOpen() && verify) {
                return false;
            }

            if (isVerificationOpen() && !isLimitOpen() && !verify) {
                if (hasGameTime) {
                    return true;
                }
            }

        }

        // With verification and limits both open, the rules match the limit-before-login branch
        // above.
        if (isVerificationOpen() && isLimitOpen()) {

            if (verify) {
                // 实名成了未成年人
                if (age < 18) {

                    if (hasChildGameTime) {
                        return true;
                    }

                    int nowSec = nowHour * 3600 + nowMinute * 60;
                    Logger.info(TAG, "nowSec:" + nowSec + "  " + underageEndTimeSec + "  " + underageStartTimeSec);
                    int nowServiceCurrent = getNowServiceCurrent();
                    if (nowServiceCurrent >= underageStartTimeSec && nowServiceCurrent <= underageEndTimeSec) {
                    } else {
                        Logger.info(TAG, "未成年人" + (underageEndTimeSec / 3600) + "点-" + (underageStartTimeSec / 3600) + "点不能游戏");
                        return true;
                    }
                }
            } else {
                if (hasGameTime) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Acts on the conditions isShowIDCardView reports and is called after it returns true: it
     * shows the notice, reports event 188 and the analytics event, and clears shouldCountTime. It
     * acts only for verified minors, plus unverified accounts when limits are closed in the second
     * branch, which go to showVerifyView; other cases return without showing anything.
     */
    public void showIDCardView() {

        if (isLimitBeforeLoginOpen()) {
            if (!shouldCountTime) {
                return;
            }
            SharedPreferences sp = getSP();
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm", Locale.CHINESE);
            // 获取当前时间
            Date newDate = new Date();
            String time = formatter.format(newDate);
            String[] splitTime = time.split("-");
            int nowHour = Integer.parseInt(splitTime[3]);
            int nowMinute = Integer.parseInt(splitTime[4]);
            int age = sp.getInt("age", 0);
            boolean verify = sp.getBoolean("verify", false);
            boolean hasGameTime = sp.getBoolean("visitorHasGameTime", false);
            boolean hasChildGameTime = sp.getBoolean("childHasGameTime", false);
            Logger.info(TAG, "showIDCardView 1: " + verify + " " + age + " " + hasGameTime + " " + hasChildGameTime);
            if (verify && age < 18) {
                // 实名成了未成年人
                if (hasChildGameTime) {
                    startActivity(-1, -1, "取消", "前往实名", "防沉迷提示",
                            String.format(
                                    "根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》和《关于进一步严格管理切实防止未成年人沉迷网络游戏的通知》的要求：未成年用户仅可在周五、周六、周日和法定节假日每日 %s 时至 %s 时进入游戏。",
                                    mStartTimeSec, mEndTimeSec),
                            true, "知道了");
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.putOpt("age", age);
                        // session_duration and reason come from limitPeriodTime and
                        // limitPeriodDay, which this class reads but does not write, so their
                        // defaults −1 and 1 apply unless they were stored elsewhere.
                        jsonObject.putOpt("session_duration", sp.getInt("limitPeriodTime", -1));
                        jsonObject.putOpt("reason", sp.getInt("limitPeriodDay", 1));
                        sendEventId(188, jsonObject.toString());
                        Analytics.track(Analytics.TrackEvent.CHILD_TIME_LIMIT_SHOW);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Stopping the count keeps the 30-second check from reopening the same dialog
                    // on every tick until counting is turned on again.
                    setShouldCountTime(false);
                    return;
                }

                // Reached only when no child flag is set, so the window test alone decides.
                int nowServiceCurrent = getNowServiceCurrent();

                if (nowServiceCurrent >= underageStartTimeSec && nowServiceCurrent <= underageEndTimeSec) {
                } else {
                    Logger.info(TAG, "未成年人" + (underageStartTimeSec / 3600) + "点:" + (underageStartTimeSec % 3600 / 60) + "分---"
                            + (underageEndTimeSec / 3600) + "点:" + (underageEndTimeSec % 3600 / 60) + "分不能游戏");
                    startActivity(-1, -1, "取消", "前往实名", "防沉迷提示",
                            String.format(
                                    "根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》和《关于进一步严格管理切实防止未成年人沉迷网络游戏的通知》的要求：未成年用户仅可在周五、周六、周日和法定节假日每日 %s 时至 %s 时进入游戏。",
                                    mStartTimeSec, mEndTimeSec),
                            true, "知道了");
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.putOpt("age", age);
                        jsonObject.putOpt("session_duration", sp.getInt("limitPeriodTime", -1));
                        jsonObject.putOpt("reason", 0);
                        sendEventId(188, jsonObject.toString());
                        Analytics.track(Analytics.TrackEvent.CHILD_TIME_LIMIT_SHOW);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    setShouldCountTime(false);
                    return;
                }
            }
        } else {
            if (!isVerificationOpen()) {
                return;
            }

            // Same two exempt channel names as in isShowIDCardView.
            if (mChannelName.equals("huawei") || mChannelName.equals("huaweisingle")) {
                return;
            }

            if (!shouldCountTime) {
                return;
            }
            SharedPreferences sp = getSP();
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm", Locale.CHINESE);
            // 获取当前时间
            Date newDate = new Date();
            String time = formatter.format(newDate);
            String[] splitTime = time.split("-");
            int nowHour = Integer.parseInt(splitTime[3]);
            int nowMinute = Integer.parseInt(splitTime[4]);
            int age = sp.getInt("age", 0);
            boolean verify = sp.getBoolean("verify", false);
            boolean hasGameTime = sp.getBoolean("visitorHasGameTime", false);
            boolean hasChildGameTime = sp.getBoolean("childHasGameTime", false);

            Logger.info(TAG, "showIDCardView: " + verify + " " + age + " " + hasGameTime + " " + hasChildGameTime);

            // verificationOpen is already true here, so only the else part can apply.
            if (!isVerificationOpen() && !isLimitOpen()) {

            } else {

                if (isVerificationOpen() && !isLimitOpen() && verify) {
                    return;
                }

                // With limits closed, an unverified account goes straight to verification instead
                // of a time notice.
                if (isVerificationOpen() && !isLimitOpen() && !verify) {
                    showVerifyView();
                    return;
                }
            }

            if (isVerificationOpen() && isLimitOpen()) {
                if (verify) {
                    // 实名成了未成年人
                    if (age < 18) {

                        if (hasChildGameTime) {
                            startActivity(-1, -1, "取消", "前往实名", "防沉迷提示",
                                    String.format(
                                            "根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》和《关于进一步严格管理切实防止未成年人沉迷网络游戏的通知》的要求：未成年用户仅可在周五、周六、周日和法定节假日每日 %s 时至 %s 时进入游戏。",
                                            mStartTimeSec, mEndTimeSec),
                                    true, "知道了");
                            try {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.putOpt("age", age);
                                jsonObject.putOpt("session_duration", sp.getInt("limitPeriodTime", -1));
                                jsonObject.putOpt("reason", sp.getInt("limitPeriodDay", 1));
                                sendEventId(188, jsonObject.toString());
                                Analytics.track(Analytics.TrackEvent.CHILD_TIME_LIMIT_SHOW);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            setShouldCountTime(false);
                            return;
                        }

                        int nowServiceCurrent = getNowServiceCurrent();
                        if (nowServiceCurrent >= underageStartTimeSec && nowServiceCurrent <= underageEndTimeSec) {
                        } else {
                            Logger.info(TAG, "未成年人" + (underageStartTimeSec/ 3600) + "点:" + (underageStartTimeSec % 3600 / 60) + "分---"
                                    + (underageEndTimeSec / 3600) + "点:" + (underageEndTimeSec % 3600 / 60) + "分不能游戏");
                            startActivity(-1, -1, "取消", "前往实名", "防沉迷提示",
                                    String.format(
                                            "根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》和《关于进一步严格管理切实防止未成年人沉迷网络游戏的通知》的要求：未成年用户仅可在周五、周六、周日和法定节假日每日 %s 时至 %s 时进入游戏。",
                                            mStartTimeSec, mEndTimeSec),
                                    true, "知道了");
                            try {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.putOpt("age", age);
                                jsonObject.putOpt("session_duration", sp.getInt("limitPeriodTime", -1));
                                jsonObject.putOpt("reason", 0);
                                sendEventId(188, jsonObject.toString());
                                Analytics.track(Analytics.TrackEvent.CHILD_TIME_LIMIT_SHOW);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            setShouldCountTime(false);
                            return;
                        }
                    }
                }
            }

        }
    }

    /**
     * Opens RealNameActivity in mode 1 only for accounts not yet marked verified; a verified
     * account gets nothing.
     */
    public void showBradedexIDCardView() {
        SharedPreferences sp = getSP();
        boolean verify = sp.getBoolean("verify", false);
        Logger.info(TAG, "showBradedexIDCardView:  " + verify);
        if (!verify) {
            RealNameActivity.start(mActivity, 1);
        }
    }

    /**
     * Shows the shared tip dialog with both button captions. Posting to the UI thread lets timer
     * and executor callers use it. The channel notice is dismissed first, the tip dialog is
     * created once and reused, and a showing dialog is dismissed and shown again with the new
     * text, so only the latest prompt is visible. limitMoney and canChargeMoney are stored on the
     * dialog.
     */
    public void startActivity(int limitMoney, int canChargeMoney, String cancelText, String realNameText,
                              String message, CharSequence content, boolean isOnlycanel, String rightText) {
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Logger.info(TAG, "startActivity: " + String.valueOf(dialog));
                    if (dialogBanHao != null && dialogBanHao.isShowing()) {
                        dialogBanHao.dismiss();
                    }

                    LimitTipDialog dialog = LimitUtils.this.dialog;
                    if (dialog == null) {
                        dialog = new LimitTipDialog(mActivity, 0);
                        LimitUtils.this.dialog = dialog;
                    }
                    // After dismiss the isShowing test below is false, so a showing dialog is
                    // always refreshed rather than skipped.
                    if (LimitUtils.this.dialog.isShowing()) {
                        LimitUtils.this.dialog.dismiss();
                    }
                    if (!LimitUtils.this.dialog.isShowing()) {
                        dialog.limitMoney = limitMoney;
                        dialog.limitCount = canChargeMoney;
                        dialog.cancelText = cancelText;
                        dialog.cancelButton.setText(cancelText);
                        dialog.realNameText = realNameText;
                        dialog.bindButton.setText(realNameText);
                        LimitTipDialog tipDialog = dialog.setMessage(message);
                        tipDialog.messageText.setText(content);
                        tipDialog.setButtonState(rightText, isOnlycanel)
                                .show();
                    }

                }
            });
        }
    }

    /**
     * Same as the eight-argument form, but it keeps the existing button captions and leaves the
     * channel notice open.
     */
    public void startActivity(int limitMoney, int canChargeMoney, String message, String content,
                              boolean isOnlycanel, String rightText) {
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Logger.info(TAG, "startActivity: " + String.valueOf(dialog));
                    LimitTipDialog dialog = LimitUtils.this.dialog;
                    if (dialog == null) {
                        dialog = new LimitTipDialog(mActivity, 0);
                        LimitUtils.this.dialog = dialog;
                    }
                    if (LimitUtils.this.dialog.isShowing()) {
                        LimitUtils.this.dialog.dismiss();
                    }
                    if (!LimitUtils.this.dialog.isShowing()) {
                        dialog.limitMoney = limitMoney;
                        dialog.limitCount = canChargeMoney;
                        LimitTipDialog tipDialog = dialog.setMessage(message);
                        tipDialog.messageText.setText(content);
                        tipDialog.setButtonState(rightText, isOnlycanel).show();
                    }

                }
            });
        }
    }

    /**
     * Starts the periodic block check: first run after 10 seconds, then every 30. Each tick does
     * nothing until a user is logged in and counting is on; otherwise it asks isShowIDCardView and
     * shows the prompt on true. An uncaught exception in one run suppresses every later run of
     * this task, as with any scheduleAtFixedRate task.
     */
    public void scheduleTimeStart() {
        excutor.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(mOpenId) || !shouldCountTime) {
                    return;
                } else {
                    Logger.info(TAG, "scheduleTimeStart");
                    if (getInstance().isShowIDCardView()) {
                        getInstance().showIDCardView();
                    }
                }
            }
        }, 10, 30, TimeUnit.SECONDS);
    }

    public void startUserCenter() {
        Logger.info(TAG, "LimitUtils--startUserCenter-" );
        Initialization.startUserCenter();
    }

    /**
     * Opens the built-in verification screen only when this channel is not handled by the host.
     */
    public void startVerifyIDCardView() {
        if (!isGotoChannelVerify()) {
            getInstance().showBradedexIDCardView();
        }
    }

    public void setLimitMoneyListener(LimitMoneyListener listener) {
        limitMoneyListener = listener;
    }

    /**
     * 再次展示提示弹窗
     */
    public void showAgainTipsActivity() {
        // Replays by the static title of the last tip: a play-time title reopens the trial-over
        // prompt, a payment title re-notifies the money listener with code 1003 and 0 allowed, and
        // any other title does nothing.
        if (LimitTipDialog.message.equals("防沉迷提示")) {
            startActivity(-1, -1, "取消", "前往实名", "防沉迷提示", "体验时间结束，请前往实名认证。", true, "前往实名");
        } else if (LimitTipDialog.message.equals("无法充值")) {
            setLimitMoney(1003, 0);
        }

    }

    /**
     * Forwards {code, canChargeMoney} as JSON with −1 as the first argument; nothing happens when
     * no listener is set.
     */
    public void setLimitMoney(int code, int canChargeMoney) {
        Logger.info(TAG, "setLimitMoney");
        if (limitMoneyListener == null) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.putOpt("code", code);
            jsonObject.putOpt("canChargeMoney", canChargeMoney);
            limitMoneyListener.limitMoney(-1, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true to let a payment of money (hundredths of a yuan) proceed, or false after
     * showing why it is refused. Both branches apply the same rules, the second only with
     * verification and limits open and a non-exempt channel: unverified accounts are refused, a
     * verified under-8 with no charge limits is refused, and other minors with a known single
     * maximum go to LimitChecker.checkCanCharge, where a non-negative result refuses. Adults and
     * minors without maxSingleAmount are allowed.
     */
    private boolean isAllowRecharge(int money) {
        if (isLimitBeforeLoginOpen()) {
            Logger.info(TAG, "---后台开启实名，开启防沉迷--- ");
            SharedPreferences sp = getSP();
            int age = sp.getInt("age", 0);
            boolean verify = sp.getBoolean("verify", false);
            if (!verify) {
                int code = 1003;
                String message = "取消";
                String name = "前往实名";
                String title = "无法充值";
                String content = "未实名模式下无法充值，请前往实名认证";
                String tag = "前往实名";
                // Account types 2 and 4 get a different wording; the code and buttons stay the
                // same.
                if (accountType == 2 || accountType == 4) {
                    content = "该账号还未实名认证，无法充值，请前往实名认证。";
                }
                startActivity(code, 0, message, name, title, content, false, tag);
                try {
                    JSONObject j = new JSONObject();
                    j.putOpt("reason", 1);
                    sendEventId(189, j.toString());

                    JSONObject jsonObject = new JSONObject();
                    jsonObject.putOpt("age", 0);
                    jsonObject.putOpt("real_currency_amount", 0);
                    jsonObject.putOpt("history_recharge", 0);
                    jsonObject.putOpt("reason", 0);
                    sendEventId(187, jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return false;
            } else {
                // 实名
                if (age < 8 && gameChargeLimitList.size() == 0) {
                    startActivity(1003, 0, "取消", "前往实名", "无法充值",
                            "根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》和《关于进一步严格管理切实防止未成年人沉迷网络游戏的通知》的要求：不向未满8周岁的用户提供游戏付费服务。", true, "确认");
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.putOpt("age", age);
                        jsonObject.putOpt("real_currency_amount", money);
                        jsonObject.putOpt("history_recharge", 0);
                        jsonObject.putOpt("reason", 0);
                        sendEventId(187, jsonObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return false;
                }
                // maxSingleAmount is −1 until a parse sets it from the server or from the 8–17 age
                // defaults; while it is −1 this check is skipped and the payment is allowed.
                if (age >= 0 && age < 18 && maxSingleAmount != -1) {

                    // Only the returned value decides refusal; the callback is where the dialog
                    // and event 187 come from, and it shows something only for code 0.
                    int i = LimitChecker.checkCanCharge(maxSingleAmount, money, gameChargeLimitList, new CanCahrgeMoneyCallback() {
                        @Override
                        public void canCahrgeMoney(int code, int canChargeRealMoney, int limitDay, int limitMoney, int historyCharged) {
                            Logger.info(TAG, "---code: " + code + " --允许充值额："
                                    + canChargeRealMoney + " --周期天： " + limitDay +
                                    " --周期允许总额： " + limitMoney + " --历史已充值额: " + historyCharged);
                            if (code == 0) {
                                // A single server entry of 0 days and 0 amount is read as no
                                // payment allowed at all, and shows the under-8 wording whatever
                                // the age.
                                if (gameChargeLimitList.size() == 1 && limitDay == 0 && limitMoney == 0 && gameChargeLimitList.get(0).statPeriodDay == 0 && gameChargeLimitList.get(0).totalLimit == 0) {
                                    startActivity(1003, 0, "取消", "前往实名", "无法充值",
                                            "根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》和《关于进一步严格管理切实防止未成年人沉迷网络游戏的通知》的要求：不向未满8周岁的用户提供游戏付费服务。", true, "确认");
                                    try {
                                        JSONObject jsonObject = new JSONObject();
                                        jsonObject.putOpt("age", age);
                                        jsonObject.putOpt("real_currency_amount", money);
                                        jsonObject.putOpt("history_recharge", 0);
                                        jsonObject.putOpt("reason", 0);
                                        sendEventId(187, jsonObject.toString());
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    return;
                                }
                                Logger.info(TAG, "---canChargeMoney--- ");
                                // When the callback reports zero period and total, the last list
                                // entry's values are shown instead; one entry of 30 days and 20000
                                // gives 30 days and 200 in the text after /100.
                                if (gameChargeLimitList.size() > 0 && limitDay == 0 && limitMoney == 0) {
                                    for (ServerLimitData data : gameChargeLimitList) {
                                        limitDay = data.statPeriodDay;
                                        limitMoney = data.totalLimit;
                                    }
                                }
                                // The text is chosen by age band with amounts divided by 100, so
                                // the default 5000 single maximum reads as 50.
                                if (age >= 8 && age < 16) {
                                    startActivity(1002, canChargeRealMoney, "取消", "前往实名", "无法充值",
                                            String.format("超过限额！根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》和《关于进一步严格管理切实防止未成年人沉迷网络游戏的通知》的要求：8周岁以上未满16周岁的用户，单次充值金额不得超过 %s 元人民币，%s 天充值金额累计不得超过 %s 元人民币。", maxSingleAmount / 100, limitDay, limitMoney / 100), true, "确认");
                                } else if (age >= 16 && age < 18) {
                                    startActivity(1002, canChargeRealMoney, "取消", "前往实名", "无法充值",
                                            String.format("超过限额！根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》和《关于进一步严格管理切实防止未成年人沉迷网络游戏的通知》的要求：16周岁以上未满18周岁的用户，单次充值金额不得超过 %s 元人民币，%s 天充值金额累计不得超过 %s 元人民币。", maxSingleAmount / 100, limitDay, limitMoney / 100), true, "确认");
                                } else {
                                    // Ages outside 8–17 that reach here, such as an under-8 with
                                    // server limits, get a text that names the age.
                                    startActivity(1002, canChargeRealMoney, "取消", "前往实名", "无法充值",
                                            String.format("超过限额！根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》和《关于进一步严格管理切实防止未成年人沉迷网络游戏的通知》的要求：%s 周岁的用户，单次充值金额不得超过 %s 元人民币，%s 天充值金额累计不得超过 %s 元人民币。", age, maxSingleAmount / 100, limitDay, limitMoney / 100), true, "确认");
                                }
                                try {
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.putOpt("age", age);
                                    jsonObject.putOpt("real_currency_amount", money);
                                    jsonObject.putOpt("history_recharge", historyCharged);
                                    jsonObject.putOpt("reason", limitDay);
                                    sendEventId(187, jsonObject.toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }


                        }
                    });
                    if (i >= 0) {
                        return false;
                    }
                }
            }
            return true;

        } else {
            // From here on the same rules apply only when verification is open, the channel is not
            // exempt and limits are open; every other combination allows the payment.
            if (!isVerificationOpen()) {
                Logger.info(TAG, "---后台已关闭实名-- ");
                return true;
            }

            if (mChannelName.equals("huawei") || mChannelName.equals("huaweisingle")) {
                return true;
            }

            if (!isVerificationOpen() && !isLimitOpen()) {
                return true;
            } else {
                if (isVerificationOpen() && !isLimitOpen()) {
                    Logger.info(TAG, "---后台开启实名，关闭防沉迷--- ");
                    return true;
                } else if (isVerificationOpen() && isLimitOpen()) {
                    Logger.info(TAG, "---后台开启实名，开启防沉迷--- ");
                    SharedPreferences sp = getSP();
                    int age = sp.getInt("age", 0);
                    boolean verify = sp.getBoolean("verify", false);
                    if (!verify) {
                        int code = 1003;
                        String message = "取消";
                        String name = "前往实名";
                        String title = "无法充值";
                        String content = "未实名模式下无法充值，请前往实名认证";
                        String tag = "前往实名";
                        if (accountType == 2 || accountType == 4) {
                            content = "该账号还未实名认证，无法充值，请前往实名认证。";
                        }
                        startActivity(code, 0, message, name, title, content, false, tag);
                        try {
                            JSONObject j = new JSONObject();
                            j.putOpt("reason", 1);
                            sendEventId(189, j.toString());

                            JSONObject jsonObject = new JSONObject();
                            jsonObject.putOpt("age", 0);
                            jsonObject.putOpt("real_currency_amount", 0);
                            jsonObject.putOpt("history_recharge", 0);
                            jsonObject.putOpt("reason", 0);
                            sendEventId(187, jsonObject.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return false;
                    } else {
                        // 实名
                        if (age < 8 && gameChargeLimitList.size() == 0) {
                            startActivity(1003, 0, "取消", "前往实名", "无法充值",
                                    "根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》和《关于进一步严格管理切实防止未成年人沉迷网络游戏的通知》的要求：不向未满8周岁的用户提供游戏付费服务。", true, "确认");
                            try {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.putOpt("age", age);
                                jsonObject.putOpt("real_currency_amount", money);
                                jsonObject.putOpt("history_recharge", 0);
                                jsonObject.putOpt("reason", 0);
                                sendEventId(187, jsonObject.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            return false;
                        }
                        if (age >= 0 && age < 18 && maxSingleAmount != -1) {

                            int i = LimitChecker.checkCanCharge(maxSingleAmount, money, gameChargeLimitList, new CanCahrgeMoneyCallback() {
                                @Override
                                public void canCahrgeMoney(int code, int canChargeRealMoney, int limitDay, int limitMoney, int historyCharged) {
                                    Logger.info(TAG, "---code: " + code + " --允许充值额："
                                            + canChargeRealMoney + " --周期天： " + limitDay +
                                            " --周期允许总额： " + limitMoney + " --历史已充值额: " + historyCharged);
                                    if (code == 0) {
                                        if (gameChargeLimitList.size() == 1 && limitDay == 0 && limitMoney == 0 && gameChargeLimitList.get(0).statPeriodDay == 0 && gameChargeLimitList.get(0).totalLimit == 0) {
                                            startActivity(1003, 0, "取消", "前往实名", "无法充值",
                                                    "根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》和《关于进一步严格管理切实防止未成年人沉迷网络游戏的通知》的要求：不向未满8周岁的用户提供游戏付费服务。", true, "确认");
                                            try {
                                                JSONObject jsonObject = new JSONObject();
                                                jsonObject.putOpt("age", age);
                                                jsonObject.putOpt("real_currency_amount", money);
                                                jsonObject.putOpt("history_recharge", 0);
                                                jsonObject.putOpt("reason", 0);
                                                sendEventId(187, jsonObject.toString());
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            return;
                                        }
                                        Logger.info(TAG, "---canChargeMoney--- ");
                                        if (gameChargeLimitList.size() > 0 && limitDay == 0 && limitMoney == 0) {
                                            for (ServerLimitData data : gameChargeLimitList) {
                                                limitDay = data.statPeriodDay;
                                                limitMoney = data.totalLimit;
                                            }
                                        }
                                        if (age >= 8 && age < 16) {
                                            startActivity(1002, canChargeRealMoney, "取消", "前往实名", "无法充值",
                                                    String.format("超过限额！根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》和《关于进一步严格管理切实防止未成年人沉迷网络游戏的通知》的要求：8周岁以上未满16周岁的用户，单次充值金额不得超过 %s 元人民币，%s 天充值金额累计不得超过 %s 元人民币。", maxSingleAmount / 100, limitDay, limitMoney / 100), true, "确认");
                                        } else if (age >= 16 && age < 18) {
                                            startActivity(1002, canChargeRealMoney, "取消", "前往实名", "无法充值",
                                                    String.format("超过限额！根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》和《关于进一步严格管理切实防止未成年人沉迷网络游戏的通知》的要求：16周岁以上未满18周岁的用户，单次充值金额不得超过 %s 元人民币，%s 天充值金额累计不得超过 %s 元人民币。", maxSingleAmount / 100, limitDay, limitMoney / 100), true, "确认");
                                        } else {
                                            startActivity(1002, canChargeRealMoney, "取消", "前往实名", "无法充值",
                                                    String.format("超过限额！根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》和《关于进一步严格管理切实防止未成年人沉迷网络游戏的通知》的要求：%s 周岁的用户，单次充值金额不得超过 %s 元人民币，%s 天充值金额累计不得超过 %s 元人民币。", age, maxSingleAmount / 100, limitDay, limitMoney / 100), true, "确认");
                                        }
                                        try {
                                            JSONObject jsonObject = new JSONObject();
                                            jsonObject.putOpt("age", age);
                                            jsonObject.putOpt("real_currency_amount", money);
                                            jsonObject.putOpt("history_recharge", historyCharged);
                                            jsonObject.putOpt("reason", limitDay);
                                            sendEventId(187, jsonObject.toString());
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }


                                }
                            });
                            if (i >= 0) {
                                return false;
                            }
                        }
                    }
                }

            }
        }

        return true;
    }

    /**
     * Daemon timer for behaviour reports, so it does not keep the process alive; it runs the
     * single task field, and a TimerTask can be scheduled only once.
     */
    private Timer timer = new Timer(true);//定义为守护线程

    /**
     * Shows the minor play notice, stops counting and returns true when play is not allowed now:
     * on a normal day, that is with LimitChecker.historyLoaded false (set true in this class only
     * by a holiday response), or when server time is outside the window. Returns false with no
     * effect when verification and limits are both closed or counting is off. The money argument
     * is not read.
     */
    public boolean setHuaweiDurationConfig(int money) {
        if (!isVerificationOpen() && !isLimitOpen()) {
            return false;
        }
        if (!shouldCountTime) {
            return false;
        }
        if (!LimitChecker.historyLoaded) {
            Logger.info(TAG, "非节假日");
            startActivity(-1, -1, "取消", "前往实名", "防沉迷提示",
                    String.format(
                            "根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》和《关于进一步严格管理切实防止未成年人沉迷网络游戏的通知》的要求：未成年用户仅可在周五、周六、周日和法定节假日每日 %s 时至 %s 时进入游戏。",
                            mStartTimeSec, mEndTimeSec),
                    true, "知道了");
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.putOpt("age", "17");
                // Reads the sp field, which getSP fills, and reports the age as the fixed string
                // "17" instead of the stored age.
                jsonObject.putOpt("session_duration", sp.getInt("limitPeriodTime", -1));
                jsonObject.putOpt("reason", 0);
                sendEventId(188, jsonObject.toString());
                Analytics.track(Analytics.TrackEvent.CHILD_TIME_LIMIT_SHOW);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            setShouldCountTime(false);
            return true;
        }
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm", Locale.CHINESE);
        // 获取当前时间
        Date newDate = new Date();
        String time = formatter.format(newDate);
        String[] splitTime = time.split("-");
        int nowHour = Integer.parseInt(splitTime[3]);
        int nowMinute = Integer.parseInt(splitTime[4]);
        int nowSec = nowHour * 3600 + nowMinute * 60;
        int mstartDefault = underageStartTimeSec;
        int mEndtDefault = underageEndTimeSec;

        Logger.info(TAG, "locationTIme:" + nowSec + "  " + mstartDefault + "  " + mEndtDefault);
        int nowServiceCurrent = getNowServiceCurrent();
        // Example: server time 76000 is past the default end 75600, so the notice shows.
        if (nowServiceCurrent < mstartDefault || nowServiceCurrent > mEndtDefault) {
            Logger.info(TAG, "未成年人" + (mEndtDefault / 3600) + "点-" + (mstartDefault/ 3600) + "点不能游戏");
            startActivity(-1, -1, "取消", "前往实名", "防沉迷提示",
                    String.format(
                            "根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》和《关于进一步严格管理切实防止未成年人沉迷网络游戏的通知》的要求：未成年用户仅可在周五、周六、周日和法定节假日每日 %s 时至 %s 时进入游戏。",
                            mStartTimeSec, mEndTimeSec),
                    true, "知道了");
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.putOpt("age", "17");
                jsonObject.putOpt("session_duration", sp.getInt("limitPeriodTime", -1));
                jsonObject.putOpt("reason", 0);
                sendEventId(188, jsonObject.toString());
                Analytics.track(Analytics.TrackEvent.CHILD_TIME_LIMIT_SHOW);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            setShouldCountTime(false);
            return true;
        }


        return false;
    }

    /**
     * Same decision as setHuaweiDurationConfig without its open-flags check, and its first notice
     * sends no analytics event. The log line shows the daily total in seconds, 10800 on holidays
     * and 5400 otherwise; the money argument is only logged.
     */
    public boolean setHuaweiDuration(int money) {
        if (!shouldCountTime) {
            return false;
        }
        Logger.info(TAG,
                "华为时长：" + money + "---未成年总时长:" + (LimitChecker.historyLoaded ? holidayTime * 60 : childTime * 60));
        if (!LimitChecker.historyLoaded) {
            Logger.info(TAG, "非节假日");
            startActivity(-1, -1, "取消", "前往实名", "防沉迷提示",
                    String.format(
                            "根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》和《关于进一步严格管理切实防止未成年人沉迷网络游戏的通知》的要求：未成年用户仅可在周五、周六、周日和法定节假日每日 %s 时至 %s 时进入游戏。",
                            mStartTimeSec, mEndTimeSec),
                    true, "知道了");
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.putOpt("age", "17");
                jsonObject.putOpt("session_duration", sp.getInt("limitPeriodTime", -1));
                jsonObject.putOpt("reason", 0);
                sendEventId(188, jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            setShouldCountTime(false);
            return true;
        }
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm", Locale.CHINESE);
        // 获取当前时间
        Date newDate = new Date();
        String time = formatter.format(newDate);
        String[] splitTime = time.split("-");
        int nowHour = Integer.parseInt(splitTime[3]);
        int nowMinute = Integer.parseInt(splitTime[4]);
        int mstartDefault = underageStartTimeSec;
        int mEndtDefault = underageEndTimeSec;

        Logger.info(TAG, "nowDeviceSec:"+time+" mstartDefault:" + mstartDefault + "  mEndtDefault:" + mEndtDefault);

        int nowServiceCurrent = getNowServiceCurrent();
        if (nowServiceCurrent >= mstartDefault && nowServiceCurrent <= mEndtDefault) {
            return false;
        } else {

            Logger.info(TAG, "未成年人" + (mEndtDefault / 3600) + "点-" + (mstartDefault/ 3600) + "点不能游戏");
            startActivity(-1, -1, "取消", "前往实名", "防沉迷提示",
                    String.format(
                            "根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》和《关于进一步严格管理切实防止未成年人沉迷网络游戏的通知》的要求：未成年用户仅可在周五、周六、周日和法定节假日每日 %s 时至 %s 时进入游戏。",
                            mStartTimeSec, mEndTimeSec),
                    true, "知道了");
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.putOpt("age", "17");
                jsonObject.putOpt("session_duration", sp.getInt("limitPeriodTime", -1));
                jsonObject.putOpt("reason", 0);
                sendEventId(188, jsonObject.toString());
                Analytics.track(Analytics.TrackEvent.CHILD_TIME_LIMIT_SHOW);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            setShouldCountTime(false);
            return true;
        }
    }

    /**
     * Trial-over notice that runs only when verification or limits are open; otherwise the same as
     * visitorTimeEnd.
     */
    public void visitorTimeEndConfig() {
        if (!isVerificationOpen() && !isLimitOpen()) {
            return;
        }
        startActivity(-1, -1, "取消", "前往实名", "防沉迷提示", "体验时间结束，退出游戏或重新登录并实名认证。", true, "知道了");
        setShouldCountTime(false);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.putOpt("reason", 0);
            sendEventId(189, jsonObject.toString());

            JSONObject jsonObject2 = new JSONObject();
            jsonObject2.putOpt("age", 0);
            jsonObject2.putOpt("session_duration", visitorTime * 60);
            jsonObject2.putOpt("reason", 15);
            sendEventId(188, jsonObject2.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Minimal overload: only the title, text and right button change, so captions and limit values
     * from earlier prompts remain on the dialog.
     */
    public void startActivity(final String message, final String content, boolean isOnlycanel,
                              String rightText) {
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    Logger.info(TAG, "startActivity: " + String.valueOf(dialog));
                    LimitTipDialog dialog = LimitUtils.this.dialog;
                    if (dialog == null) {
                        dialog = new LimitTipDialog(mActivity, 0);
                        LimitUtils.this.dialog = dialog;
                    }
                    if (LimitUtils.this.dialog.isShowing()) {
                        LimitUtils.this.dialog.dismiss();
                    }
                    if (!LimitUtils.this.dialog.isShowing()) {
                        LimitTipDialog tipDialog = dialog.setMessage(message);
                        tipDialog.messageText.setText(content);
                        tipDialog.setButtonState(rightText, isOnlycanel).show();
                    }

                }
            });
        }
    }

    /**
     * Shows the channel notice listing the minor restrictions after dismissing any tip dialog, and
     * is skipped when verification and limits are both closed. Only the confirm button is visible,
     * and the hours in this text are fixed rather than taken from mStartTimeSec and mEndTimeSec.
     */
    public void startActivity() {
        if (!isVerificationOpen() && !isLimitOpen()) {
            return;
        }
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    Log.d(TAG, "startActivity--dialogBanHao: " + String.valueOf(dialogBanHao));
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    ChannelVerifyDialog dialogBanHao = LimitUtils.this.dialogBanHao;
                    if (dialogBanHao == null) {
                        dialogBanHao = new ChannelVerifyDialog(mActivity, 0);
                        LimitUtils.this.dialogBanHao = dialogBanHao;
                    }
                    if (LimitUtils.this.dialogBanHao.isShowing()) {
                        LimitUtils.this.dialogBanHao.dismiss();
                    }
                    if (!LimitUtils.this.dialogBanHao.isShowing()) {
                        dialogBanHao.titleText.setText("温馨提示");
                        dialogBanHao.messageText.setText("由于您是未成年用户，根据国家新闻出版署发布的《关于未成年人沉迷网络游戏的通知》和《关于进一步严格管理切实防止未成年人沉迷网络游戏的通知》,对您有以下限制:\n" +
                                "游戏登录限制\n" +
                                "1、未成年人用户仅可在周五、周六、周日和法定节假日每日20时至21时进入游戏。\n" +
                                "游戏充值限制\n" +
                                "1、不向未满8周岁的用户提供游戏付费服务。\n" +
                                "2、8周岁以上未满16周岁的用户,单次充值金额不得超过50元人民币,每月充值金额累计不得超过200元人民币。\n" +
                                "3、16周岁以上未满18周岁的用户,单次充值金额不得超过100元人民币，每月充值金额累计不得超过400元人民币。");
                        dialogBanHao.realNameButton.setText("确认");
                        dialogBanHao.realNameButton.setVisibility(View.VISIBLE);
                        dialogBanHao.buttonRow.setVisibility(View.GONE);
                        dialogBanHao.show();
                    }

                }
            });
        }
    }

    /**
     * Returns the account to an unverified visitor: in memory through setData, and stored as age 0
     * with verify false; other stored flags stay.
     */
    public void cleanVeriftStateAndAge() {
        Logger.info(TAG, "cleanVeriftStateAndAge: ");
        setData(true, false);
        SharedPreferences.Editor editor = getSP().edit();
        editor.putInt("age", 0);
        editor.putBoolean("verify", false);
        editor.apply();
    }

    /**
     * Starts a session for openId: it sets the id that gates the periodic checks, enables counting
     * and resets the money counted since start. It then asks the service for the verification
     * state with isVerificationResultListener and the pay record listener registered. The new
     * RealNameDialog re-queries the state when its reply fires, so a pending review is rechecked
     * through the same listener.
     */
    public void checkIsVerify(String openId) {
        mOpenId = openId;
        shouldCountTime = true;
        LimitChecker.moneyFromAppStart = 0;
        Initialization.isRealNameVerification();
        Initialization.setIsVerificationResultListener(isVerificationResultListener);
        Initialization.setPayRecordListener(payRecordListener);
        dialogAuthenty = new RealNameDialog(mActivity, 0);
        dialogAuthenty.replyListener = new OnRealNameReplyListener() {
            @Override
            public void onCallBack() {
                Logger.info(TAG, "real name reply... ");
                Initialization.isRealNameVerification();
            }
        };
    }

    /**
     * Reports an age verified by a third party. On success it sends event 190 with an estimated
     * birthday, then either opens guardian verification (mode 2) for an under-14 when the server
     * requires it and third_guardian_realname is "1", or runs the normal parse. Failures reach the
     * channel callback; success does not notify it here.
     */
    public void saveVeriftStateAndAge(final int age) {
        Logger.info(TAG, "saveVeriftStateAndAge: " + age);
        Initialization.thirdVerificationInfo(age);
        Initialization.setThirdVerificationResultListener(new ThirdVerificationResultListener() {
            @Override
            public void onSuccess(String response) {
                Logger.info(TAG, "setThirdVerificationResultListener: ");
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.putOpt("age", age);
                    int year_num = age;
                    // The birthday is January 1 of the year age years back: age 15 gives January 1
                    // of the year 15 before the current one, formatted yyyyMMdd, and age 0 or less
                    // gives the epoch date.
                    Calendar calendar = Calendar.getInstance();
                    if (year_num > 0) {
                        calendar.set(calendar.get(Calendar.YEAR) - year_num, 0, 1);
                    } else {
                        calendar.setTimeInMillis(0L);
                    }
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
                    jsonObject.putOpt("birthday", formatter.format(calendar.getTime()));
                    sendEventId(190, jsonObject.toString());

                    mShowBanHao = false;
                    JSONObject json = new JSONObject(response);
                    boolean guardian_verification_open = json.optBoolean("guardian_verification_open", false);
                    int guardian_verify_state = json.optInt("guardian_verify_state", -1);
                    SharedPreferences.Editor editor = getSP().edit();
                    editor.putBoolean("guardianVerificationOpen", guardian_verification_open);
                    editor.putInt("guardianVerifyState", guardian_verify_state);
                    editor.apply();
                    if (age < 14 && guardian_verification_open && (guardian_verify_state == -1 || guardian_verify_state == 2)
                            && ("1".equals(ServerConfig.getInstance().getConfig("third_guardian_realname")))) {
                        RealNameActivity.start(mActivity, 2);
                    } else {
                        parseUsercenterJson(response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFail(String error, int code) {
                Logger.info(TAG, "setThirdVerificationResultListener--onFail: " + error + "--code:" + code);
                if (mChannnelVerificationCallBack != null) {
                    mChannnelVerificationCallBack.onFail(error, code);
                }
            }
        });
    }


    /**
     * Same flow for a third-party profile id, skipped for the two exempt channel names. A missing
     * age defaults to 19, which is treated as adult, and verified is stored before the guardian
     * decision. After the normal parse, a verified minor is checked against the play rules when
     * third_guardian_realname is "1", because parseUsercenterJson skips that check in that case;
     * the channel callback hears of success here.
     */
    public void saveVeriftStateAndPi(final String userProfileId) {
        if (mChannelName.equals("huawei") || mChannelName.equals("huaweisingle")) {
            return;
        }
        Initialization.thirdVerificationPi(userProfileId);
        Initialization.setThirdVerificationResultListener(new ThirdVerificationResultListener() {
            @Override
            public void onSuccess(String response) {
                Logger.info(TAG, "setThirdVerificationResultListener: ");
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean guardian_verification_open = jsonObject.optBoolean("guardian_verification_open", false);
                    int guardian_verify_state = jsonObject.optInt("guardian_verify_state", -1);
                    int age = jsonObject.optInt("age", 19);
                    boolean verified = jsonObject.optBoolean("verified", false);
                    SharedPreferences.Editor editor = getSP().edit();
                    editor.putBoolean("guardianVerificationOpen", guardian_verification_open);
                    editor.putInt("guardianVerifyState", guardian_verify_state);
                    editor.putBoolean("verify", verified);
                    editor.apply();
                    if (age < 14 && guardian_verification_open && (guardian_verify_state == -1 || guardian_verify_state == 2)
                            && ("1".equals(ServerConfig.getInstance().getConfig("third_guardian_realname")))) {
                        RealNameActivity.start(mActivity, 2);
                    } else {
                        parseUsercenterJson(response);
                        if (verified && age < 18) {
                            if ("1".equals(ServerConfig.getInstance().getConfig("third_guardian_realname"))) {
                                setHuaweiDurationConfig(100);
                            }
                        }
                    }

                    mShowBanHao = false;
                    if (mChannnelVerificationCallBack != null) {
                        mChannnelVerificationCallBack.onSuccess(response);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFail(String error, int code) {
                Logger.info(TAG, "setThirdVerificationResultListener--onFail: " + error + "--code:" + code);
                if (mChannnelVerificationCallBack != null) {
                    mChannnelVerificationCallBack.onFail(error, code);
                }
            }
        });

    }

    public void setData(boolean isVisotor, boolean isAdults) {
        this.isVisotor = isVisotor;
        this.isAdults = isAdults;
    }

    public void setRemainingTimeCallback(RemainingTimeCallback callback) {
        mRemainingTimeCallback = callback;
    }

    public Activity getActivity() {
        return mActivity;
    }

    public void setLoaderListener(LoaderIsVerifyListener listener) {
        loaderIsVerifyListener = listener;
    }

    /**
     * Switch for counting and blocking: set by checkIsVerify, onResume and every parse, cleared by
     * onPause, each limit notice and the pending-verification branches. The timer task, the
     * scheduled check and the show methods do nothing while it is false.
     */
    private boolean shouldCountTime;

    public void setShouldCountTime(boolean shouldCountTime) {
        this.shouldCountTime = shouldCountTime;
    }

    /**
     * One-shot form of the periodic check for callers that want it at once.
     */
    public void showTipView() {
        if (isShowIDCardView()) {
            showIDCardView();
        }
    }

    /**
     * Shows a remaining-minutes warning: verified accounts get a play-time reminder, others a
     * trial warning with a verify button. The red span uses fixed character offsets, so which
     * characters turn red shifts with the number of digits in time; with a two-digit time, offsets
     * 6–14 of the play-time text cover the remaining-time phrase through the minutes unit.
     */
    public void showRemainTimeView(int time) {
        if (isLimitBeforeLoginOpen()) {
            if (isVerify()) {
                SpannableString spannableString = new SpannableString(String.format("今日游戏时间剩余 %s 分钟，请注意合理安排时间。", time));
                spannableString.setSpan(new ForegroundColorSpan(Color.RED), 6, 14, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                startActivity(-1, -1, "稍后操作", "前往实名", "账号提示", spannableString, true, "确认");
            } else {
                SpannableString spannableString = new SpannableString(String.format("体验时间剩余 %s 分钟，请实名后再进行游戏。", time));
                spannableString.setSpan(new ForegroundColorSpan(Color.RED), 8, 16, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                startActivity(-1, -1, "稍后操作", "前往实名", "账号提示", spannableString, false, "前往实名");
            }
        } else {
            // Outside limit-before-login, nothing is shown while verification is closed.
            if (!isVerificationOpen()) {
                return;
            }
            if (isVerificationOpen() && !isLimitOpen() && !isVerify()) {
                SpannableString spannableString = new SpannableString(String.format("体验时间剩余 %s 分钟，请实名后再进行游戏。", time));
                spannableString.setSpan(new ForegroundColorSpan(Color.RED), 8, 16, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                // toString() drops the span, so this prompt shows without red text.
                startActivity(-1, -1, "稍后操作", "前往实名", "账号提示", spannableString.toString(), false, "前往实名");
                return;
            }
            if (isVerify()) {
                SpannableString spannableString = new SpannableString(String.format("今日游戏时间剩余 %s 分钟，请注意合理安排时间。", time));
                spannableString.setSpan(new ForegroundColorSpan(Color.RED), 6, 14, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                startActivity(-1, -1, "稍后操作", "前往实名", "账号提示", spannableString, true, "确认");
            } else {
                SpannableString spannableString = new SpannableString(String.format("体验时间剩余 %s 分钟，请实名后再进行游戏。", time));
                spannableString.setSpan(new ForegroundColorSpan(Color.RED), 8, 16, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                startActivity(-1, -1, "稍后操作", "前往实名", "账号提示", spannableString, false, "前往实名");
            }
        }
    }

    public void showVisitorView(String content) {
        startActivity(-1, -1, "取消", "前往实名", "防沉迷提示", TextUtils.isEmpty(content) ? "根据国家法律法规，您的账号未实名，请退出游戏重新登录账号进行实名。" : content, true, "退出游戏");
    }

    /**
     * Flushes the seconds since startTime and restarts the interval. Intervals of 2 seconds or
     * less are ignored, and the second test skips the case where startTime was still 0, because
     * the difference then equals the current epoch seconds. Example: a pause 95 seconds after
     * resume passes 95 with the given state.
     */
    public void onGameTimeEnd(int state) {
        long l = System.currentTimeMillis();
        int time = (int) ((l - startTime) / 1000);
        if (time > 2 && time != (l / 1000)) {
            updateTodayGameTime(time, state);
        }
        startTime = System.currentTimeMillis();
    }

    /**
     * Clears session state: an empty mOpenId silences the periodic checks, the next parse may
     * notify the loader listener again, and the counted seconds reset; dialogs and the
     * verification activity close. Stored verification flags are kept; only childAgreenPrivacy is
     * cleared.
     */
    public void onLogout() {
        mOpenId = null;
        isFirstLoad = false;
        appStartRemaingTime = 0;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (dialogAuthenty != null && dialogAuthenty.isShowing()) {
            dialogAuthenty.dismiss();
        }
        getSP().edit().putBoolean("childAgreenPrivacy", false).apply();
        if (RealNameActivity.current != null) {
            RealNameActivity.current.finish();
        }
    }

    /**
     * Stops counting first, then flushes the interval. With the pre-login limit on it always
     * flushes; otherwise it skips when verification is closed, or when it is open without limits
     * for a verified account. State 1 suppresses the remaining-time callback.
     */
    public void onPause() {
        Logger.info(TAG, "onPause");
        setShouldCountTime(false);
        if (isLimitBeforeLoginOpen()) {
            onGameTimeEnd(1);
        } else {
            if (!isVerificationOpen()) {
                return;
            }
            boolean verify = getSP().getBoolean("verify", false);
            if (!isVerificationOpen() && !isLimitOpen()) {

            } else {
                if (isVerificationOpen() && !isLimitOpen() && verify) {
                    return;
                }
                onGameTimeEnd(1);
            }
        }
    }

    /**
     * Also re-enables counting after a notice cleared it, so the next periodic check can show the
     * notice again.
     */
    public void onResume() {
        startTime = System.currentTimeMillis();
        setShouldCountTime(true);
    }

    private LimitMoneyListener limitMoneyListener;

    public OnLimitBeforeLoginListener getLimitTimeListener() {
        return mOnLimitBeforeLoginListener;
    }

    public void setLimitBeforLoginListener(OnLimitBeforeLoginListener onLimitTimeListener) {
        this.mOnLimitBeforeLoginListener = onLimitTimeListener;
    }

    public void setVerificationResultCallBack(VerificationResultCallBack callBack) {
        mVerificationResultCallBack = callBack;
    }

    public void setChannnelVerificationCallBack(ChannnelVerificationCallBack callBack) {
        mChannnelVerificationCallBack = callBack;
    }

    /**
     * Both overloads hand the event id, and the optional JSON text, straight to
     * Initialization.customizeEvent, logging at error level.
     */
    private void sendEventId(int arg0) {
        Logger.error(TAG, "sendEventId:" + arg0);
        Initialization.customizeEvent(new Object[]{arg0});
    }


    public void sendEventId(int arg0, String arg1) {
        Logger.error(TAG, "sendEventId:" + arg0);
        Initialization.customizeEvent(new Object[]{arg0, arg1});
    }


    /**
     * Stored override that the next parse replaces with limit_before_login when the response has a
     * code field.
     */
    public void setIsLimitLoginOpen(boolean limitBeforeLoginOpen) {
        SharedPreferences sp = getSP();
        sp.edit().putBoolean("limit_before_login", limitBeforeLoginOpen).apply();
    }

    /**
     * Stored overrides that the next parse replaces from verification_open and limit_open when the
     * response has a code field.
     */
    public void setIsVerificationOpen(boolean verificationState, boolean limitState) {
        SharedPreferences sp = getSP();
        sp.edit().putBoolean("verificationOpen", verificationState).putBoolean("limitOpen", limitState).apply();
    }

    /**
     * Handles status responses from checkIsVerify, the dialog reply and requests made after
     * againLoadRealMsg restores it. Before the shared parse it reads reporting and remaining-time
     * settings, starts behaviour reporting when action_report is 2 or the pre-login limit applies,
     * and fetches pay records for verified accounts with both switches open. mShowBanHao is set
     * true only here, so only this path can show the channel notice at the end of the parse.
     */
    private IsVerificationResultListener isVerificationResultListener = new IsVerificationResultListener() {


        @Override
        public void onSuccess(String response) {
            try {
                JSONObject object = new JSONObject(response);

                pingInterval = object.optInt("ping_interval", 60);
                actionReport = object.optInt("action_report", 2);

                remainingTotalPing = object.optInt("remaining_second_1", 3600);
                remainingTotal = object.optInt("remaining_second_2", 3600);

                boolean loginLimitState = object.optBoolean("limit_before_login", false);
                boolean mVerificationOpen = object.optBoolean("verification_open", false);
                boolean mLimitOpen = object.optBoolean("limit_open", false);
                boolean mVerified = object.optBoolean("verified", false);

                // Scheduling is tried on every qualifying response; a second schedule of the same
                // task throws IllegalStateException, caught in scheduleBehaviourTime, so the
                // period stays whatever pingInterval was the first time.
                if (actionReport == 2 || loginLimitState) {
                    scheduleBehaviourTime();
                    Initialization.getBehaviourJump();
                }
                if (mVerificationOpen && mLimitOpen && mVerified) {
                    Initialization.getPayRecord();
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
            mShowBanHao = true;
            // Runs even when the fields above failed to parse; parseUsercenterJson catches its own
            // JSON errors.
            parseUsercenterJson(response);
        }

        @Override
        public void onFail(String error, int code) {
            Logger.info(TAG, "onFail: " + error + " " + code);
        }
    };

    private void scheduleBehaviourTime() {
        try {
            timer.schedule(task, 2000, pingInterval * 1000);
        } catch (Exception e) {
            Logger.info(TAG, "scheduleBehaviourTime :" + e.getMessage());
        }
    }

    /**
     * Seconds counted this session: the timer adds pingInterval per tick, and logout and each
     * parse reset it to 0. It is compared with remainingTotal, the server's remaining_second_2
     * with default 3600.
     */
    private int appStartRemaingTime = 0;
    private int remainingTotalPing = 3600;
    private int remainingTotal = 0;
    /**
     * Once scheduled, runs every pingInterval seconds after a 2-second delay, advancing the
     * counter and requesting the behaviour jump only while a user is logged in, counting is on and
     * reporting applies. The counter grows by the configured interval, not by measured time.
     */
    private TimerTask task = new TimerTask() {
        public void run() {
            if (TextUtils.isEmpty(mOpenId)) {
                return;
            }
            if (!shouldCountTime) {
                return;
            }

            // Example: pingInterval 60 and five active ticks give appStartRemaingTime 300; with
            // remainingTotal 3600, 3300 seconds are reported as remaining.
            if (actionReport == 2 || isLimitBeforeLoginOpen()) {
                appStartRemaingTime = appStartRemaingTime + pingInterval;
                Logger.info(TAG, "isLimitBeforeLoginOpen():" + isLimitBeforeLoginOpen() + " appStartRemaingTime :" + appStartRemaingTime + " remainingTotal: " + remainingTotal);
                Initialization.getBehaviourJump();
            }

        }
    };

    /**
     * Central update for every verification response: it resets counting and exhausted flags,
     * closes the tip dialog and the verification activity, persists the response, derives limits,
     * saves them for the open id and marks loading done. The end is an ordered gate: unverified
     * with verification open goes to verification; pending review shows the waiting dialog; an
     * under-14 needing a guardian goes to guardian verification or the waiting dialog; otherwise a
     * verified minor is checked against the play rules. The first four return, so their order sets
     * priority.
     */
    private void parseUsercenterJson(String response) {
        Logger.info(TAG, "实名验证成功:  " + response);
        setShouldCountTime(true);
        appStartRemaingTime = 0;
        // Clearing both flags, with the counter reset above, is what lets an account blocked for
        // exhausted time play again after a fresh response.
        getSP().edit().putBoolean("visitorHasGameTime", false).putBoolean("childHasGameTime", false).apply();
        setDimiss();
        if (RealNameActivity.current != null) {
            RealNameActivity.current.finish();
        }
        boolean mVerify = false;
        boolean mLimitOpen = false;
        boolean mVerificationOpen = false;
        int verifyState = -1;
        boolean mGuardianVerificationOpen = false;
        int mGuardianVerifyState = -1;
        try {
            SharedPreferences.Editor editor = getSP().edit();
            JSONObject object = new JSONObject(response);

            // Without a code field nothing is stored and the locals keep their defaults
            // (unverified, all switches off), which sends the rest of the method down the visitor
            // path.
            if (object.has("code")) {
                int code = object.getInt("code");
                mVerify = object.optBoolean("verified", false);
                editor.putBoolean("verify", mVerify);
                mVerificationOpen = object.optBoolean("verification_open", false);
                editor.putBoolean("verificationOpen", mVerificationOpen);
                editor.putBoolean("limit_before_login", object.optBoolean("limit_before_login", false));
                mLimitOpen = object.optBoolean("limit_open", false);
                editor.putBoolean("limitOpen", mLimitOpen);
                mGuardianVerificationOpen = object.optBoolean("guardian_verification_open", false);
                editor.putBoolean("guardianVerificationOpen", mGuardianVerificationOpen);
                verifyState = object.optInt("verify_state", -1);
                editor.putInt("verifyState", verifyState);
                mGuardianVerifyState = object.optInt("guardian_verify_state", -1);
                editor.putInt("guardianVerifyState", mGuardianVerifyState);
                editor.putInt("age", mAge = object.optInt("age", 0));
                // Example: current_time_second S with 5000 seconds since boot stores S − 5000; ten
                // minutes later getNowServiceCurrent computes 5600 + S − 5000 = S + 600. Without
                // the field the device clock stands in for S.
                mServiceTimeSecond = object.optLong("current_time_second", System.currentTimeMillis() / 1000);
                mLocationTimeSecond = SystemClock.elapsedRealtime() / 1000;
                mCurrentTimeSecond = mServiceTimeSecond - mLocationTimeSecond;
                if (object.optBoolean("sp_update_child_privacy", false)) {
                    editor.putBoolean("childAgreenPrivacy", false);
                }
            }
            if (mVerify) {

                if (mAge >= 18) {
                    setData(false, true);
                } else if (mAge < 18) {
                    setData(false, false);
                }

                editor.putBoolean("visitorHasGameTime", false);
                String hideLogo = ServerConfig.getInstance().getConfig("hide_logo");
                // startTimes defaults to 1 and is set to 999 after the toast, so the
                // already-verified toast appears at most once per install, and only with
                // verification open, the logo not hidden and no pending review.
                if (getSP().getInt("startTimes", 1) == 1 && mVerificationOpen
                        && !("1".equals(hideLogo)) && verifyState != 1) {
                    Toast.makeText(mActivity, "您的设备或账号已实名。", Toast.LENGTH_LONG).show();
                    editor.putInt("startTimes", 999);
                }

                JSONObject birthObject = new JSONObject();
                birthObject.putOpt("age", mAge);
                birthObject.putOpt("birthday", object.optString("birthday", ""));
                sendEventId(190, birthObject.toString());
            } else {
                setData(true, false);
            }
            editor.apply();
            Logger.info(TAG, "后台是否实名 " + mVerify);
            Logger.info(TAG, "后台返回时间 " + remainingTotal);

            // The numeric window changes only when both parsed values are positive, while the
            // display strings are replaced whenever the object is present.
            JSONObject underage_service_time = object.optJSONObject("underage_service_time");
            if (underage_service_time != null) {
                mStartTimeSec = Analytics.formatTime(underage_service_time.optString("start_time", "20:00:00"));
                mEndTimeSec = Analytics.formatTime(underage_service_time.optString("end_time", "21:00:00"));
                int startTimes = Analytics.parseSeconds(underage_service_time.optString("start_time", ""));
                int endTimes = Analytics.parseSeconds(underage_service_time.optString("end_time", ""));
                if (startTimes > 0 && endTimes > 0) {
                    underageStartTimeSec = startTimes;
                    underageEndTimeSec = endTimes;
                }
            }

            // max_amount_single is whole yuan stored ×100, so 50 becomes 5000. Without it the 8–15
            // and 16–17 bands take their defaults and other ages keep the previous value.
            int limitMoney = object.optInt("max_amount_single", -1);
            if (limitMoney != -1) {
                maxSingleAmount = limitMoney * 100;
            } else {
                if (mAge >= 8 && mAge < 16) {
                    maxSingleAmount = child8_16Money_single;
                } else if (mAge >= 16 && mAge < 18) {
                    maxSingleAmount = child16_18Money_single;
                }
            }

            // day_type 2 marks a holiday: one one-day limit of holiday_limit_minute × 60 seconds,
            // or 10800 when that is not positive, and LimitChecker.historyLoaded turns true, which
            // lets setHuaweiDurationConfig go on to the window check. Any other day type clears
            // historyLoaded and reads the per-period array.
            int dayType = object.optInt("day_type", 1);
            int holidayTotalMinute = object.optInt("holiday_limit_minute", -1);
            boolean isHoliday = (dayType == 2);
            if (isHoliday) {
                gameTimeLimitList = new ArrayList<>();
                if (holidayTotalMinute > 0) {
                    LimitChecker.historyLoaded = true;
                    ServerLimitData childLimitData = new ServerLimitData();
                    childLimitData.statPeriodDay = childDay;
                    childLimitData.totalLimit = holidayTotalMinute * 60;
                    gameTimeLimitList.add(childLimitData);
                } else {
                    int totalTime = holidayTime * 60;
                    LimitChecker.historyLoaded = true;
                    ServerLimitData childLimitData = new ServerLimitData();
                    childLimitData.statPeriodDay = childDay;
                    childLimitData.totalLimit = totalTime;
                    gameTimeLimitList.add(childLimitData);
                }
            } else {
                LimitChecker.historyLoaded = false;
                JSONArray array = object.optJSONArray("total_minute_limit_array");
                gameTimeLimitList = new ArrayList<>();
                if (array != null && array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject limitObject = array.getJSONObject(i);
                        int statPeriodDay = limitObject.optInt("stat_period_day", -1);
                        int totalMinuteLimit = limitObject.optInt("total_minute_limit", -1);
                        // Entries with a missing or negative field are skipped; the minor default
                        // is added only when the array itself is empty or absent, so an array of
                        // only invalid entries leaves the list empty.
                        if (statPeriodDay >= 0 && totalMinuteLimit >= 0) {
                            ServerLimitData limitData = new ServerLimitData();
                            limitData.statPeriodDay = statPeriodDay;
                            limitData.totalLimit = totalMinuteLimit * 60;
                            gameTimeLimitList.add(limitData);
                        }
                    }
                } else {
                    if (mAge < 18) {
                        ServerLimitData childLimitData = new ServerLimitData();
                        childLimitData.statPeriodDay = childDay;
                        childLimitData.totalLimit = childTime * 60;
                        gameTimeLimitList.add(childLimitData);
                    }
                }
            }

            // Charge limits follow the same pattern in hundredths of a yuan: entries need both
            // fields ≥ 0, and when the array is empty or absent the 30-day defaults apply for ages
            // 8–17 while under-8s and adults get an empty list.
            JSONArray amountArray = object.optJSONArray("total_amount_limit_array");
            gameChargeLimitList = new ArrayList<>();
            if (amountArray != null && amountArray.length() > 0) {
                for (int i = 0; i < amountArray.length(); i++) {
                    JSONObject limitObject = amountArray.getJSONObject(i);
                    int statPeriodDay = limitObject.optInt("stat_period_day", -1);
                    int totalAmountLimit = limitObject.optInt("total_amount_limit", -1);
                    if (statPeriodDay >= 0 && totalAmountLimit >= 0) {
                        ServerLimitData limitData = new ServerLimitData();
                        limitData.statPeriodDay = statPeriodDay;
                        limitData.totalLimit = totalAmountLimit * 100;
                        gameChargeLimitList.add(limitData);
                    }
                }
            } else {
                if (mAge >= 8 && mAge < 16) {
                    ServerLimitData limitData = new ServerLimitData();
                    limitData.statPeriodDay = child_month;
                    limitData.totalLimit = child8_16Money_month;
                    gameChargeLimitList.add(limitData);
                } else if (mAge >= 16 && mAge < 18) {
                    ServerLimitData limitData = new ServerLimitData();
                    limitData.statPeriodDay = child_month;
                    limitData.totalLimit = child16_18Money_month;
                    gameChargeLimitList.add(limitData);
                }
            }
            // The loader listener hears only the first successful parse after login; onLogout
            // resets isFirstLoad.
            if (loaderIsVerifyListener != null && !isFirstLoad) {
                isFirstLoad = true;
                loaderIsVerifyListener.onLoaderSuccess(mVerificationOpen, mVerify);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // These run even after a JSON error, so isShowIDCardView then works on whatever lists and
        // flags were already present.
        LimitChecker.moneyFromAppStart = 0;
        mLoadSuccess = true;

        // Both lists go to LimitDataStore keyed by the open id with a type tag; nothing is saved
        // before login or while a list was never built.
        List<ServerLimitData> data = gameTimeLimitList;
        final String id = mOpenId;
        final ExecutorService pool = LimitDataStore.executor;
        if (data != null && !TextUtils.isEmpty(id)) {
            LimitDataStore.saveRecords(data, id, "gametime", LimitDataStore.gameTimeType);
        }

        List<ServerLimitData> limitData = gameChargeLimitList;
        String moneyId = mOpenId;
        if (limitData != null && !TextUtils.isEmpty(moneyId)) {
            LimitDataStore.saveRecords(limitData, moneyId, "money", LimitDataStore.moneyType);
        }

        // Unverified with verification open: send the user to verification and return, skipping
        // the guardian and play checks.
        if (mVerificationOpen && !mVerify) {
            startVerifyIDCardView();
            if (dialogAuthenty != null) {
                dialogAuthenty.dismiss();
            }
            return;
        }
        // verifyState 1 with both switches open stops counting and shows the waiting dialog until
        // a later response changes the state.
        if (mVerificationOpen && mLimitOpen && verifyState == 1) {
            setShouldCountTime(false);
            if (dialogAuthenty != null && !dialogAuthenty.isShowing()) {
                dialogAuthenty.show();
            }
            return;
        }
        // Guardian checks run here only when third_guardian_realname is not "1"; with "1", the
        // third-party verification methods make the guardian decision before calling this parse.
        if (mAge < 14 && mGuardianVerificationOpen && (mGuardianVerifyState == -1 || mGuardianVerifyState == 2)
                && !("1".equals(ServerConfig.getInstance().getConfig("third_guardian_realname")))) {
            setShouldCountTime(false);
            RealNameActivity.start(mActivity, 2);
            if (dialogAuthenty != null) {
                dialogAuthenty.dismiss();
            }
            return;
        }
        if (mAge < 14 && mGuardianVerificationOpen && mGuardianVerifyState == 1
                && !("1".equals(ServerConfig.getInstance().getConfig("third_guardian_realname")))) {
            setShouldCountTime(false);
            if (dialogAuthenty != null && !dialogAuthenty.isShowing()) {
                dialogAuthenty.show();
            }
            return;
        }
        // A verified minor is checked against the play rules now; the channel notice shows only
        // when play is allowed, the plate-version flag is "1" and this response came through
        // isVerificationResultListener (mShowBanHao).
        if (mVerify && mAge < 18 && !("1".equals(ServerConfig.getInstance().getConfig("third_guardian_realname")))) {
            boolean isLimited = setHuaweiDurationConfig(100);
            if ("1".equals(ServerConfig.getInstance().getConfig("is_open_plate_version")) && !isLimited && mShowBanHao) {
                startActivity();
            }
            if (dialogAuthenty != null) {
                dialogAuthenty.dismiss();
            }
        }

    }

    private boolean isFirstLoad = false;


    private void setDimiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Receives ID-card verification results registered by init. Success is applied like any status
     * response through setRealMsgUpdate; failure reverts to visitor state and replays the last
     * prompt by title, as showAgainTipsActivity does, before telling the host callback.
     */
    private VerificationResultListener verificationResultListener = new VerificationResultListener() {

        @Override
        public void onSuccess(String response) {
            setRealMsgUpdate(response);
        }

        @Override
        public void onFail(String error, int code) {
            Logger.info(TAG, "验证失败:  " + error + "  " + code);
            setData(true, false);
            if (LimitTipDialog.message.equals("防沉迷提示")) {
                startActivity(-1, -1, "取消", "前往实名", "防沉迷提示", "体验时间结束，请前往实名认证。", true, "前往实名");
            } else if (LimitTipDialog.message.equals("无法充值")) {
                setLimitMoney(1003, 0);
            }
            if (mVerificationResultCallBack != null) {
                mVerificationResultCallBack.onFail(error, code);
            }
        }
    };


    /**
     * Replaces LimitDataStore.records with the server pay history as (pay_time,
     * real_currency_amount) pairs; the list is cleared before parsing, so a malformed entry leaves
     * only the records read before it.
     */
    private PayRecordListener payRecordListener = new PayRecordListener() {

        public void get(String response) {
            try {
                Logger.debug(TAG, "get pay re:" + response);
                LimitDataStore.records.clear();
                JSONObject object = new JSONObject(response);
                JSONArray data = object.getJSONArray("data");
                for (int i = 0; i < data.length(); i++) {
                    JSONObject obj = data.getJSONObject(i);
                    long time = obj.getLong("pay_time");
                    int money = obj.getInt("real_currency_amount");
                    LimitDataStore.records.add(new TimedCount(time, money));
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.error(TAG, "parse json error:" + e);
            }
        }
    };

    /**
     * Public payment gate. With a stored verifyState of 1 (pending) it refreshes the verification
     * fields in the background and allows this payment without waiting; otherwise isAllowRecharge
     * decides and may show a refusal dialog.
     */
    public boolean allowToCharge(int money) {
        SharedPreferences sp = getSP();
        int verifyState = sp.getInt("verifyState", -1);
        if (verifyState == 1) {
            LoadRealMsgListener listener = new LoadRealMsgListener() {
                @Override
                public void onLoadSuccess() {
                    Logger.info(TAG, "---onLoadSuccess-- ");
                }
            };
            againLoadRealMsg(listener);
            return true;
        } else {
            Logger.info(TAG, "---isAllowRecharge-- ");
            return isAllowRecharge(money);
        }
    }


    /**
     * Records a completed payment for a minor so later checks can count it, under the same switch
     * and channel rules as isAllowRecharge. With both switches open and the plate-version flag "1"
     * it also reports a pay record whose id is the current millis followed by a random number
     * below 9999999.
     */
    public void updateMothTotalMoney(int money) {
        if (isLimitBeforeLoginOpen()) {
            int age = getSP().getInt("age", 0);
            if (age < 18) {
                LimitChecker.recordMoney(money, mOpenId);
            }
        } else {
            if (!isVerificationOpen()) {
                return;
            }

            if (mChannelName.equals("huawei") || mChannelName.equals("huaweisingle")) {
                return;
            }

            if (!isVerificationOpen() && !isLimitOpen()) {

            } else {
                if (isVerificationOpen() && !isLimitOpen()) {
                    return;
                }
            }
            int age = getSP().getInt("age", 0);
            if (isVerificationOpen() && isLimitOpen()) {
                if (age < 18) {
                    LimitChecker.recordMoney(money, mOpenId);
                    if ("1".equals(ServerConfig.getInstance().getConfig("is_open_plate_version"))) {
                        Initialization.addPayRecord(System.currentTimeMillis() + String.valueOf((int) (Math.random() * 9.999999E06)), money, "CNY", "123", "we_chat_h5_pay", "goodname", "id", "name");
                    }
                }
            }

        }
    }

    private String mOpenId;

    /**
     * Passes a verification info query straight to the caller's callback and updates no state
     * here; callBack must be non-null.
     */
    public void getVerificationInfo(final IsVerificationCallBack callBack) {
        Initialization.getVerificationInfo(new IsVerificationResultListener() {

            @Override
            public void onSuccess(String response) {
                Logger.info(TAG, "LimitUtils--getVerificationInfo:");
                callBack.onSuccess(response);
            }

            @Override
            public void onFail(String error, int code) {
                Logger.info(TAG, "LimitUtils--getVerificationInfo--onFail:" + error + "--code:" + code);
                callBack.onFail(error, code);
            }
        });
    }

    /**
     * Submits name and id for verification; on success the caller hears first and the response is
     * then applied through setRealMsgUpdate, while failures reach only the caller and leave stored
     * state untouched.
     */
    public void setRealNameMsg(String name, String id, int account, final OnRealNameResultListener listener) {
        Initialization.IdCardVerification(name, id, account);
        Initialization.setIdCardVerificationResultListener(new IdCardVerificationResultListener() {
            public void onSuccess(String response) {
                listener.onSuccess(response);
                setRealMsgUpdate(response);
            }

            public void onFail(String error, int code) {
                listener.onFail(error, code);
            }

        });
    }


    /**
     * Applies a verification result: it refreshes the remaining seconds, shows a success toast
     * when the review is not pending and not_user_center is true, runs the shared parse with
     * mShowBanHao false so no channel notice appears, then passes the response to the host. A JSON
     * error skips all of it, including the callback.
     */
    public void setRealMsgUpdate(String response) {
        try {
            JSONObject object = new JSONObject(response);
            remainingTotalPing = object.optInt("remaining_second_1", 3600);
            remainingTotal = object.optInt("remaining_second_2", 3600);
            int state = object.optInt("verify_state", -1);
            boolean notUserCenter = object.optBoolean("not_user_center", false);
            if (state != 1) {
                if (notUserCenter) {
                    final Toast toast = Toast.makeText(mActivity, "实名认证成功", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }
            mShowBanHao = false;
            parseUsercenterJson(response);
            if (mVerificationResultCallBack != null) {
                mVerificationResultCallBack.onSuccess(object.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private boolean mShowBanHao = false;
    /**
     * Last age from a parse or refresh; it drives the charge defaults and the under-14 guardian
     * checks.
     */
    private int mAge = 0; // 时间控制的年龄
    private int accountType = -1;

    private boolean mLoadSuccess = false;

    private int maxSingleAmount = -1;

    /**
     * The default 2 keeps behaviour reporting on until a response sets action_report.
     */
    private int actionReport = 2;

}
