/*
 * Static facade the game calls for login, tracking, payment, real-name checks and device helpers,
 * built over the account SDK. init must run first: it keeps the application Context that most
 * methods use, registers sAccountListener and sLogoutRelay with the account SDK once per process,
 * and works out first launch from SharedPreferences. A successful login stores sOpenId and sToken,
 * and post() sends both with every request to CHINA_API, as the open_id body field and a Bearer
 * header. Most methods either forward to the account SDK or post a JSON body and hand the reply to
 * a listener kept in a static field.
 */
package com.quanorix;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evlato.sdk.CreateOrderListener;
import com.evlato.sdk.PayListener;
import com.evlato.sdk.TrackSDK;
import com.evlato.sdk.config.ConfigManager;
import com.evlato.sdk.network.HttpCallback;
import com.evlato.sdk.network.HttpClient;
import com.evlato.sdk.network.Request2;
import com.quanorix.listener.ABTestVersionLoadListener;
import com.quanorix.listener.HotUpdateLoadListener;
import com.quanorix.listener.IdCardVerificationResultListener;
import com.quanorix.listener.IsFirstRunListener;
import com.quanorix.listener.IsVerificationResultListener;
import com.quanorix.listener.PayRecordListener;
import com.quanorix.listener.ThirdLoginListener;
import com.quanorix.listener.ThirdVerificationResultListener;
import com.quanorix.listener.VerificationResultListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 初始化
 */
public class Initialization {
    /**
     * 设置登录监听
     */
    public static void setLoginListener(com.quanorix.LoginListener loginListener) {
        // One listener, as the overseas facade holds one: a later call replaces the earlier one.
        loginListeners.clear();
        // The relays loop over a copy of this list, so a listener that replaces itself from inside
        // a callback does not disturb the loop in progress.
        loginListeners.add(loginListener);
    }

    /*----------------------------国内SDK自身的状态-------------------------*/

    /**
     * 国内接口的地址，与账号接口同一服务
     */
    static final String CHINA_API = "https://api.gamesdk.example/v2/cn/";
    /**
     * 相册选图的请求码，onActivityResult与onRequestPermissionsResult据此认出相册的结果
     */
    public static final int REQUEST_PHOTO_ALBUM = 0x4A4B;
    /**
     * Name of the SharedPreferences file that holds the "launched" flag and one "first_login_"
     * flag per account id.
     */
    private static final String PREFS = "quanorix_sdk";
    /**
     * Tag for every logcat line written by log(), including failures to write the log file itself.
     */
    private static final String TAG = "LogUtils";

    /**
     * Application context set by init and null until then, so every method that uses it directly
     * needs init to have run first.
     */
    private static Context sContext;
    /**
     * Held weakly so a destroyed Activity can be collected. When it is empty, currentActivity
     * falls back to the tracking SDK's current Activity.
     */
    private static WeakReference<Activity> sActivity;
    /**
     * Set by the first init. It guards the first-run check, and until it is set both notifyLoader
     * and notifyFirstRun do nothing.
     */
    private static boolean sInited;
    /**
     * Keeps the two relay listeners from being registered with the account SDK a second time when
     * init is called again.
     */
    private static boolean sListening;
    /**
     * 本次进程是否首次启动，init时从prefs得出
     */
    private static boolean sFirstRun;
    /**
     * 登录成功后记下的账号，国内接口以此区分用户
     */
    private static String sOpenId = "";
    /**
     * Login token, sent by post() as "Bearer " plus this value. It is empty before login and again
     * after logout.
     */
    private static String sToken = "";
    /**
     * startVerifyActivity打开的认证页提交后，结果另交给VerificationResultListener
     */
    private static boolean sVerifyActivityStarted;
    /**
     * Target file for log() output. Null turns file writing off, while logcat output continues.
     */
    private static File sLogFile;
    /**
     * Lowest Log priority written to the file. VERBOSE (2), the default, lets every level through
     * once a file is set.
     */
    private static int sLogLevel = Log.VERBOSE;

    /**
     * 游戏设的一个登录监听；init在账号SDK注册sAccountListener与sLogoutRelay，由它们转给这里
     */
    private static final List<LoginListener> loginListeners = new ArrayList<>();
    /**
     * Callback slots set by the game, here and below apart from the two sensor registrations. Each
     * setter overwrites the previous value, and every caller checks for null, so a result for an
     * unset slot is simply dropped.
     */
    private static LoaderListener sLoaderListener;
    private static SensorListener sSensorListener;
    /**
     * Live SensorManager registrations. A non-null value means that sensor is running, which stops
     * a second start from registering it twice; stopSensors clears both.
     */
    private static SensorEventListener sGravityListener;
    private static SensorEventListener sGyroscopeListener;
    private static ObtainSignListener sObtainSignListener;
    /**
     * 游戏设的支付与下单监听；自有渠道的下单(12参数)跟进订单时用到
     */
    private static PayListener sPayListener;
    private static CreateOrderListener sCreateOrderListener;
    private static PhotoAlbumListener sPhotoAlbumListener;
    /**
     * One listener type with two uses: sIsFirstRunListener reports the app's first launch, and
     * sIsFirstLoginListener reports each account's first login.
     */
    private static IsFirstRunListener sIsFirstRunListener;
    private static IsFirstRunListener sIsFirstLoginListener;
    private static HotUpdateLoadListener sHotUpdateLoadListener;
    private static IsVerificationResultListener sIsVerificationResultListener;
    private static VerificationResultListener sVerificationResultListener;
    private static ThirdVerificationResultListener sThirdVerificationResultListener;
    private static IdCardVerificationResultListener sIdCardVerificationResultListener;
    private static PayRecordListener sPayRecordListener;

