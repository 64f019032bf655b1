/*
 * Exercises the China user center through UserCenterImpl against the server's China endpoints, one
 * feature per test, from login and payment to devices, pages and the log file. setUp forces the
 * UserCenterSdk setting to local and nulls the user-center singletons. It then resets the account
 * SDK, Initialization's statics and the LimitUtils instance, and inits the facade and runs
 * onCreate on a fresh activity. tearDown restores the setting and the crash handler and cuts off
 * whatever could reach the next test: the limits timer, its openId and Initialization's static
 * listeners. Most waits go through await, which idles the main looper while answers arrive.
 */
package com.quanorix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Vibrator;
import android.webkit.WebView;

import com.braletor.engine_common.SdkImpl.UserCenterChina;
import com.braletor.engine_common.SdkImpl.UserCenterImpl;
import com.braletor.engine_common.listener.ICreateOrderListener;
import com.braletor.engine_common.listener.IHotUpdateLoadListener;
import com.braletor.engine_common.listener.IPayListener;
import com.braletor.engine_common.listener.ILoginListener;
import com.braletor.engine_common.listener.IIdCardVerificationResultListener;
import com.braletor.engine_common.listener.IIsFirstRunListener;
import com.braletor.engine_common.listener.IIsVerificationResultListener;
import com.braletor.engine_common.listener.IObtainSignListener;
import com.braletor.engine_common.listener.IPhotoAlbumListener;
import com.braletor.engine_common.listener.ISensorListener;
import com.braletor.engine_common.utils.SdkConfig;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The China user center (UserCenterSdk=local) as the program calls it: UserCenterImpl, UserCenterChina,
 * com.quanorix.Initialization, against the stand-in server's China endpoints.
 */
@RunWith(RobolectricTestRunner.class)
public class ChinaUserCenterTest {

    private Application app;
    private UserCenterImpl userCenter;
    private Activity activity;

    /**
     * The UserCenterSdk value found before the test, put back in tearDown.
     */
    private Object userCenterSdk;
    /**
     * The default handler found in setUp, restored in tearDown.
     */
    private Thread.UncaughtExceptionHandler sdkCrashHandler;

