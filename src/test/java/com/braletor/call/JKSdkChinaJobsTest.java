/*
 * Exercises the jobs that JKSdk routes to the domestic user center. setUp starts the engine with
 * UserCenterSdk set to local for every test, and tearDown switches the static config back.
 * Callbacks are recorded as prefixed strings in one shared list, and each test waits on or
 * inspects that list. login() signs in and empties the list, but its listener stays registered, so
 * later logouts still land there. checked() builds the ID number the real-name form is fed.
 */
package com.braletor.call;

import static com.evlato.sdk.CoreTestEnv.idle;
import static com.evlato.sdk.CoreTestEnv.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Vibrator;

import com.android.billingclient.api.StandInPlayStore;
import com.bradedex.track.JKSdk;
import com.bradedex.track.Listener.CancelAcountListener;
import com.bradedex.track.Listener.IsFirstRunListener;
import com.bradedex.track.Listener.LoginListener;
import com.bradedex.track.Listener.PayListener;
import com.bradedex.track.Listener.SensorListener;
import com.bradedex.track.Listener.StartVerificationListener;
import com.bradedex.track.Listener.VerificationInfoListener;
import com.braletor.engine_common.utils.SdkConfig;
import com.ixtenix.talkingfriends.bradedex.LimitUtils;
import com.ixtenix.talkingfriends.bradedex.listener.OnRealNameResultListener;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The game's jobs through JKSdk that the domestic user center (UserCenterSdk=local) serves. */
@RunWith(RobolectricTestRunner.class)
public class JKSdkChinaJobsTest {
    /**
     * A new list is made per test instance, but login() and each listener in a test append to this
     * same one.
     */
    private final List<String> results = new ArrayList<>();
    private Application app;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        activity = EngineTestEnv.start("local");
    }

    /**
     * configMap is a static map, so the local choice made in setUp would otherwise outlive this
     * class.
     */
    @After
    public void tearDown() throws Exception {
        ((Map<Object, Object>) com.evlato.sdk.CoreTestEnv.getStatic(SdkConfig.class, "configMap")).put("UserCenterSdk", "foreign");
    }

    /**
     * The login listener stays set after this returns, so a logout caused later in the test
     * appends "logout:<code>".
     */
    private void login() throws Exception {
        JKSdk.setLoginListener(new LoginListener() {
            @Override public void onSuccess(int code, String msg) { results.add("login:" + msg); }
            @Override public void onFail(int code, String msg) { results.add("loginFail:" + code); }
            @Override public void onLogout(int code, String msg) { results.add("logout:" + code); }
        });
        JKSdk.showLogin(activity);
        waitFor("login", () -> !results.isEmpty());
        // Clearing drops the login entry, so later waits on !results.isEmpty() only see the job
        // under test.
        results.clear();
    }

    @Test
    public void launchPurchaseWithNotifyUrlEndsInThePayListener() throws Exception {
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        shadowOf(app.getPackageManager()).installPackage(gms);
        StandInPlayStore.reset();
        login();
        JKSdk.setPayListener(new PayListener() {
            @Override public void onSuccess(int code, String msg) { results.add("paid"); }
            @Override public void onFail(int code, String msg) { results.add("payFail"); }
            @Override public void onCancel(int code, String msg) { results.add("payCancel"); }
            @Override public void onProcessing(int code, String msg) { }
        });
        // System.nanoTime gives each run a different cp order id.
        JKSdk.launchPurchaseWithNotifyUrl("security.gems.60", "cp-url-" + System.nanoTime(), "{}", 600, "CNY", 1,
                "role-1", "", "Hero", 1700000000, 10, 2, "https://game.example/notify", "60 gems");
        waitFor("pay result", () -> !results.isEmpty());
        // the stand-in store answers unpaid
        assertTrue(results.toString(), results.get(0).equals("payFail") || results.get(0).equals("payCancel"));
    }

    @Test
    public void sensorsAndVibrateReachTheDevice() {
        // Gravity and gyroscope sensors are added to the shadow manager before starting, so the
        // SDK can register on them. Events are sent only after both starts.
        SensorManager sm = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor gravity = ShadowSensor.newInstance(Sensor.TYPE_GRAVITY);
        Sensor gyro = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE);
        shadowOf(sm).addSensor(gravity);
        shadowOf(sm).addSensor(gyro);
        JKSdk.setSensorListener(new SensorListener() {
            @Override public void onGyroscope(String content) { results.add("gyro:" + content); }
            @Override public void onGravity(String content) { results.add("gravity:" + content); }
        });
        JKSdk.startGravitySensor();
        JKSdk.startGyroscopeSensor();
        shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder(gravity, new float[]{0.5f, 9.5f, 1f}).build());
        shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder(gyro, new float[]{1f, 2f, 3f}).build());
        // idle() runs queued work so listener calls made through the main looper are in the list
        // before the checks.
        idle();
        // Either text is accepted because z = 1f may be written as 1 or 1.0.
        assertTrue(results.toString(), results.contains("gravity:{\"x\":0.5,\"y\":9.5,\"z\":1}")
                || results.contains("gravity:{\"x\":0.5,\"y\":9.5,\"z\":1.0}"));
        assertTrue(results.toString(), results.stream().anyMatch(r -> r.startsWith("gyro:")));

        // The shadow vibrator records that it is on and the requested 300 ms.
        JKSdk.startVibrate(300);
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());
        assertEquals(300, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void gotoMarketOpensThisGamesStorePage() {
        JKSdk.gotoMarket();
        Intent market = shadowOf(app).getNextStartedActivity();
        assertEquals("market://details?id=" + app.getPackageName(), market.getDataString());
    }

    @Test
    public void firstRunIsToldToTheGame() {
        List<Boolean> runs = new ArrayList<>();
        JKSdk.setIsFirstRunListener(new IsFirstRunListener() {
            @Override public void onFirstRunNotify(boolean isFirstRun) { runs.add(isFirstRun); }
        });
        // The first-run notice comes from work queued during start, so idle() lets it arrive.
        // "[true]" demands exactly one call, with true.
        idle();
        assertEquals("[true]", runs.toString());
    }

    @Test
    public void verifyFormAndVerificationInfoAnswerTheirListeners() throws Exception {
        JKSdk.setStartVerificationListener(new StartVerificationListener() {
            @Override public void onStartVerificationResult(String result) { results.add("verify:" + result); }
        });
        // The real-name form opens before any sign-in, so only the started activity's class is
        // checked here.
        JKSdk.startVerifyActivity();
        Intent form = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.ixtenix.talkingfriends.bradedex.real.RealNameActivity", form.getComponent().getClassName());
        login();
        // the form hands in the player's name and ID number
        LimitUtils.getInstance().setRealNameMsg("张三", checked("11010120000101001"), 0, new OnRealNameResultListener() {
            @Override public void onSuccess(String response) { }
            @Override public void onFail(String error, int code) { }
        });
        waitFor("verification result", () -> !results.isEmpty());
        assertTrue(results.get(0), results.get(0).startsWith("verify:{"));

        JKSdk.setVerificationInfoListener(new VerificationInfoListener() {
            @Override public void onVerificationResult(String result) { results.add("info:" + result); }
        });
        JKSdk.getVerificationInfo();
        // The info answer must be the second entry, after the verify result.
        waitFor("verification info", () -> results.size() > 1);
        assertTrue(results.get(1), results.get(1).startsWith("info:{"));
    }

    @Test
    public void cancelAccountDataSignsOutAndTellsTheGame() throws Exception {
        login();
        JKSdk.setCancelAcountListener(new CancelAcountListener() {
            @Override public void cleanAcount(String jsonData) { results.add("clean:" + jsonData); }
        });
        JKSdk.cancelAccountData();
        // The wait needs logout code 0 from login's listener plus at least one more entry.
        waitFor("logout and clean", () -> results.contains("logout:0") && results.size() > 1);
        String clean = results.stream().filter(r -> r.startsWith("clean:")).findFirst().get();
        // The first 6 characters are the "clean:" prefix; the rest must parse as JSON with code 0.
        assertEquals(0, new JSONObject(clean.substring(6)).getInt("code"));
    }

    /** An ID number of 17 digits with its check digit. */
    private static String checked(String first17) {
        // Each of the 17 digits is multiplied by its weight, and the sum modulo 11 picks the
        // character from codes. For "11010120000101001" the products add up to 45. Since 45 % 11 =
        // 1, charAt(1) gives '0', so "110101200001010010" is returned. Fewer than 17 characters
        // throws StringIndexOutOfBoundsException.
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        String codes = "10X98765432";
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (first17.charAt(i) - '0') * weights[i];
        }
        return first17 + codes.charAt(sum % 11);
    }
}