    /**
     * 记下登录的账号；首次登录按账号记在prefs里。evlato按(mode, account_name, account_type, open_id,
     * access_token)的顺序回调，第4、5个值即open_id与token。
     */
    private static final LoginListener sAccountListener = new LoginListener() {
        @Override
        public void onLoginSuccess(String mode, String accountName, int accountType, String openId, String token) {
            // Null ids are stored as empty strings, so post() always has a string open_id and a
            // complete Bearer header.
            sOpenId = openId == null ? "" : openId;
            sToken = token == null ? "" : token;
            // The flag is read before it is written, so firstLogin is true only the first time
            // this openId logs in on this install. For example, a second login as the same account
            // finds the key already true and reports false.
            String key = "first_login_" + sOpenId;
            boolean firstLogin = !prefs().getBoolean(key, false);
            prefs().edit().putBoolean(key, true).apply();
            if (sIsFirstLoginListener != null) {
                sIsFirstLoginListener.onFirstRunNotify(firstLogin);
            }
            // Looping over a copy means that a listener calling setLoginListener during the
            // callback does not cause a ConcurrentModificationException.
            for (LoginListener listener : new ArrayList<>(loginListeners)) {
                listener.onLoginSuccess(mode, accountName, accountType, openId, token);
            }
        }

        // Logout and errors reach the game's listeners through sLogoutRelay. Nothing is relayed
        // from these two methods.
        @Override
        public void onLogoutSuccess() {
        }

        @Override
        public void onError(int reason, String message) {
        }
    };

    /**
     * Second registration with the account SDK, using that SDK's own oauth listener type. It
     * relays errors and logout; login success is relayed by sAccountListener instead.
     */
    private static final com.evlato.sdk.oauth.LoginListener sLogoutRelay = new com.evlato.sdk.oauth.LoginListener() {
        @Override
        public void onLoginSuccess(String token, String accountName, int accountType, String appId, String userId, String openId) {
            // 登录成功由sAccountListener转给这些监听
        }

        @Override
        public void onError(int code, String message) {
            for (LoginListener listener : new ArrayList<>(loginListeners)) {
                listener.onError(code, message);
            }
        }

        @Override
        public void onLogoutSuccess() {
            // The session is cleared before the listeners run, so any request a listener posts
            // during onLogoutSuccess goes out without the old open_id and token.
            sOpenId = "";
            sToken = "";
            for (LoginListener listener : new ArrayList<>(loginListeners)) {
                listener.onLogoutSuccess();
            }
        }
    };

    /*----------------------------初始化与生命周期-------------------------*/

    /**
     * 初始化
     */
    public static void init(Context context) {
        // Only the application context is kept, so this static field does not hold the caller's
        // Activity alive.
        sContext = context.getApplicationContext();
        // The account SDK is initialised on every call. Only the listener registration and the
        // first-run check below are guarded.
        com.evlato.sdk.Initialization.init(context);
        if (!sListening) {
            sListening = true;
            com.evlato.sdk.Initialization.setLoginListener(sAccountListener);
            com.evlato.sdk.Initialization.setLoginListener(sLogoutRelay);
        }
        // First run is decided once per process. The "launched" flag is read before it is set, so
        // on a fresh install sFirstRun stays true for the whole process, and it is false on every
        // later launch.
        if (!sInited) {
            sInited = true;
            SharedPreferences sp = prefs();
            sFirstRun = !sp.getBoolean("launched", false);
            sp.edit().putBoolean("launched", true).apply();
        }
        // Listeners set before init are notified here, and those set after init are notified by
        // their setters, so either call order delivers the result.
        notifyLoader();
        notifyFirstRun();
    }

    /**
     * SDK加载结果回调；init之后设置的立即回调
     */
    public static void setLoaderListener(LoaderListener listener) {
        sLoaderListener = listener;
        notifyLoader();
    }

    /**
     * 账号SDK初始化完成（TrackSDK已拿到宿主Context）即加载成功
     */
    private static void notifyLoader() {
        // Success is judged only by whether the tracking SDK holds a host Context. Each call to
        // setLoaderListener after init reports again.
        if (sLoaderListener == null || !sInited) return;
        if (TrackSDK.getHostContext() != null) {
            sLoaderListener.onLoadSuccess();
        } else {
            sLoaderListener.onLoadFail();
        }
    }

    public static void showPermissions(Activity activity) {
        com.evlato.sdk.Initialization.showPermissions(activity);
    }

    public static void showLogin(Activity activity) {
        com.evlato.sdk.Initialization.showLogin(activity);
    }

    public static String getPhoneMessages() {
        return com.evlato.sdk.Initialization.getPhoneMessages();
    }

    public static String getPhoneNotchInfo() {
        return com.evlato.sdk.Initialization.getPhoneNotchInfo();
    }

    public static void logout() {
        com.evlato.sdk.Initialization.logout();
    }

    public static void loginThirdAccount(String type) {
        com.evlato.sdk.Initialization.loginThirdAccount(type);
    }

    public static void setThirdLoginListener(ThirdLoginListener listener) {
        com.evlato.sdk.Initialization.setThirdLoginListener(listener);
    }

    public static void onActivityCreate(Activity activity) {
        // Recorded before forwarding so that currentActivity can find this Activity for the album,
        // the web dialog and the verification page.
        sActivity = new WeakReference<>(activity);
        com.evlato.sdk.Initialization.onActivityCreate(activity);
    }

    public static void onActivityResume() {
        com.evlato.sdk.Initialization.onActivityResume();
    }

    public static void onActivityRestart() {
        com.evlato.sdk.Initialization.onActivityRestart();
    }

    public static void onActivityPause() {
        com.evlato.sdk.Initialization.onActivityPause();
    }

    public static void onActivityStop() {
        com.evlato.sdk.Initialization.onActivityStop();
    }