    /** The setting chooses the China user center; the user-center singletons are built anew. */
    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        SdkConfig.init(app);
        // Map.put returns the previous value, which is what gets saved for tearDown.
        userCenterSdk = settings().put("UserCenterSdk", "local");
        // Done after the setting changes, so UserCenterImpl.getInstance below does not hand back
        // an earlier test's instance.
        dropUserCenters();
        // Each test is a new process for the facade (its prefs are new too), and for the account SDK under it.
        com.evlato.sdk.CoreTestEnv.reset();
        // sListening false and an empty loginListeners list mean no listener from an earlier test
        // is still registered.
        com.evlato.sdk.CoreTestEnv.setStatic(Initialization.class, "sListening", false);
        ((List<?>) com.evlato.sdk.CoreTestEnv.getStatic(Initialization.class, "loginListeners")).clear();
        // sInited false lets init below run as it would in a new process.
        Field inited = Initialization.class.getDeclaredField("sInited");
        inited.setAccessible(true);
        inited.set(null, false);
        // the minors' limits that the China user center starts with the activity are new too
        Field limits = com.ixtenix.talkingfriends.bradedex.LimitUtils.class.getDeclaredField("instance");
        limits.setAccessible(true);
        limits.set(null, null);
        userCenter = UserCenterImpl.getInstance();
        userCenter.init(app);
        // the SDK's crash handler ends the process; during these tests a worker thread's exception is only printed
        sdkCrashHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> e.printStackTrace());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        userCenter.onCreate(activity);
        // Runs the work onCreate posted before a test starts.
        ShadowLooper.idleMainLooper();
    }

    @After
    public void tearDown() throws Exception {
        settings().put("UserCenterSdk", userCenterSdk);
        // Dropped again so no later test gets this test's user center.
        dropUserCenters();
        Thread.setDefaultUncaughtExceptionHandler(sdkCrashHandler);
        // the limits' heartbeat of this test's player stops with the test
        Field timer = com.ixtenix.talkingfriends.bradedex.LimitUtils.class.getDeclaredField("timer");
        timer.setAccessible(true);
        ((java.util.Timer) timer.get(com.ixtenix.talkingfriends.bradedex.LimitUtils.getInstance())).cancel();
        // and its 30 s check (on a shared executor) passes over this test's player from now on
        Field openId = com.ixtenix.talkingfriends.bradedex.LimitUtils.class.getDeclaredField("mOpenId");
        openId.setAccessible(true);
        openId.set(com.ixtenix.talkingfriends.bradedex.LimitUtils.getInstance(), null);
        // an answer still on its way reaches no listener of this test in the next one
        for (String name : new String[]{"sIsVerificationResultListener", "sVerificationResultListener",
                "sThirdVerificationResultListener", "sIdCardVerificationResultListener", "sPayRecordListener"}) {
            Field listener = Initialization.class.getDeclaredField(name);
            listener.setAccessible(true);
            listener.set(null, null);
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<Object, Object> settings() throws Exception {
        // configMap is private static; the reflected map is the live one, so puts change the
        // setting directly.
        Field map = SdkConfig.class.getDeclaredField("configMap");
        map.setAccessible(true);
        return (Map<Object, Object>) map.get(null);
    }

    private static void dropUserCenters() throws Exception {
        // Every declared field whose type is the class itself is set to null with a null target,
        // which clears the singleton whatever its name.
        for (Class<?> c : new Class<?>[]{UserCenterImpl.class, UserCenterChina.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getType() == c) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 40 seconds of wall time, idling the main looper every 20 ms so callbacks posted to
        // it run while the test waits.
        long end = System.currentTimeMillis() + 40000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // Checked once more so a timeout fails with this message instead of passing silently.
        assertTrue("no answer in time", done.getAsBoolean());
    }

    /** Collects the answers of the String-carrying listeners. */
    private static final class Answers implements IIdCardVerificationResultListener, IIsVerificationResultListener,
            IHotUpdateLoadListener, IObtainSignListener, IPhotoAlbumListener {
        final List<String> ok = new ArrayList<>();
        final List<String> fail = new ArrayList<>();
        /**
         * The last error code; the trackId form of onFail stores its trackId here.
         */
        int code;

        public void onSuccess(String s) { ok.add(s); }
        public void onFail(String error, int errorCode) { fail.add(error); code = errorCode; }
        public void getHotUpdateConfigCallBack(String json) { ok.add(json); }
        public void onSuccess(int trackId, String json) { ok.add(json); }
        public void onFail(int trackId, String error) { fail.add(error); code = trackId; }
        public void onFail(String error) { fail.add(error); }
        /**
         * True once any answer, success or failure, has arrived; used as await's condition.
         */
        boolean answered() { return ok.size() + fail.size() > 0; }
    }

    @Test
    public void loginAndLogoutReachTheLoginListener() throws Exception {
        final List<String> events = new ArrayList<>();
        final List<Boolean> firstLogins = new ArrayList<>();
        userCenter.setLoginListener(new ILoginListener() {
            public void onLoginSuccess(String a, String b, int c, String openId, String token, String f) {
                events.add("login " + openId);
            }
            public void onLogoutSuccess() { events.add("logout"); }
            public void onError(int code, String error) { events.add("error " + code); }
        });
        userCenter.setIsFirstLoginListener(new IIsFirstRunListener() {
            public void onFirstRunNotify(boolean first) { firstLogins.add(first); }
        });
        // A guest login of this device; the first-login listener is expected to report true for
        // it.
        userCenter.showLogin(activity);
        await(() -> !events.isEmpty());
        // Only the shape is checked: login followed by a non-empty openId.
        assertTrue(events.toString(), events.get(0).matches("login .+"));
        assertEquals("[true]", firstLogins.toString());
        userCenter.logout();
        await(() -> events.size() > 1);
        assertEquals("logout", events.get(1));
    }

    /** Logs in through the facade (the build's single mode: a guest account of this device). */
    private void login() throws Exception {
        final List<String> logins = new ArrayList<>();
        userCenter.setLoginListener(new ILoginListener() {
            public void onLoginSuccess(String a, String b, int c, String openId, String token, String f) { logins.add(openId); }
            public void onLogoutSuccess() { }
            public void onError(int code, String error) { }
        });
        userCenter.showLogin(activity);
        // Returns once any openId arrives, so later calls run as a logged-in player.
        await(() -> !logins.isEmpty());
    }

    /** A call to one of the stand-in server's test-control routes. */
    private static String control(String method, String url, String body) throws Exception {
        // A blocking call on the test thread, outside the SDK; the body, if any, is written as
        // UTF-8.
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        c.setRequestMethod(method);
        if (body != null) {
            c.setDoOutput(true);
            c.getOutputStream().write(body.getBytes("UTF-8"));
        }
        // getInputStream throws for an error status, which callers inside await treat as not yet.
        try (java.io.InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    @Test
    public void payCreatesTheOrderVerifiesItAndTheQueryReachesThePayListener() throws Exception {
        login();
        final List<String> orders = new ArrayList<>();
        final List<String> pays = new ArrayList<>();
        userCenter.setCreateOrderListener(new ICreateOrderListener() {
            public void onSuccess(int code, String data) { orders.add(data); }
            public void onFail(int code, String error) { orders.add("fail " + code); }
        });
        userCenter.setPayListener(new IPayListener() {
            public void onSuccess(int code, String msg) { pays.add("success " + msg); }
            public void onProcessing(int code, String msg) { }
            public void onFail(int code, String msg) { pays.add("fail " + code); }
            public void onCancel(int code, String msg) { pays.add("cancel " + code); }
        });
        // The 14-argument form with amount 600; the create-order listener gets the order JSON with
        // its order_id.
        userCenter.launchPurchase("gem_60", "cp-1", "", 600, "CNY", 1, "role-1", "", "Hero", 0, 10, 1, "", "60 gems");
        await(() -> !orders.isEmpty());
        String orderId = new JSONObject(orders.get(0)).getString("order_id");
        // Marks the order paid at the channel before verifying, so the later query can find it
        // paid.
        control("POST", "https://api.gamesdk.example/__channel_paid", "{\"order_id\":\"" + orderId + "\"}");
        // JK_PAY_TYPE 2 with the order id sends this order to verification.
        userCenter.commonPayVerify("{\"JK_PAY_TYPE\":2,\"pay_verify_order_id\":\"" + orderId + "\"}");
        userCenter.queryOrder(orderId);
        long end = System.currentTimeMillis() + 40000;
        // Loops until a pay result arrives or 40 seconds of real time pass.
        while (pays.isEmpty() && System.currentTimeMillis() < end) {
            // an order queried before its verification has landed is asked again 10 s later
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(10));
            Thread.sleep(50);
        }
        // Exactly one success is expected before the redelivery below.
        assertEquals(1, pays.size());
        assertTrue(pays.get(0), pays.get(0).startsWith("success ") && pays.get(0).contains(orderId));
        // re-delivering the order asks for it again
        userCenter.renewPostCommonPayVerify(orderId);
        await(() -> pays.size() == 2);
        assertTrue(pays.get(1), pays.get(1).startsWith("success ") && pays.get(1).contains(orderId));
    }

    @Test
    public void gameEventsReachTheEventServer() throws Exception {
        login();
        // Event id 7301 with a JSON payload; the server's event log is polled until the id appears
        // as a quoted string.
        userCenter.customizeEvent(7301, "{\"level\":3}");
        await(() -> {
            try {
                // A failed control call counts as not yet, so await keeps polling.
                return control("GET", "https://api.sample.example/__events", null).contains("\"7301\"");
            } catch (Exception e) {
                return false;
            }
        });
    }

    @Test
    public void theOtherPayFormsCreateTheSameOrderAsThe14ArgumentOne() throws Exception {
        login();
        final List<String> orders = new ArrayList<>();
        userCenter.setCreateOrderListener(new ICreateOrderListener() {
            public void onSuccess(int code, String data) { orders.add(data); }
            public void onFail(int code, String error) { orders.add("fail " + code); }
        });
        // The four call forms carry the same values: the 12-argument one has neither empty field,
        // the 13-argument one lacks the empty field before the goods name, and the JSON form names
        // each value by key.
        userCenter.launchPurchase("gem_60", "cp-1", "x", 600, "CNY", 1, "role-1", "", "Hero", 5, 10, 2, "", "60 gems");
        userCenter.launchPurchase("gem_60", "cp-1", "x", 600, "CNY", 1, "role-1", "Hero", 5, 10, 2, "60 gems");
        userCenter.launchPurchase("gem_60", "cp-1", "x", 600, "CNY", 1, "role-1", "", "Hero", 5, 10, 2, "60 gems");
        userCenter.launchPurchase("{\"iapId\":\"gem_60\",\"cpOrderId\":\"cp-1\",\"extraParams\":\"x\","
                + "\"realCurrencyAmount\":600,\"realCurrencyType\":\"CNY\",\"serverId\":1,\"roleId\":\"role-1\","
                + "\"roleName\":\"Hero\",\"roleCreateTime\":5,\"roleLevel\":10,\"vipLevel\":2,\"goodsName\":\"60 gems\"}");
        // Waits for all four orders; their arrival order does not matter because all must match.
        await(() -> orders.size() == 4);
        List<String> shapes = new ArrayList<>();
        for (String order : orders) {
            JSONObject o = new JSONObject(order);
            // Fields that differ on every call are removed before comparing.
            for (String varying : new String[]{"order_id", "event_time", "event_time_client", "signature"}) o.remove(varying);
            // TreeMap sorts the keys so the string form does not depend on JSON key order.
            shapes.add(new java.util.TreeMap<>(toMap(o)).toString());
        }
        assertEquals(shapes.get(0), shapes.get(1));
        assertEquals(shapes.get(0), shapes.get(2));
        assertEquals(shapes.get(0), shapes.get(3));
    }

    private static Map<String, Object> toMap(JSONObject o) throws Exception {
        // keys() is iterated to copy each key and its value into the map.
        Map<String, Object> map = new java.util.HashMap<>();
        for (java.util.Iterator<String> it = o.keys(); it.hasNext(); ) {
            String k = it.next();
            map.put(k, o.get(k));
        }
        return map;
    }

    @Test
    public void verifyActivityOpensTheFormAndItsResultReachesTheVerificationListener() throws Exception {
        final List<String> results = new ArrayList<>();
        userCenter.setVerificationResultListener(new com.braletor.engine_common.listener.IVerificationResultListener() {
            public void onSuccess(String result) { results.add(result); }
            public void onFail(String error, int code) { results.add("fail " + code); }
        });
        // Expected to start the player's form, showType 1, from the activity given to onCreate.
        userCenter.startVerifyActivity();
        Intent form = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.ixtenix.talkingfriends.bradedex.real.RealNameActivity", form.getComponent().getClassName());
        assertEquals(1, form.getIntExtra("showType", 0));
        // The form is bypassed and the verification sent directly with a checked ID whose date
        // digits are 20000101.
        Initialization.IdCardVerification("张三", checked("1101012000010100"), 0);
        await(() -> !results.isEmpty());
        assertTrue(new JSONObject(results.get(0)).getBoolean("verified"));
    }

    @Test
    public void payRecordsComeBackToThePayRecordListener() throws Exception {
        final List<String> records = new ArrayList<>();
        Initialization.setPayRecordListener(new com.quanorix.listener.PayRecordListener() {
            public void get(String json) { records.add(json); }
        });
        // Adds a record for order A-1 with amount 600.
        Initialization.addPayRecord("A-1", 600, "CNY", "123", "we_chat_h5_pay", "goodname", "id", "name");
        long end = System.currentTimeMillis() + 40000;
        // Keeps asking until the newest list answer includes A-1 or 40 seconds pass.
        while (System.currentTimeMillis() < end
                && (records.isEmpty() || !records.get(records.size() - 1).contains("A-1"))) {
            // the record is added on another connection, so the list may be asked before it lands
            int asked = records.size();
            Initialization.getPayRecord();
            await(() -> records.size() > asked);
        }
        // Reads the first record of the newest answer's data array.
        JSONObject record = new JSONObject(records.get(records.size() - 1)).getJSONArray("data").getJSONObject(0);
        assertEquals(600, record.getInt("real_currency_amount"));
        // pay_time is in epoch seconds and must be within a minute of now.
        assertTrue(Math.abs(record.getLong("pay_time") - System.currentTimeMillis() / 1000) < 60);
    }

    @Test
    public void gravitySensorReadingsReachTheSensorListener() {
        SensorManager sm = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // The shadow sensor is registered before start so startGravitySensor has a gravity sensor
        // to listen to.
        Sensor gravity = ShadowSensor.newInstance(Sensor.TYPE_GRAVITY);
        shadowOf(sm).addSensor(gravity);
        final List<String> readings = new ArrayList<>();
        userCenter.setSensorListener(new ISensorListener() {
            public void onGravity(String xyz) { readings.add(xyz); }
            public void onGyroscope(String eulerAngle) { readings.add("gyro " + eulerAngle); }
        });
        userCenter.startGravitySensor();
        // One event with x 0.5, y 9.5 and z 1 goes to the registered listeners.
        shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder(gravity, new float[]{0.5f, 9.5f, 1f}).build());
        assertEquals(1, readings.size());
        // z may print as 1 or 1.0, so the pattern accepts both.
        assertTrue(readings.get(0), readings.get(0).matches("\\{\"x\":0\\.5,\"y\":9\\.5,\"z\":1(\\.0)?\\}"));
    }

    @Test
    public void gyroscopeReadingsGoToOnGyroscope() {
        SensorManager sm = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor gyro = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE);
        shadowOf(sm).addSensor(gyro);
        final List<String> readings = new ArrayList<>();
        userCenter.setSensorListener(new ISensorListener() {
            public void onGravity(String xyz) { readings.add("gravity"); }
            public void onGyroscope(String eulerAngle) { readings.add("gyro"); }
        });
        userCenter.startGyroscopeSensor();
        shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder(gyro, new float[]{1f, 2f, 3f}).build());
        // Only onGyroscope is called, once; the listener records names, not values.
        assertEquals("[gyro]", readings.toString());
    }

    @Test
    public void vibrateVibratesForTheGivenTime() {
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        userCenter.startVibrate(300);
        assertTrue(shadowOf(vibrator).isVibrating());
        assertEquals(300, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void photoAlbumPickAnswersTheImagePath() throws Exception {
        Answers answers = new Answers();
        userCenter.setPhotoAlbumListener(answers);
        userCenter.jumpPhotoAlbum();
        // The picker is started for a result from the activity, and its intent must be
        // ACTION_PICK.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri image = Uri.parse("content://media/external/images/media/7");
        // Three bytes are registered for the image URI so the copy can be checked by size.
        shadowOf(app.getContentResolver()).registerInputStream(image, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        // The result is delivered by hand with the facade's request code, carrying the image URI.
        userCenter.onActivityResult(Initialization.REQUEST_PHOTO_ALBUM, Activity.RESULT_OK, new Intent().setData(image));
        assertEquals(1, answers.ok.size());
        // The answer is a file path holding those three bytes, so the image was copied to a file.
        assertEquals(3, Files.readAllBytes(new File(answers.ok.get(0)).toPath()).length);
    }

    @Test
    public void photoAlbumCancelAnswersFail() {
        Answers answers = new Answers();
        userCenter.setPhotoAlbumListener(answers);
        userCenter.jumpPhotoAlbum();
        // A cancelled pick with no data is expected to answer onFail with the text cancel.
        userCenter.onActivityResult(Initialization.REQUEST_PHOTO_ALBUM, Activity.RESULT_CANCELED, null);
        assertEquals("[cancel]", answers.fail.toString());
        assertTrue(answers.ok.isEmpty());
    }

    @Test
    public void firstRunIsTrueOnceThenFalseAfterARestart() throws Exception {
        final List<Boolean> runs = new ArrayList<>();
        IIsFirstRunListener listener = new IIsFirstRunListener() {
            public void onFirstRunNotify(boolean isFirstRun) { runs.add(isFirstRun); }
        };
        userCenter.setIsFirstRunListener(listener);
        // Clearing sInited and calling init again plays a second start; two reports are expected,
        // true from setUp's start and false from this one.
        Field inited = Initialization.class.getDeclaredField("sInited");
        inited.setAccessible(true);
        inited.set(null, false); // a new process
        userCenter.init(app);
        assertEquals("[true, false]", runs.toString());
    }

    @Test
    public void loaderReportsTheLoadedSdk() {
        final List<String> loads = new ArrayList<>();
        userCenter.setLoaderListener(new com.braletor.engine_common.listener.ILoaderLister() {
            public void onSuccess() { loads.add("success"); }
            public void onFail() { loads.add("fail"); }
        });
        // Success is already reported right after the listener is set, with no further call.
        assertEquals("[success]", loads.toString());
    }

    @Test
    public void hotUpdateConfigAnswersThisVersionsConfig() throws Exception {
        Answers answers = new Answers();
        userCenter.setHotUpdateLoadListener(answers);
        // Type 2 is asked; the config is expected to echo type 2, this package's name and a
        // res_url ending in /2.zip.
        userCenter.getHotUpdateConfig(2);
        await(answers::answered);
        JSONObject config = new JSONObject(answers.ok.get(0));
        assertEquals(2, config.getInt("type"));
        assertEquals(app.getPackageName(), config.getString("package_name"));
        assertTrue(config.getString("res_url").endsWith("/2.zip"));
    }

    @Test
    public void paySignIsMadeByTheServer() throws Exception {
        Answers answers = new Answers();
        userCenter.setObtainSignListener(answers);
        // An MD5 sign of the given string is expected as 32 lowercase hex characters, the length
        // of an MD5 digest in hex.
        userCenter.obtainSign("amount=600&order=A1", "MD5");
        await(answers::answered);
        assertEquals(1, answers.ok.size());
        assertTrue(answers.ok.get(0).matches("[0-9a-f]{32}"));
    }

    @Test
    public void paySignOfUnknownTypeFails() throws Exception {
        Answers answers = new Answers();
        userCenter.setObtainSignListener(answers);
        // An unknown sign type gives no success and error code 1002.
        userCenter.obtainSign("amount=600", "SM9");
        await(answers::answered);
        assertTrue(answers.ok.isEmpty());
        assertEquals(1002, answers.code);
    }

    @Test
    public void idCardVerificationAnswersTheAgeAndStatusFollows() throws Exception {
        Answers answers = new Answers();
        userCenter.setIdCardVerificationResultLister(answers);
        // checked turns the 16-character stem into an 18-character ID with a valid check
        // character.
        userCenter.IdCardVerification("张三", checked("1101012000010100"));
        await(answers::answered);
        JSONObject result = new JSONObject(answers.ok.get(0));
        assertTrue(result.getBoolean("verified"));
        assertEquals("20000101", result.getString("birthday"));
        assertTrue(result.getInt("age") >= 18);
        // The status query is asked before its listener is set (as LimitUtils does).
        Answers status = new Answers();
        userCenter.isRealNameVerification();
        userCenter.setIsVerificationResultListener(status);
        await(status::answered);
        assertTrue(new JSONObject(status.ok.get(0)).getBoolean("verified"));
    }

    @Test
    public void idCardWithWrongCheckDigitFails() throws Exception {
        Answers answers = new Answers();
        userCenter.setIdCardVerificationResultLister(answers);
        String id = checked("1101012000010100");
        // The last character is swapped for a different one (0 becomes 1, anything else 0), so the
        // check fails with code 1002.
        userCenter.IdCardVerification("张三", id.substring(0, 17) + (id.charAt(17) == '0' ? '1' : '0'));
        await(answers::answered);
        assertTrue(answers.ok.isEmpty());
        assertEquals(1002, answers.code);
    }

    /** Completes a 16-digit stem with its sequence digit and check digit. */
    private static String checked(String stem16) {
        // Appending 1 as the sequence digit makes 17 digits (16 + 1); their weighted sum mod 11
        // picks the check character.
        String s = stem16 + "1";
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (s.charAt(i) - '0') * w[i];
        return s + "10X98765432".charAt(sum % 11);
    }

    @Test
    public void storePageOpensThisPackageInTheMarket() {
        // The intent is read from the application's shadow, where the market page is expected to
        // be started.
        userCenter.gotoMarket();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=" + app.getPackageName(), intent.getDataString());
    }

    @Test
    public void webDialogShowsThePage() {
        userCenter.goToWebDialog("https://help.example/faq", 600);
        // Idled so posted work, such as showing the dialog, has run before the dialog is looked
        // up.
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        // The WebView is found by a depth-first walk of the window's views.
        WebView web = findWebView(dialog.getWindow().getDecorView());
        assertEquals("https://help.example/faq", shadowOf(web).getLastLoadedUrl());
        // The 600 passed in is expected as the window height.
        assertEquals(600, dialog.getWindow().getAttributes().height);
    }

    /**
     * Depth-first search returning the first WebView met, or null if the tree has none.
     */
    private static WebView findWebView(android.view.View view) {
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = findWebView(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void logFileKeepsTheSdkWarnings() throws Exception {
        // Logs WARN and above to the file; an empty order id is expected to log
        // renewPostCommonPayVerify with code 1001.
        userCenter.setLogFileEnable(true, android.util.Log.WARN);
        userCenter.renewPostCommonPayVerify("");
        // The file sits in the app's external files directory under the name the facade writes.
        File log = new File(app.getExternalFilesDir(null), "quanorix_sdk.log");
        await(() -> log.exists());
        String text = new String(Files.readAllBytes(log.toPath()), "UTF-8");
        assertTrue(text, text.contains("renewPostCommonPayVerify : 1001"));
    }

    @Test
    public void configUrlFallsBackToTheDefaultPage() {
        // Index 3 has a configured page, while index 4 has none and gives an empty string.
        assertEquals("https://cdn.example/childrenPrivacy.html", Initialization.getConfigUrl(3));
        assertEquals("", Initialization.getConfigUrl(4));
    }
}
