package com.evlato.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;

import com.evlato.sdk.account.AccountListResponse;
import com.evlato.sdk.account.UserInfo2;
import com.evlato.sdk.oauth.OAuthManager;
import com.evlato.sdk.utils.ProductRegistry;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Test helper for the account SDK's jobs: clears the SDK's process-wide singletons (Robolectric keeps
 * static state between tests while it gives each test a new Application), starts the SDK as
 * UserCenterForeign does, waits for answers from the stand-in server, and reads its counters.
 */
public final class CoreTestEnv {
    private CoreTestEnv() {
    }

    /**
     * Each row is a class name followed by static fields that reset sets to null. A field missing
     * from the class makes reset throw NoSuchFieldException, and a primitive field here throws
     * IllegalArgumentException.
     */
    private static final String[][] SINGLETONS = {
            {"com.evlato.sdk.TrackSDK", "sInstance", "mHostContext", "mainHandler", "mFloatView", "mActivity",
                    "sCurrentActivity", "mTrackHandler", "mGoogleLoginer", "mFacebookLoginer"},
            {"com.evlato.sdk.eventbus.EventBus2", "sDefault"},
            {"com.evlato.sdk.oauth.OAuthManager", "instance", "accountList"},
            {"com.evlato.sdk.oauth.ThirdPartyLoginHandler", "instance"},
            {"com.evlato.sdk.oauth.pay.PayManager", "instance"},
            {"com.evlato.sdk.config.ConfigManager", "instance", "config", "appContext"},
            {"com.evlato.sdk.event.EventManager", "instance", "sender", "sessionKey", "appContext"},
            {"com.evlato.sdk.event.AnalyticsManager", "instance"},
            {"com.evlato.sdk.event.EventUploader", "uploadThread"},
            {"com.evlato.sdk.crash.CrashHandler", "instance"},
            {"com.evlato.sdk.network.HttpClient", "instance", "appContext"},
            {"com.evlato.sdk.api.ApiClient", "instance"},
            {"com.evlato.sdk.storage.TrackStorage", "instance"},
            {"com.evlato.sdk.provider.RoleProvider", "instance"},
            {"com.evlato.sdk.AliyunLogger", "instance"},
            {"com.evlato.sdk.ReportDispatcher", "sSender"},
            {"com.evlato.sdk.Initialization", "mListener", "thirdLoginListener", "sPayListener", "sCreateOrderListener",
                    "abTestVersionLoadListener", "subscribeListener", "productQueryListener", "currentActivity",
                    "googlePayInfo"},
    };

    /** Forgets every SDK singleton, as a new process would; the stored preferences go with the Application. */
    public static void reset() throws Exception {
        // This is cleared so an exception from an earlier test is not seen by the next one.
        uncaught = null;
        for (String[] entry : SINGLETONS) {
            Class<?> c = Class.forName(entry[0]);
            for (int i = 1; i < entry.length; i++) {
                setStatic(c, entry[i], null);
            }
        }
        // Primitive and non-null statics get starting values, since null cannot go into a
        // primitive field.
        setStatic(TrackSDK.class, "SINGLE", false);
        setStatic(Initialization.class, "isInitGooglePay", false);
        setStatic(TrackSDK.class, "LOGIN_SUCCESS", false);
        setStatic(TrackSDK.class, "sIsHidden", false);
        setStatic(TrackSDK.class, "mDisplay", View.GONE);
        Class<?> events = Class.forName("com.evlato.sdk.event.EventManager");
        setStatic(events, "sessionActive", false);
        // the play-time report's timer is static: an earlier test's task would send through the sender forgotten above
        ((java.util.Timer) getStatic(events, "behaviourTimer")).cancel();
        // The old timer is cancelled before it is replaced. The new one runs as a daemon, so it
        // never keeps the JVM alive.
        setStatic(events, "behaviourTimer", new java.util.Timer(true));
        setStatic(events, "runBehaviour", false);
        setStatic(events, "openDurationEnable", false);
        // oauthData gets a new empty response rather than null.
        setStatic(OAuthManager.class, "oauthData", new AccountListResponse());
        setStatic(OAuthManager.class, "fileNamePrefix", "file");
        // The object from getAccountInfo is emptied through its setters rather than replaced.
        UserInfo2 account = OAuthManager.getAccountInfo();
        account.setAccessToken(null).setOpenId(null).setAccountName(null).setAccountPassword(null).setMode(null)
                .setOtherOpenId(null).setOtherToken(null).setNickName(null).setAccountType(0);
        ((List<?>) getStatic(Initialization.class, "loginListenerArrayList")).clear();
        ((List<?>) getStatic(com.evlato.sdk.oauth.AccountHistory.class, "accounts")).clear();
        // ProductRegistry's fields are set directly, and its collections are cleared in place
        // rather than replaced.
        ProductRegistry.initialized = false;
        ProductRegistry.enabled = false;
        ProductRegistry.channelProductIds.clear();
        ProductRegistry.channelGoodsMap.clear();
        ProductRegistry.goodsNameMap.clear();
        ProductRegistry.productTypeMap.clear();
        com.evlato.sdk.utils.DeviceInitializer.initialized = false;
        com.evlato.sdk.utils.AppInstaller.installReported = false;
        setStatic(com.evlato.sdk.utils.DeviceInfo.class, "initialized", false);
        setStatic(com.evlato.sdk.utils.DeviceInfo.class, "registerDeviceId", null);
        setStatic(com.evlato.sdk.utils.DeviceInfo.class, "registerAppTime", null);
    }