    /**
     * 传感器随Activity销毁而停止
     */
    public static void onActivityDestroy() {
        // stopSensors skips registrations that are null, so this is harmless when the game never
        // started a sensor.
        stopSensors();
        com.evlato.sdk.Initialization.onActivityDestroy();
    }

    public static void onPageStart(Activity activity, String name) {
        com.evlato.sdk.Initialization.onPageStart(activity, name);
    }

    public static void onPageEnd() {
        com.evlato.sdk.Initialization.onPageEnd();
    }

    /**
     * 相册读取权限的结果：允许则打开相册，拒绝则回调失败
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results for other request codes belong to the game and are ignored here.
        if (requestCode != REQUEST_PHOTO_ALBUM) return;
        // Only the first entry is checked because jumpPhotoAlbum asks for a single permission. An
        // empty array, as when the request is interrupted, counts as denied.
        if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openAlbum();
        } else if (sPhotoAlbumListener != null) {
            sPhotoAlbumListener.onFail("permission denied");
        }
    }

    /**
     * 相册选图的结果：图片复制到应用缓存目录，回调其路径
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // With no listener there is nowhere to deliver the image, so nothing is copied and the
        // cancel result goes unreported.
        if (requestCode != REQUEST_PHOTO_ALBUM || sPhotoAlbumListener == null) return;
        if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            sPhotoAlbumListener.onFail("cancel");
            return;
        }
        Uri uri = data.getData();
        // The timestamp in the name gives each pick its own cache file, so a path handed to the
        // game earlier is not overwritten.
        File file = new File(sContext.getCacheDir(), "album_" + System.currentTimeMillis() + ".img");
        // If openInputStream returns null, the read below throws inside this try and is reported
        // as "read image failed".
        try (InputStream in = sContext.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            int n;
            // read returns -1 at the end of the stream, and this buffer is never empty, so the > 0
            // test ends the loop exactly at the end of the data.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        } catch (Exception e) {
            log(Log.ERROR, "jumpPhotoAlbum: " + e);
            sPhotoAlbumListener.onFail("read image failed");
            return;
        }
        // This line runs only after try-with-resources has closed both streams, so the file is
        // complete when the game opens it.
        sPhotoAlbumListener.onSuccess(file.getAbsolutePath());
    }

    /*----------------------------打点-------------------------*/

    public static void postCrashLog(Object... params) {
        // This and the tracking calls below pass their varargs to the account SDK unchanged; that
        // SDK decides what each position means.
        com.evlato.sdk.Initialization.postCrashLog(params);
    }

    public static void postErrorLog(Object... params) {
        com.evlato.sdk.Initialization.postErrorLog(params);
    }

    public static void startStep(Object... params) {
        com.evlato.sdk.Initialization.startStep(params);
    }

    public static void finishStep(Object... params) {
        com.evlato.sdk.Initialization.finishStep(params);
    }

    public static void accountAuthToGameTime() {
        com.evlato.sdk.Initialization.accountAuthToGameTime();
    }

    public static void startTask(Object... params) {
        com.evlato.sdk.Initialization.startTask(params);
    }

    public static void processingTask(Object... params) {
        com.evlato.sdk.Initialization.processingTask(params);
    }

    public static void finishTask(Object... params) {
        com.evlato.sdk.Initialization.finishTask(params);
    }

    public static void operateFinal(Object... params) {
        com.evlato.sdk.Initialization.operateFinal(params);
    }

    public static void roleLogin(Object... params) {
        com.evlato.sdk.Initialization.roleLogin(params);
    }

    public static void roleRegister(Object... params) {
        com.evlato.sdk.Initialization.roleRegister(params);
    }

    public static void payRequest(Object... params) {
        com.evlato.sdk.Initialization.payRequest(params);
    }

    public static void paySuccess(Object... params) {
        com.evlato.sdk.Initialization.paySuccess(params);
    }

    public static void payFail(Object... params) {
        com.evlato.sdk.Initialization.payFail(params);
    }

    public static void payCancel(Object... params) {
        com.evlato.sdk.Initialization.payCancel(params);
    }

    public static void alterCurrency(Object... params) {
        com.evlato.sdk.Initialization.alterCurrency(params);
    }

    public static void customizeEvent(Object... params) {
        com.evlato.sdk.Initialization.customizeEvent(params);
    }

    public static void adCustomizeEvent(Object... params) {
        com.evlato.sdk.Initialization.adCustomizeEvent(params);
    }

