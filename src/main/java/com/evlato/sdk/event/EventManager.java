/*
 * Turns game, login and session activity into report objects and hands them to the
 * AnalyticsManager given to getInstance, which every static method reaches through the shared
 * sender field. Game events arrive through dispatchEvent as positional value lists that
 * sendFieldEvent writes by reflection into a GameEventReport, while custom events carry JSON text
 * that is checked against SdkConfig2 rules and merged into the serialized report. Login timing
 * keeps start and end timestamps in static fields, so each report measures from whichever earlier
 * step set its baseline. App-use time comes from a 30 second timer gated by the stored
 * open_sdk_duration flag. Session time is added up in preferences at endSession and reported on a
 * later startSession after a gap of over 30 seconds, or by postAppUseTime.
 */
package com.evlato.sdk.event;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.evlato.sdk.TrackSDK;
import com.evlato.sdk.account.RoleInfo;
import com.evlato.sdk.config.ConfigManager;
import com.evlato.sdk.config2.SdkConfig2;
import com.evlato.sdk.event.model.GameEventReport;
import com.evlato.sdk.event.model.SessionInfo;
import com.evlato.sdk.oauth.OAuthManager;
import com.evlato.sdk.provider.RoleProvider;
import com.evlato.sdk.utils.CryptoUtils;
import com.evlato.sdk.utils.DeviceInfo;
import com.evlato.sdk.utils.JsonUtils2;
import com.evlato.sdk.utils.JsonUtils3;
import com.evlato.sdk.utils.PrefsUtils;
import com.evlato.sdk.utils.TimeUtils;
import com.evlato.sdk.utils.validator.Validator;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventManager {

  private static EventManager instance;
  /**
   * Static and shared by every static method; it is set only in the constructor, so the posting
   * methods rely on getInstance having run first.
   */
  private static AnalyticsManager sender;

  /**
   * The first call creates the single instance and initialises ConfigManager with the host
   * context; later calls return that instance and ignore their argument.
   */
  public static EventManager getInstance(AnalyticsManager sender) {
    if (instance == null) {
      instance = new EventManager(sender);
      ConfigManager.init(TrackSDK.mHostContext);
    }
    return instance;
  }

  /**
   * Stores the sender in the static field and turns on session-duration upload only when the
   * config value is exactly the string true; nothing here turns it back off.
   */
  private EventManager(AnalyticsManager sender) {
    this.sender = sender;
//    session时长上报开关
    String uploadSessionSwitch = ConfigManager.getInstance().getConfig("open_upload_session");
    if ("true".equals(uploadSessionSwitch)) {
      uploadSessionEnable = true;
    }
  }

  /* dispatch system event */
  public static void dispatchEvent(int id, LinkedList value) {
    // Maps each fixed system id to its event name and forwards the list unchanged, so the list
    // must hold values in the order of the fields registered for that id. Ids not listed here are
    // ignored.
    switch (id) {

      case 118:
        Log.i("LogUtils", "PAY REQUEST");
        sendFieldEvent(118, "recharge_request", value);
        break;

      case 115:
        Log.i("LogUtils", "PAY SUCCESS");
        sendFieldEvent(115, "recharge_success", value);
        break;

      case 116:
        Log.i("LogUtils", "PAY FAIL");
        sendFieldEvent(116, "recharge_failed", value);
        break;


      case 117:
        Log.i("LogUtils", "PAY CANCEL");
        sendFieldEvent(117, "recharge_cancel", value);
        break;


      case 112:
        Log.i("LogUtils", "ROLE REGISTER");
        sendFieldEvent(112, "role_register", value);
        break;


      case 113:
        Log.i("LogUtils", "ROLE LOGIN");
        sendFieldEvent(113, "role_login", value);
        break;


      // Role logout is only logged; no report is sent for it.
      case 114:
        Log.i("LogUtils", "ROLE LOGOUT");
        break;

      //虚拟货币事件
      case 124:
      case 125:
        Log.i("LogUtils", "VIRTUAL CURRENCY");

        //拼接游戏传进的参数Id和事件类型

        int gameParamId = (int) value.getFirst(); //第一个参数为游戏上报的事件Id
        // The list is consumed in place: the first element must be an Integer event id and the
        // second a String name, and both are removed from the caller's list. For example [1001,
        // "buy", a, b] becomes sendFieldEvent(1001, "buy", [a, b]); 124 and 125 themselves are
        // never the reported id.
        value.removeFirst();
        String eventName = (String) value.getFirst();  //第二个参数必须是游戏上报的事件名称
        value.removeFirst();
        sendFieldEvent(gameParamId, eventName, value);
        break;

      //上报程序错误 crash
      case 123:
        Log.i("LogUtils", "CRASH");
        sendFieldEvent(123, "program_crash", value);
        break;


      case 141:
        Log.i("LogUtils", "ERROR_LOG");
        sendFieldEvent(141, "error_log", value);
        break;

      //  操作层埋点
      case 134:  //操作步骤开始
        Log.i("LogUtils", "STEP START");
        sendFieldEvent(134, "step_start", value);
        break;

      case 135:   //操作步骤结束
        Log.i("LogUtils", "STEP END");
        sendFieldEvent(135, "step_end", value);
        break;

      case 136: // 任务开始
        Log.i("LogUtils", "TASK START");
        sendFieldEvent(136, "task_start", value);
        break;

      case 137: //  任务进行中
        Log.i("LogUtils", "TASK PROCESSING");
        sendFieldEvent(137, "task_processing", value);
        break;

      case 138: //任务完成
        Log.i("LogUtils", "TASK FINISH");
        sendFieldEvent(138, "task_finish", value);
        break;

      case 144: //特殊事件
        Log.i("LogUtils", "OPERATION_FINAL");
        sendFieldEvent(144, "final_operation", value);
        break;
    }
  }
  /* end dispatch system event */

  /* 上报应用使用时长 */

  //判断是否需要上报
  public static void initOpenDuration() {
    // appContext is assigned only in startSession, so this does nothing until a session has
    // started. Only the stored string 1 enables reporting; any other value disables it, which also
    // makes the timer task skip sending.
    Context context = appContext;
    if (context == null) {
      return;
    }
    String duration = PrefsUtils.getString(context, "open_sdk_duration");
    Log.i("LogUtils", "-----openDuration:" + duration);
    if ("1".equals(duration)) {
      openDurationEnable = true;
      //立即上报一次
      sendBehaviourDuration();
      // 开启定时轮询
      scheduleBehaviourSend();
    } else {
      openDurationEnable = false;
    }

  }

  /**
   * While reporting is enabled this first sends the time since the last send or resume, then stops
   * timer ticks from sending until resumeBehaviour.
   */
  public static void pauseBehaviour() {
    if (openDurationEnable) {
      sendBehaviourDuration();
    }
    runBehaviour = false;
  }

  public static void resumeBehaviour() {
    // Resetting the baseline here keeps the paused interval out of the next reported duration.
    startBehaviour = TimeUtils.currentUnixSeconds();
    runBehaviour = true;
  }

  /**
   * Period in seconds; multiplied by 1000 when scheduling because Timer takes milliseconds.
   */
  private static int behaviourIntervalSeconds = 30;
  private static long startBehaviour;
  private static long nowBehaviour;
  /**
   * Daemon timer, so its thread does not keep the process alive.
   */
  private static Timer behaviourTimer = new Timer(true);
  private static boolean runBehaviour;
  private static boolean openDurationEnable;

  // 上报数据
  private static void sendBehaviourDuration() {
    nowBehaviour = TimeUtils.currentUnixSeconds();
    int duration = (int) (nowBehaviour - startBehaviour);

    Log.i("LogUtils", "-----startBehaviourSend");
    // Only durations strictly between 0 and 40 are sent, giving the 30 second period some slack.
    // For example start 1000 and now 1030 sends 30; start 1000 and now 1100 sends nothing.
    if (duration > 0 && duration < 40) { //30s 轮询
      SessionInfo report = new SessionInfo();
      report.setEventTime(TimeUtils.currentUnixSeconds());
      report.setEventId(173);
      report.setSessionDuration(duration);
      report.setAccessToken(OAuthManager.getAccountInfo().getAccessToken());
      // Duration reports go through joinPage, unlike the login and field events, which use
      // postEvent.
      sender.joinPage(report);
    }
    // The baseline advances on every call, sent or not, so an interval outside the range is
    // dropped for good.
    startBehaviour = nowBehaviour;
  }

  private static void scheduleBehaviourSend() {
    try {
      // Runs immediately and then every interval; a tick sends only after resumeBehaviour and
      // while reporting is enabled, so ticks after pauseBehaviour do nothing.
      behaviourTimer.schedule(new TimerTask() {
        @Override
        public void run() {
          if (runBehaviour) {
            if (openDurationEnable) {
              sendBehaviourDuration();
            }
          }
        }
      }, 0, behaviourIntervalSeconds * 1000);
    } catch (Exception exception) {
      Log.i("LogUtils", "----scheduleBehaviourSend Exception:" + exception.getMessage());
    }
  }
  /* 结束上报应用使用时长 */

  /* 请求登录时长 */

  private static long requestLoginStart = -1;
  private static long requestLoginEnd;

  // 请求登录时长埋点记录-开始时间
  public static void startRequestLogin() {
    requestLoginStart = TimeUtils.currentUnixSeconds();
  }

  // 请求登录时长埋点记录-结束时间 并进行上报
  public static void endRequestLogin() {
    // -1 marks no pending start, so an end without a start is ignored, and restoring -1 after
    // sending keeps a second end call from reporting again. Example: start at 1000 and end at 1003
    // posts event 131 built with a time of 3.
    if (requestLoginStart == -1) {
      return;
    }
    requestLoginEnd = TimeUtils.currentUnixSeconds();
    int time = (int) (requestLoginEnd - requestLoginStart);
    GameEventReport report = new GameEventReport(time);
    report.setEventId(131);
    report.setEventName("request_login");
    report.setEventTime(requestLoginEnd);
    report.setAccountName("");
    report.setAccessToken(OAuthManager.getAccountInfo().getAccessToken());
    sender.postEvent(report);
    requestLoginStart = -1;
  }
  /* 结束请求登录上报 */

  /* 开通登录时长 */

  private static long openLoginStart = -1;  // 开通登录时长上报开始时间
  private static long openLoginEnd;        // 开通登录时长上报结束时间

  // 开通登录时长埋点记录-开始时间
  public static void startOpenLogin() {
    openLoginStart = TimeUtils.currentUnixSeconds();
    // Also sets loginStart, the baseline sendSdkLoginRequest uses for a login that is not
    // third-party.
    loginStart = TimeUtils.currentUnixSeconds();
  }

  // 开通登录时长埋点记录-结束时间 并进行上报
  public static void endOpenLogin() {
    // Same pattern as endRequestLogin: -1 means no pending start and is restored after event 132
    // is posted.
    if (openLoginStart == -1) {
      return;
    }
    openLoginEnd = TimeUtils.currentUnixSeconds();
    int time = (int) (openLoginEnd - openLoginStart);
    GameEventReport report = new GameEventReport(time);
    report.setEventId(132);
    report.setEventName("open_login");
    report.setEventTime(openLoginEnd);
    report.setAccountName("");
    report.setAccessToken(OAuthManager.getAccountInfo().getAccessToken());
    sender.postEvent(report);
    openLoginStart = -1;
  }

  /* 结束开通登录时长 */

  /* 身份验证时长 */
  private static long authStart = -1; //身份验证时长 上报开始时间
  private static long authEnd; // 身份验证上报结束时间

  // 身份验证时长埋点记录-开始时间
  public static void startAuth() {
    authStart = TimeUtils.currentUnixSeconds();
  }

  // 身份验证时长埋点记录-结束时间 并进行上报
  public static void endAuth() {
    // Reports event 133 only after a matching startAuth, then clears the start; unlike the other
    // timings no account name is set.
    if (authStart == -1) {
      return;
    }
    authEnd = TimeUtils.currentUnixSeconds();
    int time = (int) (authEnd - authStart);
    GameEventReport report = new GameEventReport(time);
    report.setEventId(133);
    report.setEventName("account_authentication");
    report.setEventTime(authEnd);
    report.setAccessToken(OAuthManager.getAccountInfo().getAccessToken());
    sender.postEvent(report);
    authStart = -1;
  }

  /* 结束身份验证时长 */

  /* SDK登录请求时间 */
  private static long sdkLoginTime; //SDK登录请求时间

  /**
   * Also set by login step 100006; step 100007 measures from this value.
   */
  public static void setSdkLoginTime(long time) {
    sdkLoginTime = time;
  }


  public static void sendSdkLoginRequest(boolean isThirdLogin) {
    // sdkLoginTime becomes the current time first. A third-party login measures progress from the
    // success time that sendThirdLoginEvent recorded; otherwise progress runs from loginStart set
    // by startOpenLogin, and login step 100006 is posted as well.
    sdkLoginTime = TimeUtils.currentUnixSeconds();
    int progressTime;
    if (isThirdLogin) {
      progressTime = (int) (sdkLoginTime - thirdLoginSuccessTime);
    } else {
      progressTime = (int) (sdkLoginTime - loginStart);
      sendLoginStep(100006, sdkLoginTime);
    }

    GameEventReport report = new GameEventReport();
    report.setEventId(183); //SDK登录
    report.setEventName("bradedex_login_request");
    report.setEventTime(sdkLoginTime);
    report.setAccountName("");
    report.setProgressTime(progressTime);
    report.setAccessToken(OAuthManager.getAccountInfo().getAccessToken());
    sender.postEvent(report);
  }
  /* 结束SDK登录请求 */

  /* 第三方登录请求 */

  private static long thirdLoginStart; //第三方登录时长上报开始时间
  private static long thirdLoginRequestTime; //第三方登录时长上报时间

  /**
   * Baseline for the success and failure events in sendThirdLoginEvent and for login step 100005.
   */
  public static void setThirdLoginStart(long time) {
    thirdLoginStart = time;
  }

  /**
   * Baseline for event 180 and the fallback baseline for several login steps.
   */
  public static void setThirdLoginRequestTime(long time) {
    thirdLoginRequestTime = time;
  }

  public static long getThirdLoginRequestTime() {
    return thirdLoginRequestTime;
  }

  private static long thirdLoginSuccessTime; //第三方登录成功时间

  // 发送第三方登录信息
  public static void sendThirdLoginEvent(int thirdLoginEvent, long time) {
    // Every call posts one report; an id other than 180, 181 or 182 posts one with no event id or
    // name and a progress of 0.
    GameEventReport report = new GameEventReport();
    report.setEventTime(TimeUtils.currentUnixSeconds());
    report.setAccountName("");
    report.setProgressTime(0);
    report.setAccessToken(OAuthManager.getAccountInfo().getAccessToken());

    int progressTime = 0;
    switch (thirdLoginEvent) {
      case 180:
        report.setEventId(180);
        report.setEventName("third_login_request");
        progressTime = (int) (time - thirdLoginRequestTime);
        sendLoginStep(100004, time);
        break;
      case 181:
        // Recorded before anything is posted so the SDK login request sent below measures from it.
        thirdLoginSuccessTime = time;
        report.setEventId(181);
        report.setEventName("third_login_success");
        progressTime = (int) (time - thirdLoginStart);
        // Step 100007 uses the sdkLoginTime held before this call, because
        // sendSdkLoginRequest(true), which overwrites it, runs only after this report is posted.
        sendLoginStep(100007, time);
        break;
      case 182:
        report.setEventId(182);
        report.setEventName("third_login_fail");
        progressTime = (int) (time - thirdLoginStart);
        break;
    }
    report.setProgressTime(progressTime);
    sender.postEvent(report);

    if (thirdLoginEvent == 181) {   //第三方登录成功以后自动发送一次SDK登录请求
      sendSdkLoginRequest(true);
    }
  }
  /* 结束第三方登录请求 */

  /* 登录流程时间 */

  private static long showLoginStart; //展示登录界面时间
  /**
   * Read by steps 100001 and 100002; zero or less means there is no activation baseline.
   */
  private static long activateTime; //激活设备时间
  private static long loginStart; //开通登录开始时间


  //-----------------------------------------------------------------------------------

  public static void setShowLoginTime(long timestamp) {
    // Used as the baseline by steps 100003 and 100006 when positive.
    showLoginStart = timestamp;
  }

  //登录流程上报
  public static void sendLoginStep(int event, long time) {
    // Each step is posted as event 177 with the step code as progress id and a progress time equal
    // to the passed time minus a baseline chosen per step. Only step 100002 uses the passed time
    // as event time; the rest use the current time.
    GameEventReport report = new GameEventReport();
    report.setEventId(177);
    report.setEventTime(TimeUtils.currentUnixSeconds());
    report.setAccessToken(OAuthManager.getAccountInfo().getAccessToken());
    report.setAccountName("");
    report.setProgressId(event);

    int progressTime = 0;
    switch (event) {
      case 100001:
        report.setProgressName("激活");
        // Without an activation time the progress stays 0.
        if (activateTime > 0) {
          progressTime = (int) (time - activateTime);
        }
        report.setProgressTime(progressTime);
        sender.postEvent(report);
        return;

      case 100002:
        report.setEventTime(time);
        report.setProgressName("到达隐私协议");
        // Progress is measured from the third-party request time only when there is no activation
        // time; otherwise it stays 0.
        if (activateTime <= 0) {
          progressTime = (int) (time - thirdLoginRequestTime);
        }

        report.setProgressTime(progressTime);
        sender.postEvent(report);
        return;

      case 100003:
        report.setProgressName("展示登录界面");
        // Example: showLoginStart 500 and time 512 give 12; without a shown-login time the
        // third-party request time is the baseline.
        if (showLoginStart > 0) {
          progressTime = (int) (time - showLoginStart);
        } else {
          progressTime = (int) (time - thirdLoginRequestTime);
        }
        report.setProgressTime(progressTime);
        sender.postEvent(report);
        return;

      case 100006:
        // Storing this time as sdkLoginTime lets step 100007 later measure from it.
        setSdkLoginTime(time);
        report.setProgressName("发起Acme登录");

        // Baseline priority: channel login success, then login screen shown, then the third-party
        // request time.
        if (channelLoginSuccessTime > 0) { // 渠道登录成功时间
          progressTime = (int) (time - channelLoginSuccessTime);
        } else if (showLoginStart > 0) { // 展示登录界面时间
          progressTime = (int) (time - showLoginStart);
        } else {
          progressTime = (int) (time - thirdLoginRequestTime);
        }
        report.setProgressTime(progressTime);
        sender.postEvent(report);
        return;

      case 100007:
        report.setProgressName("Acme登录成功");
        // Meaningful only once step 100006 or setSdkLoginTime has set sdkLoginTime.
        progressTime = (int) (time - sdkLoginTime);
        report.setProgressTime(progressTime);
        sender.postEvent(report);
        return;

      case 100004:
        report.setProgressName("发起渠道登录");
        progressTime = (int) (time - thirdLoginRequestTime);
        report.setProgressTime(progressTime);
        sender.postEvent(report);
        return;

      case 100005:
        // Recorded for step 100006, which prefers it as its baseline.
        channelLoginSuccessTime = time;
        report.setProgressName("渠道登录成功");
        progressTime = (int) (time - thirdLoginStart);
        report.setProgressTime(progressTime);
        sender.postEvent(report);
        return;

      default:
        report.setProgressTime(progressTime);
        sender.postEvent(report);
        break;
    }
  }

  //------------------------------------------------------------------------------------

  /* 结束登录流程时长记录*/

  private static long channelLoginSuccessTime; //渠道登录成功时间

  /**
   * Supplies, per event id, the report fields that a value list fills in order.
   */
  private static EventRegistry eventFields = new EventRegistry();

  /**
   * Element i of the list goes into the field of the i-th FieldEntry. The list size must equal the
   * field count and every element must be non-null, or nothing is sent; a value of the wrong type
   * is only skipped in bindFieldValue, so the event still goes out without it.
   */
  public static void sendFieldEvent(int eventId, String eventName, LinkedList value) {

    List<FieldEntry> fields = eventFields.getHandlers(eventId);
    GameEventReport report = new GameEventReport();
    report.setEventId(eventId);
    report.setEventTime(TimeUtils.currentUnixSeconds());
    report.setEventName(eventName);
    report.setAccessToken(OAuthManager.getAccountInfo().getAccessToken());

    int listSize = value.size();

    int fieldNum = fields.size();

    if (listSize != fieldNum) {
      Log.i("LogUtils", "The number of fields entered by the " + eventName + " event does not match");
      return;
    }

    for (int i = 0; i < fieldNum; i++) {
      FieldEntry field = fields.get(i);
      Field field1 = field.field;
      field1.setAccessible(true);
      Object eventValue = value.get(i);

      //如果值是null 直接跳出循环不上报事件
      if (eventValue == null) {
        Log.i("LogUtils", eventName + " " + field1.getName() + " is Null");
        return;
      }
      report = bindFieldValue(field1, report, eventName, eventValue);

    }

    // Role registration and role login also save the role locally before posting, so
    // postAppUseTime can attach it to a later session report.
    if (eventId == 113 || eventId == 112) {
      Log.i("LogUtils", "initRole");
      sendRoleEvent(report);
    }

    if (sender != null) {
      sender.postEvent(report);
    }
  }

  /**
   * Keys are Class.toString results, which read class java.lang.String for classes but just long
   * or int for primitives, so each primitive name maps to its wrapper and a boxed Integer from the
   * list can fill an int field.
   */
  final static Map<String, Class> typeClasses = new HashMap<String, Class>();

  static {
    typeClasses.put(String.class.toString(), String.class);

    typeClasses.put(Long.class.toString(), Long.class);
    typeClasses.put("long", Long.class);

    typeClasses.put(Integer.class.toString(), Integer.class);
    typeClasses.put("int", Integer.class);

    typeClasses.put(Double.class.toString(), Double.class);
    typeClasses.put("double", Double.class);

    typeClasses.put(Boolean.class.toString(), Boolean.class);
    typeClasses.put("boolean", Boolean.class);

    typeClasses.put(Date.class.toString(), Date.class);

    typeClasses.put(Short.class.toString(), Short.class);
    typeClasses.put("short", Short.class);
  }


  /**
   * Writes the value only if its runtime class is exactly the class mapped for the field's
   * declared type. For example a long field rejects 5 passed as an Integer and needs 5L, and a
   * Date field rejects a subclass of Date. On any rejection the report comes back unchanged.
   */
  private static GameEventReport bindFieldValue(Field field, GameEventReport report, String eventName, Object eventValue) {

    if (eventValue == null) {
      Log.i("LogUtils", "eventValue is  null");

      return report;

    }

    field.setAccessible(true);

    String fieldType = field.getType().toString();

    Class classFiled = typeClasses.get(fieldType);
    if (classFiled == null) {
      Log.i("LogUtils", eventName + " " + field.getName() + " type  wrong");
      return report;

    }
    Class classValue = eventValue.getClass();

    if (classValue != classFiled) {
      Log.i("LogUtils", "eventValue is  type  wrong");
      return report;

    }

    try {
      // Field.set unboxes a wrapper value into a primitive field.
      field.set(report, eventValue);
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    }

    return report;
  }


  private static boolean uploadSessionEnable; //session时长上报开关

  /**
   * Copies the role fields the report just received into a RoleInfo for RoleProvider, then saves
   * the provider's current role as JSON under role_data. Uses appContext, so startSession must
   * have run first.
   */
  private static void sendRoleEvent(GameEventReport report) {

    RoleProvider roleDb = RoleProvider.getInstance();
    roleDb.insertRole(
        new RoleInfo()
            .setServerId(report.getServerId())
            .setRoleId(report.getRoleId())
            .setRoleName(report.getRoleName())
            .setRoleCreateTime(report.getRoleCreateTime())
            .setRoleLevel(report.getRoleLevel())
            .setVipRemain(report.getVipRemain())
            .setVipLevel(report.getVipLevel())
            .setSvipRemain(report.getSvipRemain())
            .setHistoryRecharge(report.getHistoryRecharge())
            .setCurrencyBalanceInfo(report.getCurrencyBalanceInfo())
            .setVipType(report.getVipType())
    );

    String roleJson = JsonUtils2.getGson().toJson(RoleProvider.getInstance().getCurrentRole());

    PrefsUtils.putString(appContext, "role_data", roleJson);
  }

  //上报上次保存的session时长
  public static void postAppUseTime(Context context) {
    Log.i("LogUtils", "postAppUseTime");
    try {
      // When the flag reads false the call only sets it; reporting happens on calls that find it
      // set.
      if (PrefsUtils.getBoolean(context, "isFirstRun")) {
        int sessionDuration = PrefsUtils.getInt(context, "TOTAL_TIME");
        String roleData = PrefsUtils.getString(context, "role_data");

        // -9999 marks a total that was already reported or never stored.
        if (sessionDuration == -9999) {
          Log.d("LogUtils", "session_duration is not data");
          return;
        }

        // Written before the role check, so a stored total is used up even when no role is saved
        // and nothing is sent.
        PrefsUtils.putInt(context, "TOTAL_TIME", -9999);

        // Assumes getString never returns null for a missing key.
        if (roleData.isEmpty()) {
          Log.d("LogUtils", "roleData is null");
          return;
        }

        SessionInfo report = new SessionInfo();
        RoleInfo roleInfo;

        roleInfo = JsonUtils2.getGson().fromJson(roleData, RoleInfo.class);

        // TOTAL_TIME holds milliseconds saved by endSession, so 125000 is reported as 125.
        report.setSessionDuration(sessionDuration / 1000);
        report.setAccessToken(OAuthManager.getAccountInfo().getAccessToken());
        report.setEventTime(PrefsUtils.getLong(context, "EVENT_TIME_CLIENT"));
        report.setServerId(roleInfo.getServerId());
        report.setRoleId(roleInfo.getRoleId());
        report.setRoleName(roleInfo.getRoleName());
        report.setRoleCreateTime(roleInfo.getRoleCreateTime());
        report.setRoleLevel(roleInfo.getRoleLevel());
        report.setVipLevel(roleInfo.getVipLevel());
        report.setVipRemain(roleInfo.getVipRemain());
        report.setSvipRemain(roleInfo.getSvipRemain());
        report.setHistoryRecharge(roleInfo.getHistoryRecharge());
        report.setCurrencyBalanceInfo(roleInfo.getCurrencyBalanceInfo());
        report.setVipType(roleInfo.getVipType());
        report.setEventId(126);

        // The report is built regardless, but sent only when session upload is enabled in config.
        if (sender != null && uploadSessionEnable) {
          sender.joinPage(report);
        }

      } else {
        PrefsUtils.putBoolean(context, "isFirstRun", true);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  // -------session时长统计------------

  private static int skip_limit = 30; // 30秒
  private static boolean sessionActive = false; // session是否开始
  private static long sessionStart = 0; // session开始时间
  private static String sessionKey;
  /**
   * Time the last session ended; compared with the next start to detect a gap.
   */
  private static long lastActiveTime = 0;
  private static long sessionDuration = 0;
  private static long checkTime = 0;
  /**
   * Holds at most one entry, keyed by the last session key, whose value is the running total in
   * milliseconds.
   */
  private static LinkedHashMap<String, Long> pageDurations = new LinkedHashMap<String, Long>();
  private static long accumulatedDuration = 0;
  private static long totalDuration = 0;
  private static Context appContext;

  // 开始session
  public static void startSession(Context context, String key) {
    // The timeout check must run before sessionKey and sessionActive change, because it compares
    // against the previous session's key and end state. key must not be null, since the check
    // dereferences it.
    appContext = context;
    checkSessionTimeout(key);
    sessionActive = true;
    sessionStart = System.currentTimeMillis();
    sessionKey = key;

  }

  private static void checkSessionTimeout(String key) {
    // Only a restart with the same key after endSession is checked; the first start never matches
    // because sessionKey is still null, and a different key skips the check so totals keep adding
    // up.
    if (!sessionActive && key.equals(sessionKey)) {
      checkTime = System.currentTimeMillis();
      long time = checkTime - lastActiveTime;

      // 最后一次session活跃时间距离当前时间差是否超过阈值30s
      if (time > (skip_limit * 1000)) {
        // 上报session的总时长
        SessionInfo report = new SessionInfo();
        // A gap over 30000 ms closes the old session: the saved total is reported in seconds and
        // the in-memory total cleared, so the next endSession starts from zero. Within 30 s the
        // old total is kept and the new session adds to it.
        report.setSessionDuration(PrefsUtils.getInt(appContext, "TOTAL_TIME") / 1000);
        report.setAccessToken(OAuthManager.getAccountInfo().getAccessToken());
        report.setEventTime(PrefsUtils.getLong(appContext, "EVENT_TIME_CLIENT"));
        report.setEventId(126);

        if (uploadSessionEnable) {
          sender.joinPage(report);
        }
        // 清空pageDurations
        pageDurations.clear();

        // 清空 accumulatedDuration
        accumulatedDuration = 0;

      }

    }

  }

  //结束session
  public static void endSession() {
    // Only an active session with a key and a start time adds to the total; the reset runs in
    // every case.
    if (sessionActive && !TextUtils.isEmpty(sessionKey) && sessionStart > 0) {
      lastActiveTime = System.currentTimeMillis();
      sessionDuration = lastActiveTime - sessionStart;

      accumulateDuration();
    }

    resetSession();
  }

  //累积时长
  private static void accumulateDuration() {
    Iterator<Long> timeit;

    // The map is cleared and refilled with one entry each time, so it holds zero or one value, and
    // that value becomes the base. Example: a 20000 ms session stores 20000; a 15000 ms session
    // started within 30 s then stores 35000.
    if (pageDurations.size() > 0) {
      Collection<Long> vals = pageDurations.values();
      timeit = vals.iterator();

      if (vals.size() == 1) {
        while (timeit.hasNext()) {
          accumulatedDuration = timeit.next();
        }
      }
    }

    pageDurations.clear();
    totalDuration = accumulatedDuration + sessionDuration;
    pageDurations.put(sessionKey, totalDuration);
    // Persisting on each end lets postAppUseTime report the total on a later launch.
    saveEventTime(totalDuration);

  }

  //保存上次事件的时间 和session 累计的时长
  private static void saveEventTime(long totalDuration) {
    try {
      PrefsUtils.putLong(appContext, "EVENT_TIME_CLIENT", TimeUtils.currentUnixSeconds());
      PrefsUtils.putInt(appContext, "TOTAL_TIME", (int) totalDuration);
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  // 重置session
  private static void resetSession() {
    // sessionActive false is what lets the next startSession run the timeout check.
    sessionActive = false;
    sessionStart = 0;
  }

  //---------------        自定义事件      --------------------------
  //自定义事件   事件的参数形式为  eventId,customizeEvent,ad
  public static void sendCustomizeEvent(LinkedList value) {
    // List positions: 0 an Integer event id, 1 the JSON content as a String, 2 an optional String.
    // A null at position 0 or 1 stops the event, a non-null value of the wrong type is only logged
    // and the default kept, and an empty list sends a report with no event id.
    GameEventReport report = new GameEventReport();
    report.setEventTime(TimeUtils.currentUnixSeconds());
    report.setAccessToken(OAuthManager.getAccountInfo().getAccessToken());

    // The signature is HMAC-SHA1 of the app id followed by the event time, keyed with the app key.
    String sign = DeviceInfo.getAppId() + String.valueOf(report.getEventTime());
    sign = CryptoUtils.hmacSha1(DeviceInfo.getAppKey(), sign);
    report.setSignature(sign.trim());
    report.setAccountName(OAuthManager.getAccountInfo().getAccountName());
    // In custom events progressName carries the account's party id.
    report.setProgressName(OAuthManager.getAccountInfo().getPartyId());

    String customizeEvent = "";
    String customizeStr = "";

    int listSize = value.size();

    if (listSize > 0) {
      for (int i = 0; i < listSize; i++) {
        Object eventValue = value.get(i);
        if (i == 0) { //取第一个表示event id
          if (eventValue instanceof Integer) {
            report.setEventId((Integer) eventValue);
          } else {
            if (eventValue == null) {
              Log.i("LogUtils", "Customize Event EventId is null");
              return;
            }
            Log.i("LogUtils", "Customize Event EventId field is error");
          }
        } else if (i == 1) { //取第二个表示自定义事件内容
          if (eventValue instanceof String) {
            customizeEvent = (String) eventValue;
          } else {
            if (eventValue == null) {
              Log.i("LogUtils", "Customize Event customizeEvent is null");
              return;
            }
            Log.i("LogUtils", "Customize Event customizeEvent field is error");
          }
        } else if (i == 2) { //取第三个可选参数
          if (eventValue instanceof String) {
            customizeStr = (String) eventValue;
          }
        }
      }
    }

    int typeInt = 0; // 事件类型, 0是普通事件，1是ad事件

    // The string ad at position 1 or 2 marks an ad event; at position 1 it also clears the
    // content, so only the bare report is sent. For example [200, "ad"] sends event 200 with type
    // 1 and no custom fields, unless event 200 has required fields.
    if (customizeEvent.equals("ad")) {
      typeInt = 1;
      customizeEvent = "";
    }

    if (customizeStr.equals("ad")) {
      typeInt = 1;

    }

    sendEventData(report, customizeEvent, typeInt);
  }

  private static void sendEventData(GameEventReport report, String customizeEvent, int typeInt) {
    customizeEvent = buildEventJson(report, customizeEvent);
    // TextUtils.isEmpty treats null as empty, so any rejection from buildEventJson means nothing
    // is sent.
    if (TextUtils.isEmpty(customizeEvent)) {
      return;
    }
    if (sender != null) {
      sender.postCustomizeEvent(customizeEvent, typeInt);
    }
  }

  /**
   * 拼接最终发送事件json格式
   */
  public static String buildEventJson(GameEventReport report, String customizeEvent) {
    // Returns null when the event cannot be sent. With no custom content the bare report is
    // allowed only if its event id has no required-field rules.
    String reportJson = JsonUtils2.getGson().toJson(report);
    if (TextUtils.isEmpty(customizeEvent)) {
      if (report.eventId != null) {
        if (SdkConfig2.eventFieldTypes.indexOfKey(report.eventId) >= 0) {
          Log.e("event_error", "event_id:" + report.eventId + "  missing required fields");
          return null;
        }
      }
      return reportJson;
    } else {
      JSONObject customizeJsonObj = null;
      JSONObject reportObj = null;

      try {
        reportObj = new JSONObject(reportJson);
      } catch (JSONException e) {
        e.printStackTrace();
        return null;
      }

      // An object is tried first and an array next; a parse failure here is expected for array
      // input, so it is not logged.
      try {
        customizeJsonObj = new JSONObject(customizeEvent);
      } catch (JSONException e) {
      }

      if (customizeJsonObj != null) {
//        投递一条事件
        return mergeEventJson(report.eventId, reportObj, customizeJsonObj);
      }

      JSONArray customizeJsonArr = null;
      try {
        customizeJsonArr = new JSONArray(customizeEvent);
      } catch (JSONException e) {
        e.printStackTrace();
        Log.e("event_error", "event_id:" + report.eventId + "  INVALID JSON, PLEASE CHECK THE SYNTAX, ORIGIN INPUT ARG:" + customizeEvent);
        return null;
      }
//      投递多条事件
      return mergeEventJsonArray(report.eventId, reportObj, customizeJsonArr);
    }
  }

  private static String mergeEventJson(Integer eventId, JSONObject reportObj, JSONObject customizeJsonObj) {
    reportObj = mergeEventObject(eventId, reportObj, customizeJsonObj);
    return reportObj == null ? null : reportObj.toString();
  }

  private static String mergeEventJsonArray(Integer eventId, JSONObject reportObj, JSONArray jsonArr) {
//    注意!!! 数组类型的事件json串,在每次merge 之前,必须产生新的拷贝
    JSONArray mergedJsonArr = new JSONArray();
    int len = jsonArr.length();
    JSONObject customizeJsonObj;
    JSONObject mergedReportObj;
    for (int i = 0; i < len; i++) {
      // Non-object elements are skipped and elements failing validation dropped, so the result may
      // hold fewer events than the input, or be null when none remain. Each element merges into
      // its own copy because mergeEventObject writes into the object it gets; reusing one object
      // would carry keys from one element into the next.
      customizeJsonObj = jsonArr.optJSONObject(i);
      if (customizeJsonObj != null) {

// 每次产生新的拷贝
        mergedReportObj = JsonUtils3.copy(reportObj);
// 合并json对象
        mergedReportObj = mergeEventObject(eventId, mergedReportObj, customizeJsonObj);
        if (mergedReportObj != null) {
          mergedJsonArr.put(mergedReportObj);
        }

      }
    }
    return mergedJsonArr.length() == 0 ? null : mergedJsonArr.toString();
  }

  private static JSONObject mergeEventObject(Integer eventId, JSONObject reportObj, JSONObject customizeJsonObj) {
    // Validation looks only at the custom content and runs before any key is copied, so a rejected
    // object leaves reportObj untouched.
    if (!validateRequiredFields(eventId, customizeJsonObj)) {
      return null;
    }

    Iterator<String> keys = customizeJsonObj.keys();
    String key;
    while (keys.hasNext()) {
      key = keys.next();
      try {
        // A custom key with the same name as a report key replaces the report's value.
        reportObj.put(key, customizeJsonObj.get(key));
      } catch (JSONException e) {
        e.printStackTrace();
        return null;
      }
    }

    return reportObj;
  }

  /**
   * 校验必填字段
   *
   * @param eventId 事件id
   * @param object  自定义事件内容
   * @return true:校验通过
   */
  private static boolean validateRequiredFields(Integer eventId, JSONObject object) {
    // Passes when there is no event id or no rules for it. Each rule gets the field's value, or
    // null if absent, and a non-empty result counts as a failure; all failures go into one log
    // line, such as event_id:200: followed by each failing field name and its message, before
    // false is returned.
    if (eventId == null) {
      return true;
    }
    Map<String, Validator> fields = SdkConfig2.eventFieldTypes.get(eventId);
    if (fields == null) {
      return true;
    }
    Set<Map.Entry<String, Validator>> entrySet = fields.entrySet();
    Iterator<Map.Entry<String, Validator>> iterator = entrySet.iterator();
    Map.Entry<String, Validator> entry;
    StringBuilder sb = null;
    String fieldName;
    Validator validator;
    while (iterator.hasNext()) {
      entry = iterator.next();
      fieldName = entry.getKey();
      validator = entry.getValue();
      String ret = validator.validate(object.opt(fieldName));
      if (!TextUtils.isEmpty(ret)) {
        if (sb == null) {
          sb = new StringBuilder("event_id:");
          sb.append(eventId);
          sb.append(": ");
        }
        sb.append(fieldName);
        sb.append(ret);
        sb.append(", ");
      }
    }
    if (sb != null) {
      Log.e("event_error", sb.toString());
      return false;
    }
    return true;
  }

  public static void flushEvents() {
    Log.i("LogUtils", "postSpCustomizeEvent");
    // Does nothing before getInstance has set the sender.
    if (sender != null) {
      sender.postSpCustomizeEvent();
    }

  }

}