    /** The uncaught-exception handler the SDK installed at init (CrashHandler). */
    public static Thread.UncaughtExceptionHandler sdkCrashHandler;
    /** The last exception that reached no handler on a worker thread. */
    public static Throwable uncaught;

    /** Starts the SDK the way UserCenterForeign.init does, with the given value of the `single` setting. */
    public static Application init(boolean single) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Initialization.init(app);
        // ConfigManager has just copied the settings into the preferences; prepare() reads them later.
        com.evlato.sdk.utils.PrefsUtils.putString(app, "single", single ? "1" : "0");
        idle();
        // The SDK's crash handler ends the process; the tests keep it aside (see sdkCrashHandler) so
        // that an exception on a worker thread fails a test instead of ending the test run.
        sdkCrashHandler = Thread.getDefaultUncaughtExceptionHandler();
        // The replacement only records and prints, so tests can check uncaught themselves.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            uncaught = e;
            e.printStackTrace();
        });
        return app;
    }

    /** An activity through the lifecycle calls UserCenterForeign makes. */
    public static Activity startActivity() {
        // Only the SDK's create and resume hooks are called. The activity is never paused or
        // destroyed here.
        Activity activity = Robolectric.buildActivity(Activity.class).create().start().resume().get();
        Initialization.onActivityCreate(activity);
        Initialization.onActivityResume();
        idle();
        return activity;
    }

    public static void idle() {
        // idle runs only tasks due now and does not move the looper's clock. Delayed tasks need
        // waitForDelayed.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (answers come from the pool threads). */
    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        // This allows 40 seconds of wall time, polling every 20 ms. The condition is checked after
        // each idle, so main-thread callbacks have run.
        long end = System.currentTimeMillis() + 40000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }

    /** As waitFor, moving the main looper's clock on a second each round, for answers that come after a delay. */
    public static void waitForDelayed(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 40000;
        // Unlike waitFor, the condition is checked before any idle, so a condition that already
        // holds returns without moving the clock.
        while (!condition.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }

    /** The channel's confirmation of a payment, which only a test may give. */
    public static void channelConfirms(String orderId) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("https://api.gamesdk.example/__channel_paid").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            // The body is the order id as JSON in UTF-8. The server must answer 200.
            out.write(("{\"order_id\":\"" + orderId + "\"}").getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
    }

    /** The stand-in server's counters of received events on a host: {route: {what: count}}. */
    public static JSONObject serverCounts(String host) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("https://" + host + "/__events").openConnection();
        try (InputStream in = c.getInputStream()) {
            // The counters sit under the "data" key of the answer.
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("data");
        }
    }

    /** A count from serverCounts, 0 when absent. */
    public static int serverCount(String host, String route, String what) throws Exception {
        JSONObject counts = serverCounts(host).optJSONObject(route);
        // A missing route or name counts as 0, so a count can be taken before the first event
        // arrives.
        return counts == null ? 0 : counts.optInt(what, 0);
    }

    public static Object getStatic(Class<?> c, String name) throws Exception {
        // getDeclaredField sees only fields declared on this exact class, not inherited ones.
        // setAccessible opens private fields.
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(null);
    }

    public static void setStatic(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        // The null receiver works only for static fields. An instance field would throw
        // NullPointerException.
        f.set(null, value);
    }

    /** Records what the host's login listener hears. */
    public static class LoginRecorder implements com.evlato.sdk.oauth.LoginListener {
        /**
         * Entries are "login:" plus mode, "error:" plus code, or "logout", in call order. Tests
         * read them by index.
         */
        public final List<String> events = new ArrayList<>();
        public String openId;
        public String token;
        public String userId;
        public int accountType;
        public int errorCode;
        public String errorMessage;

        @Override
        public void onLoginSuccess(String mode, String accountName, int accountType, String openId, String token, String userId) {
            events.add("login:" + mode);
            this.openId = openId;
            this.token = token;
            this.userId = userId;
            this.accountType = accountType;
        }

        @Override
        public void onError(int code, String message) {
            events.add("error:" + code);
            errorCode = code;
            errorMessage = message;
        }

        @Override
        public void onLogoutSuccess() {
            events.add("logout");
        }
    }
}