    /**
     * 自定义事件写入阿里云日志：第一个值为事件id，其余依次为参数
     */
    public static void customizeEventToALiYun(Object... params) {
        // For example, ("level_up", 5, null) becomes
        // {"event_id":"level_up","param1":"5","param2":"null"}. Each value goes through
        // String.valueOf, so null becomes the text null, and a null or empty params gives {}.
        JSONObject content = new JSONObject();
        try {
            for (int i = 0; params != null && i < params.length; i++) {
                content.put(i == 0 ? "event_id" : "param" + i, String.valueOf(params[i]));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The event is sent even when params is empty. Before init the package name is sent as an
        // empty string.
        TrackSDK.sendAliyun("customize_event", content.toString(), null, "customize_event",
                sContext == null ? "" : sContext.getPackageName());
    }

    public static void initAliyunParameter(String inputTag, String accessKeyTag, String secretKey) {
        com.evlato.sdk.Initialization.initAliyunParameter(inputTag, accessKeyTag, secretKey);
    }

    public static void sendAliyun(String topic, String inputTag, String accessKeyTag, String secretKey, String splitParameterStr) {
        com.evlato.sdk.Initialization.sendAliyun(topic, inputTag, accessKeyTag, secretKey, splitParameterStr);
    }

    /*----------------------------账号与界面-------------------------*/

    /**
     * 上报第三方账号数据
     */
    public static void addThirdUser(int questType, String sdkUserId, String name, String age, String serverId,
                                    String serverName, String deviceIMEI, String macAddress) {
        // Android's JSONObject.put with a null value removes the key, so null arguments are
        // missing from the body instead of being sent as null.
        JSONObject body = new JSONObject();
        try {
            body.put("quest_type", questType).put("sdk_user_id", sdkUserId).put("name", name).put("age", age)
                    .put("server_id", serverId).put("server_name", serverName).put("device_imei", deviceIMEI)
                    .put("mac_address", macAddress);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // No callback is passed, so the default one in post() only logs the outcome and the game
        // hears nothing.
        post("third_user", body, null);
    }

    /**
     * 绑定O7账号
     */
    public static void bindO7UID(String o7Uid) {
        JSONObject body = new JSONObject();
        try {
            body.put("o7_uid", o7Uid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        post("bind_o7uid", body, null);
    }

    /**
     * 打开应用商店中本应用的页面
     */
    public static void gotoMarket() {
        // NEW_TASK is required because the application context, not an Activity, starts this
        // intent.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + sContext.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            sContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // When the device has no store app, only a warning is logged and the game is not told.
            log(Log.WARN, "gotoMarket: no store app");
        }
    }

    public static void goToWeb(String url, int type) {
        com.evlato.sdk.Initialization.goToWeb(url, type);
    }

    /**
     * 在当前Activity上以弹框打开网页；height为弹框高度（像素），不大于0时占满屏幕
     */
    public static void goToWebDialog(final String url, final int height) {
        // A Dialog needs an Activity window; without one, nothing is shown and only a warning is
        // logged.
        final Activity activity = currentActivity();
        if (activity == null) {
            log(Log.WARN, "goToWebDialog: no activity");
            return;
        }
        // Views must be created on the UI thread, so the whole dialog is built there and the
        // caller may be on any thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                WebView webView = new WebView(activity);
                webView.getSettings().setJavaScriptEnabled(true);
                // Giving the WebView a plain WebViewClient keeps link navigation inside this
                // WebView instead of handing links to an outside browser.
                webView.setWebViewClient(new WebViewClient());
                webView.loadUrl(url);
                dialog.setContentView(webView);
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
                // For example, height 600 gives a full-width window 600 pixels tall, while 0 or a
                // negative value fills the screen in both directions.
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                        height > 0 ? height : ViewGroup.LayoutParams.MATCH_PARENT);
            }
        });
    }

    public static void restartApp() {
        com.evlato.sdk.Initialization.restartApp();
    }

    public static void setFloatViewLocation(int position) {
        com.evlato.sdk.Initialization.setFloatViewLocation(position);
    }

    public static void setFloatViewLocation(int radius, int topMargin, int leftMargin) {
        com.evlato.sdk.Initialization.setFloatViewLocation(radius, topMargin, leftMargin);
    }

    public static void showFloatView() {
        com.evlato.sdk.Initialization.showFloatView();
    }

    public static void hiddenFloatView() {
        com.evlato.sdk.Initialization.hiddenFloatView();
    }

    public static void startUserCenter() {
        com.evlato.sdk.Initialization.startUserCenter();
    }

    /**
     * 是否首次启动App；init之后设置的立即回调
     */
    public static void setIsFirstRunListener(IsFirstRunListener listener) {
        sIsFirstRunListener = listener;
        notifyFirstRun();
    }

    private static void notifyFirstRun() {
        // Reports the value computed by the first init, so calls from later inits or the setter
        // repeat that same value.
        if (sIsFirstRunListener != null && sInited) {
            sIsFirstRunListener.onFirstRunNotify(sFirstRun);
        }
    }

    /**
     * 是否该账号首次登录，每次登录成功时回调
     */
    public static void setIsFirstLoginListener(IsFirstRunListener listener) {
        // Nothing is reported when the listener is set; sAccountListener calls it on every
        // successful login.
        sIsFirstLoginListener = listener;
    }

    /**
     * 开启日志落盘：level及以上（android.util.Log的级别）的SDK日志追加写入应用目录下的quanorix_sdk.log
     */
    public static void setLogFileEnable(boolean enable, int level) {
        sLogLevel = level;
        if (!enable) {
            sLogFile = null;
            return;
        }
        // App-specific external storage is tried first. When getExternalFilesDir returns null, the
        // internal files directory is used instead. Both calls need init to have run.
        File dir = sContext.getExternalFilesDir(null);
        sLogFile = new File(dir != null ? dir : sContext.getFilesDir(), "quanorix_sdk.log");
    }

    private static void log(int priority, String msg) {
        Log.println(priority, TAG, msg);
        File file = sLogFile;
        // Logcat always receives the line; the file receives it only when a file is set and
        // priority >= sLogLevel. For example, with level WARN (5), DEBUG (3) is skipped and ERROR
        // (6) is written.
        if (file == null || priority < sLogLevel) return;
        // The file is opened in append mode and closed on every call, so lines build up across
        // runs and no handle stays open between calls.
        try (FileWriter writer = new FileWriter(file, true)) {
            // A new formatter is made on each call, so no SimpleDateFormat, which is not
            // thread-safe, is shared between threads.
            writer.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()) + " " + msg + "\n");
        } catch (Exception e) {
            Log.w(TAG, "log file: " + e);
        }
    }

    /*----------------------------传感器、震动、相册-------------------------*/

    public static void setSensorListener(SensorListener listener) {
        sSensorListener = listener;
    }

    /**
     * 开启重力传感器，数据以{"x":..,"y":..,"z":..}回调onGravity
     */
    public static void startGravitySensor() {
        // If the device lacks the sensor, the slot stays null and a later call tries to register
        // again.
        if (sGravityListener == null) {
            sGravityListener = startSensor(Sensor.TYPE_GRAVITY, false);
        }
    }

    /**
     * 开启陀螺仪，数据以{"x":..,"y":..,"z":..}回调onGyroscope
     */
    public static void startGyroscopeSensor() {
        if (sGyroscopeListener == null) {
            sGyroscopeListener = startSensor(Sensor.TYPE_GYROSCOPE, true);
        }
    }

    /**
     * Returns the registered listener, or null when the device has no sensor of this type. The
     * gyroscope flag only picks which SensorListener method receives the readings.
     */
    private static SensorEventListener startSensor(int type, final boolean gyroscope) {
        SensorManager manager = (SensorManager) sContext.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = manager == null ? null : manager.getDefaultSensor(type);
        if (sensor == null) {
            log(Log.WARN, "sensor " + type + " not available");
            return null;
        }
        SensorEventListener listener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                // Readings that arrive while no SensorListener is set are dropped, not queued.
                if (sSensorListener == null) return;
                JSONObject data = new JSONObject();
                try {
                    // Gravity and gyroscope events each carry three axis values. JSONException is
                    // thrown only for NaN or infinite values, and then that one reading is
                    // dropped.
                    data.put("x", event.values[0]).put("y", event.values[1]).put("z", event.values[2]);
                } catch (JSONException e) {
                    return;
                }
                if (gyroscope) {
                    sSensorListener.onGyroscope(data.toString());
                } else {
                    sSensorListener.onGravity(data.toString());
                }
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
            }
        };
        // No Handler is passed, so events are delivered on the main thread at the game-oriented
        // rate.
        manager.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_GAME);
        return listener;
    }

    private static void stopSensors() {
        // Before init there is no Context, and no sensor can have been started, so there is
        // nothing to stop.
        if (sContext == null) return;
        SensorManager manager = (SensorManager) sContext.getSystemService(Context.SENSOR_SERVICE);
        if (sGravityListener != null) manager.unregisterListener(sGravityListener);
        if (sGyroscopeListener != null) manager.unregisterListener(sGyroscopeListener);
        // Clearing both slots lets the start methods register again after the Activity is
        // recreated.
        sGravityListener = null;
        sGyroscopeListener = null;
    }

    /**
     * 震动milliseconds毫秒
     */
    public static void startVibrate(long milliseconds) {
        Vibrator vibrator = (Vibrator) sContext.getSystemService(Context.VIBRATOR_SERVICE);
        // Zero or negative durations are skipped, and createOneShot would reject them anyway. A
        // device without a vibrator does nothing.
        if (vibrator == null || !vibrator.hasVibrator() || milliseconds <= 0) return;
        // VibrationEffect exists from API 26 (O). Older devices use the plain duration overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(milliseconds, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(milliseconds);
        }
    }

    public static void setPhotoAlbumListener(PhotoAlbumListener listener) {
        sPhotoAlbumListener = listener;
    }

    /**
     * 打开系统相册选一张图片，结果经onActivityResult回调。Android 13以下先申请读存储权限。
     */
    public static void jumpPhotoAlbum() {
        Activity activity = currentActivity();
        if (activity == null) {
            if (sPhotoAlbumListener != null) sPhotoAlbumListener.onFail("no activity");
            return;
        }
        // Runtime permissions start at API 23, and from API 33 READ_EXTERNAL_STORAGE no longer
        // governs picking images, so the request is made only between those levels. The answer
        // continues in onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
                && activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // The game's Activity must forward onRequestPermissionsResult to this class, or the
            // album never opens after the user grants access.
            activity.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PHOTO_ALBUM);
            return;
        }
        openAlbum();
    }

    private static void openAlbum() {
        // The Activity is looked up again because this can run later, from
        // onRequestPermissionsResult.
        Activity activity = currentActivity();
        if (activity == null) return;
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        try {
            // The picked image reaches the listener only if the game's Activity forwards
            // onActivityResult to this class.
            activity.startActivityForResult(intent, REQUEST_PHOTO_ALBUM);
        } catch (ActivityNotFoundException e) {
            if (sPhotoAlbumListener != null) sPhotoAlbumListener.onFail("no album app");
        }
    }

    /*----------------------------支付-------------------------*/

    public static void setPayListener(PayListener listener) {
        // Kept here as well as forwarded, because the 12-parameter launchPurchase reports
        // create-order failures to it directly.
        sPayListener = listener;
        com.evlato.sdk.Initialization.setPayListener(listener);
    }

    public static void setCreateOrderListener(CreateOrderListener listener) {
        // Stored so that the 12-parameter launchPurchase, which replaces the account SDK's
        // create-order listener, can still pass results on to this one.
        sCreateOrderListener = listener;
        com.evlato.sdk.Initialization.setCreateOrderListener(listener);
    }

    public static void launchPurchase(String productId, String productName, String productDescription, int productPrice,
                                      String outTradeNO, int productCount, String roleId, String roleName, String notifyUrl,
                                      int eleCurrencyCounts, int currencyType, int serverId, String productExtra,
                                      String gameOrderId) {
        com.evlato.sdk.Initialization.launchPurchase(productId, productName, productDescription, productPrice, outTradeNO,
                productCount, roleId, roleName, notifyUrl, eleCurrencyCounts, currencyType, serverId, productExtra, gameOrderId);
    }

    /**
     * 无游戏方openId与支付方式的下单：两处补空串，走14参数的下单
     */
    public static void launchPurchase(String productId, String productName, String productDescription, int productPrice,
                                      String outTradeNO, int productCount, String roleId, String roleName,
                                      int eleCurrencyCounts, int currencyType, int serverId, String productExtra) {
        // 自有渠道：收银台不在SDK内，渠道在其服务端确认支付。下单成功后查单跟进，结果经PayListener回调
        // (未付为处理中，已付为成功，查单放弃为失败)；下单失败以服务端的码与信息回调PayListener
        com.evlato.sdk.Initialization.setCreateOrderListener(new CreateOrderListener() {
            @Override
            public void onSuccess(int code, String message) {
                // The game's own create-order listener is told first. Then the order_id parsed
                // from the message starts the follow-up; for example, {"order_id":"A1"} calls
                // queryOrder("A1").
                if (sCreateOrderListener != null) sCreateOrderListener.onSuccess(code, message);
                try {
                    queryOrder(new JSONObject(message).getString("order_id"));
                } catch (JSONException e) {
                    // A message that is not JSON or has no order_id is only logged; no query
                    // follows, so PayListener hears nothing more for this order.
                    log(Log.ERROR, "launchPurchase: no order id in " + message);
                }
            }

            @Override
            public void onFail(int code, String message) {
                if (sCreateOrderListener != null) sCreateOrderListener.onFail(code, message);
                // A failed order never reaches payment, so PayListener is told here with the
                // server's code and message.
                if (sPayListener != null) sPayListener.onFail(code, message);
            }
        });
        launchPurchase(productId, productName, productDescription, productPrice, outTradeNO, productCount, roleId, "",
                roleName, eleCurrencyCounts, currencyType, serverId, "", productExtra);
    }

    /**
     * 无支付方式的下单：补空串，走14参数的下单
     */
    public static void launchPurchase(String productId, String productName, String productDescription, int productPrice,
                                      String outTradeNO, int productCount, String roleId, String roleName, String notifyUrl,
                                      int eleCurrencyCounts, int currencyType, int serverId, String productExtra) {
        launchPurchase(productId, productName, productDescription, productPrice, outTradeNO, productCount, roleId, roleName,
                notifyUrl, eleCurrencyCounts, currencyType, serverId, "", productExtra);
    }

    public static void launchPurchaseWithNotifyUrl(String productId, String productName, String productDescription,
                                                   int productPrice, String outTradeNO, int productCount, String roleId,
                                                   String roleName, String notifyUrl, int eleCurrencyCounts, int currencyType,
                                                   int serverId, String productExtra, String gameOrderId) {
        // Calls the 14-parameter launchPurchase with the same arguments; only the method name
        // differs.
        launchPurchase(productId, productName, productDescription, productPrice, outTradeNO, productCount, roleId, roleName,
                notifyUrl, eleCurrencyCounts, currencyType, serverId, productExtra, gameOrderId);
    }

    /**
     * 以JSON给出下单参数，字段名与游戏层下单事件(1111)的相同
     */
    public static void launchPurchase(String params) {
        try {
            JSONObject data = new JSONObject(params);
            // optString and optInt return "" and 0 for missing fields, so partial JSON still
            // places an order with those defaults. Only text that is not a JSON object is
            // rejected.
            launchPurchase(data.optString("iapId"), data.optString("cpOrderId"), data.optString("extraParams"),
                    data.optInt("realCurrencyAmount"), data.optString("realCurrencyType"), data.optInt("serverId"),
                    data.optString("roleId"), data.optString("cpOpenId"), data.optString("roleName"),
                    data.optInt("roleCreateTime"), data.optInt("roleLevel"), data.optInt("vipLevel"),
                    data.optString("paymentType"), data.optString("goodsName"));
        } catch (JSONException e) {
            // Bad JSON is only logged, and no listener is called.
            log(Log.ERROR, "launchPurchase: bad params " + params);
        }
    }

    public static void commonPayVerify(String responseData) {
        com.evlato.sdk.Initialization.commonPayVerify(responseData);
    }

    public static void queryOrder(String orderId) {
        com.evlato.sdk.Initialization.queryOrder(orderId);
    }

    /**
     * 单个订单补发：服务端重新发货后，再查一次该订单，结果经PayListener回调
     */
    public static void renewPostCommonPayVerify(final String orderId) {
        JSONObject body = new JSONObject();
        try {
            body.put("order_id", orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The order is queried again only after the server accepts the re-send. A failure is only
        // logged, and PayListener is not called.
        post("order/renew_verify", body, new HttpCallback() {
            @Override
            public void onSuccess(String responseData) {
                queryOrder(orderId);
            }

            @Override
            public void onFailure(String errorMessage, int errorCode) {
                log(Log.WARN, "renewPostCommonPayVerify " + orderId + ": " + errorCode + " " + errorMessage);
            }
        });
    }

    public static void setObtainSignListener(ObtainSignListener listener) {
        sObtainSignListener = listener;
    }

    /**
     * 向服务端取支付签名：signStr为待签名串，signType为签名算法
     */
    public static void obtainSign(String signStr, String signType) {
        JSONObject body = new JSONObject();
        try {
            body.put("sign_str", signStr).put("sign_type", signType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        post("pay/sign", body, new HttpCallback() {
            @Override
            public void onSuccess(String responseData) {
                if (sObtainSignListener == null) return;
                try {
                    // The sign is read from data.sign, as in {"data":{"sign":"..."}}, and passed
                    // on with code 0. A reply without that field goes to onFail with -1 and the
                    // raw text.
                    sObtainSignListener.onSuccess(0, new JSONObject(responseData).getJSONObject("data").getString("sign"));
                } catch (JSONException e) {
                    sObtainSignListener.onFail(-1, responseData);
                }
            }

            @Override
            public void onFailure(String errorMessage, int errorCode) {
                if (sObtainSignListener != null) sObtainSignListener.onFail(errorCode, errorMessage);
            }
        });
    }

    public static void setPayRecordListener(PayRecordListener listener) {
        sPayRecordListener = listener;
    }

    /**
     * 拉取本账号的充值记录，回调PayRecordListener（data[].pay_time秒，real_currency_amount分）
     */
    public static void getPayRecord() {
        // The body starts empty, but post() adds open_id to it, and that selects the account whose
        // records are returned.
        post("pay_record/list", new JSONObject(), new HttpCallback() {
            @Override
            public void onSuccess(String responseData) {
                // The raw response text is handed over unparsed.
                if (sPayRecordListener != null) sPayRecordListener.get(responseData);
            }

            @Override
            public void onFailure(String errorMessage, int errorCode) {
                // A failure is only logged, and PayRecordListener is not called for it.
                log(Log.WARN, "getPayRecord: " + errorCode + " " + errorMessage);
            }
        });
    }

    /**
     * 记一笔充值，amount单位为分
     */
    public static void addPayRecord(String orderId, int amount, String currency, String productId, String payType,
                                    String goodsName, String roleId, String roleName) {
        JSONObject body = new JSONObject();
        try {
            // amount goes under real_currency_amount in hundredths of the currency unit; for
            // example, 6.00 is sent as 600.
            body.put("order_id", orderId).put("real_currency_amount", amount).put("currency", currency)
                    .put("product_id", productId).put("pay_type", payType).put("goods_name", goodsName)
                    .put("role_id", roleId).put("role_name", roleName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        post("pay_record/add", body, null);
    }

    /*----------------------------远程配置-------------------------*/

    public static void setHotUpdateConfigLoadListener(HotUpdateLoadListener listener) {
        sHotUpdateLoadListener = listener;
    }

    /**
     * 取本版本的热更新配置（JSON），回调HotUpdateLoadListener；失败时回调空串
     */
    public static void getHotUpdateConfig(int type) {
        JSONObject body = new JSONObject();
        try {
            body.put("type", type).put("package_name", sContext.getPackageName());
            PackageInfo info = sContext.getPackageManager().getPackageInfo(sContext.getPackageName(), 0);
            // If the package lookup throws, the error is logged and the request still goes out
            // with whatever fields were put before the failure.
            body.put("version_code", info.versionCode).put("version_name", info.versionName);
        } catch (Exception e) {
            log(Log.WARN, "getHotUpdateConfig: " + e);
        }
        post("hot_update", body, new HttpCallback() {
            @Override
            public void onSuccess(String responseData) {
                if (sHotUpdateLoadListener == null) return;
                JSONObject config = null;
                try {
                    config = new JSONObject(responseData).optJSONObject("data");
                } catch (JSONException e) {
                    log(Log.WARN, "getHotUpdateConfig: " + responseData);
                }
                // A reply that is not JSON, or whose data is missing or not an object, gives the
                // empty string. That is the same value as a network failure, so the game sees one
                // "no config" signal for all of these cases.
                sHotUpdateLoadListener.getHotUpdateConfigCallBack(config == null ? "" : config.toString());
            }

            @Override
            public void onFailure(String errorMessage, int errorCode) {
                log(Log.WARN, "getHotUpdateConfig: " + errorCode + " " + errorMessage);
                if (sHotUpdateLoadListener != null) sHotUpdateLoadListener.getHotUpdateConfigCallBack("");
            }
        });
    }

    public static void getABTestVersion() {
        com.evlato.sdk.Initialization.getABTestVersion();
    }

    public static void setABTestLoadListener(ABTestVersionLoadListener listener) {
        com.evlato.sdk.Initialization.setABTestLoadListener(listener);
    }

    /**
     * 协议地址：1用户协议，2隐私政策，3儿童隐私政策，6实名认证说明。取TrackSdkConfig中的设置，未设置时用默认地址
     */
    public static String getConfigUrl(int type) {
        String key;
        String fallback;
        // For example, type 2 reads url_privacy_policy from ConfigManager and returns the built-in
        // privacy address when that setting is null or empty. Types 4 and 5, and any other
        // unlisted value, return "" without a lookup.
        switch (type) {
            case 1:
                key = "url_eula";
                fallback = "https://cdn.example/eula.html";
                break;
            case 2:
                key = "url_privacy_policy";
                fallback = "https://cdn.example/privacy.html";
                break;
            case 3:
                key = "url_children_privacy";
                fallback = "https://cdn.example/childrenPrivacy.html";
                break;
            case 6:
                key = "url_real_name_article";
                fallback = "https://portal.example/#/article/0?type=5&hideTabbar=true";
                break;
            default:
                return "";
        }
        String url = ConfigManager.getInstance().getConfig(key);
        return TextUtils.isEmpty(url) ? fallback : url;
    }

    /*----------------------------实名认证-------------------------*/

    public static void setIsVerificationResultListener(IsVerificationResultListener listener) {
        sIsVerificationResultListener = listener;
    }

    public static void setVerificationResultListener(VerificationResultListener listener) {
        sVerificationResultListener = listener;
    }

    public static void setThirdVerificationResultListener(ThirdVerificationResultListener listener) {
        sThirdVerificationResultListener = listener;
    }

    public static void setIdCardVerificationResultListener(IdCardVerificationResultListener listener) {
        sIdCardVerificationResultListener = listener;
    }

    /**
     * 查询本账号的实名与防沉迷状态，回调IsVerificationResultListener
     */
    public static void isRealNameVerification() {
        // This posts to the same path as getVerificationInfo; the two differ only in whether the
        // reply goes to the stored listener or to the one passed in.
        post("realname/status", new JSONObject(), new HttpCallback() {
            @Override
            public void onSuccess(String responseData) {
                if (sIsVerificationResultListener != null) sIsVerificationResultListener.onSuccess(responseData);
            }

            @Override
            public void onFailure(String errorMessage, int errorCode) {
                if (sIsVerificationResultListener != null) sIsVerificationResultListener.onFail(errorMessage, errorCode);
            }
        });
    }

    /**
     * 同isRealNameVerification，结果交给传入的监听
     */
    public static void getVerificationInfo(final IsVerificationResultListener listener) {
        post("realname/status", new JSONObject(), new HttpCallback() {
            @Override
            public void onSuccess(String responseData) {
                if (listener != null) listener.onSuccess(responseData);
            }

            @Override
            public void onFailure(String errorMessage, int errorCode) {
                if (listener != null) listener.onFail(errorMessage, errorCode);
            }
        });
    }

    /**
     * 打开实名认证页；提交的结果另回调VerificationResultListener
     */
    public static void startVerifyActivity() {
        Activity activity = currentActivity();
        if (activity == null) {
            // Without an Activity, the failure goes to VerificationResultListener with code -1,
            // and the flag is left unchanged.
            if (sVerificationResultListener != null) sVerificationResultListener.onFail("no activity", -1);
            return;
        }
        // The flag is set before the page opens so that the next IdCardVerification result is also
        // sent to VerificationResultListener.
        sVerifyActivityStarted = true;
        Intent intent = new Intent();
        // The page is started by class name, so that class must be declared in the app's manifest,
        // or startActivity throws ActivityNotFoundException.
        intent.setClassName(activity, "com.ixtenix.talkingfriends.bradedex.real.RealNameActivity");
        intent.putExtra("showType", 1);
        activity.startActivity(intent);
    }

    public static void IdCardVerification(String name, String idCardNumber) {
        // Uses account 0, which verifies the player rather than a guardian.
        IdCardVerification(name, idCardNumber, 0);
    }

    /**
     * 身份证实名认证；account为0认证本人，为1认证监护人。结果回调IdCardVerificationResultListener
     */
    public static void IdCardVerification(String name, String idCardNumber, int account) {
        JSONObject body = new JSONObject();
        try {
            body.put("name", name).put("id_card", idCardNumber).put("account", account);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        post("realname/verify", body, new HttpCallback() {
            @Override
            public void onSuccess(String responseData) {
                if (sIdCardVerificationResultListener != null) sIdCardVerificationResultListener.onSuccess(responseData);
                // Success clears the flag, so only the first successful verification after
                // startVerifyActivity reaches VerificationResultListener.
                if (sVerifyActivityStarted && sVerificationResultListener != null) {
                    sVerifyActivityStarted = false;
                    sVerificationResultListener.onSuccess(responseData);
                }
            }

            @Override
            public void onFailure(String errorMessage, int errorCode) {
                if (sIdCardVerificationResultListener != null) sIdCardVerificationResultListener.onFail(errorMessage, errorCode);
                // Failure leaves the flag set, so a retry from the same page still reports to
                // VerificationResultListener.
                if (sVerifyActivityStarted && sVerificationResultListener != null) {
                    sVerificationResultListener.onFail(errorMessage, errorCode);
                }
            }
        });
    }

    /**
     * 渠道已实名的年龄，回调ThirdVerificationResultListener
     */
    public static void thirdVerificationInfo(int age) {
        JSONObject body = new JSONObject();
        try {
            body.put("age", age);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        post("realname/third", body, thirdVerificationCallback());
    }

    /**
     * 渠道实名的用户标识(pi)，回调ThirdVerificationResultListener
     */
    public static void thirdVerificationPi(String pi) {
        JSONObject body = new JSONObject();
        try {
            body.put("pi", pi);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        post("realname/third", body, thirdVerificationCallback());
    }

    /**
     * A new callback is made for each request. Both third-party reports post to the same path and
     * reach the same listener; they differ only by the body field, age or pi.
     */
    private static HttpCallback thirdVerificationCallback() {
        return new HttpCallback() {
            @Override
            public void onSuccess(String responseData) {
                if (sThirdVerificationResultListener != null) sThirdVerificationResultListener.onSuccess(responseData);
            }

            @Override
            public void onFailure(String errorMessage, int errorCode) {
                if (sThirdVerificationResultListener != null) sThirdVerificationResultListener.onFail(errorMessage, errorCode);
            }
        };
    }

    /**
     * 防沉迷心跳：服务端按两次心跳的间隔累计游戏时长
     */
    public static void getBehaviourJump() {
        // The default callback only logs the reply, so the game gets nothing back from a
        // heartbeat.
        post("realname/behaviour", new JSONObject(), null);
    }

    /*----------------------------内部-------------------------*/

    private static Activity currentActivity() {
        // The Activity from onActivityCreate is preferred. If none was recorded or it has been
        // collected, the tracking SDK's weak reference is tried, and the result can still be null.
        Activity activity = sActivity == null ? null : sActivity.get();
        if (activity == null && TrackSDK.sCurrentActivity != null) {
            activity = TrackSDK.sCurrentActivity.get();
        }
        return activity;
    }

    private static SharedPreferences prefs() {
        // MODE_PRIVATE keeps these flags readable only by this app. sContext must already be set
        // by init.
        return sContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * POST到国内接口，body里带上已登录账号的open_id；结果在主线程回调
     */
    private static void post(final String path, JSONObject body, HttpCallback callback) {
        try {
            // Every body gets open_id, replacing any key of that name; for example, {} becomes
            // {"open_id":"u1"} while u1 is logged in. Before login the value is empty.
            body.put("open_id", sOpenId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // When the caller gives no callback, outcomes are only logged: DEBUG for success and WARN
        // for failure.
        final HttpCallback cb = callback != null ? callback : new HttpCallback() {
            @Override
            public void onSuccess(String responseData) {
                log(Log.DEBUG, path + ": " + responseData);
            }

            @Override
            public void onFailure(String errorMessage, int errorCode) {
                log(Log.WARN, path + ": " + errorCode + " " + errorMessage);
            }
        };
        // The request URL is CHINA_API followed by path, such as realname/status, and the token
        // goes in the Authorization header.
        Request2 request = new Request2.RequestBuilder(CHINA_API + path)
                .setMethod("POST")
                .addHeader("Authorization", "Bearer " + sToken)
                .setBody(body.toString())
                .build();
        HttpClient.getInstance(sContext).executePost(request, cb);
    }
}
