/*
 * Robolectric tests that drive the game-facing JKSdk static API end to end and check each job's
 * effect. The effects are checked through listener callbacks, Robolectric shadows, ShadowLog
 * entries under per-library tags, and counts that CoreTestEnv.serverCount reads from a local test
 * server. Before each test, setUp builds an activity for the overseas user center. Listeners
 * append prefixed strings to lists, waitFor holds a test until a condition is met, and idle() lets
 * queued work run before assertions. Several tests must log in first. Tests that change SDK
 * configuration or billing restore it in a finally block so later tests see the shipped setup.
 */
package com.braletor.call;

import static com.evlato.sdk.CoreTestEnv.idle;
import static com.evlato.sdk.CoreTestEnv.serverCount;
import static com.evlato.sdk.CoreTestEnv.waitFor;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

import com.android.billingclient.api.StandInPlayStore;
import com.bradedex.pushlib.xinge.XinGePushManager;
import com.bradedex.track.JKSdk;
import com.bradedex.track.Listener.AdConfigLoadListener;
import com.bradedex.track.Listener.AdListener;
import com.bradedex.track.Listener.AddCustomServiceListener;
import com.bradedex.track.Listener.CaptureScreenAction;
import com.bradedex.track.Listener.ABTestInfoListener;
import com.bradedex.track.Listener.IGameFriendsListener;
import com.bradedex.track.Listener.MapEventListener;
import com.bradedex.track.Listener.OverseasShareListener;
import com.bradedex.track.Listener.PayListener;
import com.bradedex.track.Listener.PushListener;
import com.bradedex.track.data.ContactType;
import com.bradedex.track.data.TicketType;
import com.braletor.engine_common.event.EventBus;
import com.google.firebase.messaging.RemoteMessage;
import com.quanorix.firebaselib.MessagingService;
import com.bradedex.track.Listener.LoaderListener;
import com.bradedex.track.Listener.LoginListener;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The game's jobs through JKSdk with the overseas user center (SdkConfig.properties as shipped). */
@RunWith(RobolectricTestRunner.class)
public class JKSdkJobsTest {
    /**
     * Shared sink for the login and pay listeners, with each entry tagged by its kind so tests can
     * match by prefix. JUnit creates a new instance for each test, so the list starts empty in
     * every test.
     */
    private final List<String> results = new ArrayList<>();
    /**
     * Set in setUp and reassigned by tests that restart the environment after changing
     * configuration, so login() and installPlayServices() work on the latest activity.
     */
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each test begins with the overseas user center started and an
        // activity that JKSdk calls can target.
        activity = EngineTestEnv.start("foreign");
    }

    /**
     * Records every login outcome in results. Success keeps the whole message, which the loader
     * test later parses as JSON. Failure and logout keep only the code.
     */
    private final LoginListener loginListener = new LoginListener() {
        @Override
        public void onSuccess(int code, String msg) {
            // The message follows the six-character "login:" prefix, which is why the loader test
            // reads it with substring(6).
            results.add("login:" + msg);
        }

        @Override
        public void onFail(int code, String msg) {
            results.add("loginFail:" + code);
        }

        @Override
        public void onLogout(int code, String msg) {
            // With code 0 this produces "logout:0", the exact entry the loader test waits for.
            results.add("logout:" + code);
        }
    };

    /**
     * Registers the listener, opens the login flow, and blocks until any entry lands in results.
     * Because the wait ends on the first entry of any kind, results must be empty beforehand or
     * login() returns at once, and a "loginFail:" entry also ends it. Callers that need a
     * successful login check the entry themselves.
     */
    private void login() throws Exception {
        JKSdk.setLoginListener(loginListener);
        JKSdk.showLogin(activity);
        waitFor("login", () -> !results.isEmpty());
    }

    @Test
    public void loaderThenGuestLoginThenLogout() throws Exception {
        // The loader listener is the first thing to write to results in this test, so its entry
        // sits at index 0.
        JKSdk.setLoaderListener(new LoaderListener() {
            @Override
            public void onSuccess() {
                results.add("loaded");
            }

            @Override
            public void onFail() {
                results.add("loadFail");
            }
        });
        waitFor("loader", () -> !results.isEmpty());
        // remove(0) checks the entry and also empties the list, which login() needs so its
        // non-empty wait is not satisfied by "loaded".
        assertEquals("loaded", results.remove(0));

        login();
        assertTrue(results.get(0), results.get(0).startsWith("login:"));
        // Drops the "login:" prefix. For example, "login:{\"mode\":\"guest\",...}" becomes
        // "{\"mode\":\"guest\",...}", which is then parsed.
        JSONObject login = new JSONObject(results.get(0).substring(6));
        assertEquals("guest", login.getString("mode"));
        assertFalse(login.getString("open_id").isEmpty());
        assertFalse(login.getString("access_token").isEmpty());

        JKSdk.logout();
        // Checked with contains rather than by index because the logout entry is appended after
        // the login entry that is still in the list.
        waitFor("logout", () -> results.contains("logout:0"));
    }
    /**
     * Records pay outcomes. Three of the prefixes begin with "pay": "payFail:", "payCancel:" and
     * "paying:". The success prefix "paid:" does not, so resultStartingWith(results, "pay")
     * matches the first three and not a success.
     */
    private final PayListener payListener = new PayListener() {
        @Override
        public void onSuccess(int code, String msg) {
            results.add("paid:" + msg);
        }

        @Override
        public void onFail(int code, String msg) {
            results.add("payFail:" + msg);
        }

        @Override
        public void onCancel(int code, String msg) {
            results.add("payCancel:" + msg);
        }

        @Override
        public void onProcessing(int code, String msg) {
            results.add("paying:" + msg);
        }
    };

    /**
     * Returns the first entry with the given prefix by scanning in order, or null when none
     * matches, including for an empty list. Tests use the non-null check as a waitFor condition
     * and then call it again to fetch the entry.
     */
    private static String resultStartingWith(List<String> list, String prefix) {
        for (String r : list) {
            if (r.startsWith(prefix)) {
                return r;
            }
        }
        return null;
    }

    /**
     * Registers the Play services package with the shadow package manager, so code that looks up
     * com.google.android.gms finds it, and then resets StandInPlayStore. The pay tests call this
     * before login and launchPay.
     */
    private void installPlayServices() {
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        shadowOf(activity.getPackageManager()).installPackage(gms);
        StandInPlayStore.reset();
    }

    @Test
    public void launchPayWith14ArgumentsEndsInThePayListener() throws Exception {
        installPlayServices();
        login();
        // Clears the login entry so the list holds only pay callbacks from here on.
        results.clear();
        JKSdk.setPayListener(payListener);
        // This overload takes fourteen arguments, with the pay type "google_pay" before the
        // description. Appending System.nanoTime() gives each call its own order id.
        JKSdk.launchPay("security.gems.60", "cp-14-" + System.nanoTime(), "{}", 99, "USD", 7, "role-1", "cp-open",
                "Hero", 1700000000, 5, 1, "google_pay", "60 gems");
        waitFor("pay result", () -> resultStartingWith(results, "pay") != null);
        // the stand-in Play store answers unpaid
        String result = resultStartingWith(results, "pay");
        // Passing the entry as the assertion message shows the actual outcome if the check fails.
        assertTrue(result, result.startsWith("payFail:") || result.startsWith("payCancel:"));
    }

    /**
     * Covers the thirteen-argument overload, which has no pay-type argument, and then toPay with
     * the same arguments. Both must end in a pay callback.
     */
    @Test
    public void launchPayWith13ArgumentsGoesThroughBillingToThePayListener() throws Exception {
        installPlayServices();
        login();
        // Login entries are removed so that only entries written after this point can satisfy the
        // "pay" wait.
        results.clear();
        JKSdk.setPayListener(payListener);
        JKSdk.launchPay("security.gems.60", "cp-13-" + System.nanoTime(), "{}", 99, "USD", 7, "role-1", "cp-open",
                "Hero", 1700000000, 5, 1, "60 gems");
        waitFor("pay result", () -> resultStartingWith(results, "pay") != null);
        String result = resultStartingWith(results, "pay");
        assertTrue(result, result.startsWith("payFail:") || result.startsWith("payCancel:"));

        // toPay takes the same way
        results.clear();
        JKSdk.toPay("security.gems.60", "cp-to-" + System.nanoTime(), "{}", 99, "USD", 7, "role-1", "cp-open",
                "Hero", 1700000000, 5, 1, "60 gems");
        waitFor("toPay result", () -> resultStartingWith(results, "pay") != null);
    }

    /**
     * Clears the log first so that the GdtAction and O7SDK text checked below comes only from
     * these calls. Each call is checked through its own log tag or shadow.
     */
    @Test
    public void callsThatHadNoImplMethodReachTheirParts() throws Exception {
        ShadowLog.clear();
        // Request code 7 with one permission and result 0, which is
        // PackageManager.PERMISSION_GRANTED. The GdtAction log must echo the request code.
        JKSdk.onRequestPermissionsResult(activity, 7, new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{0});
        assertTrue(logs("GdtAction").contains("onRequestPermissionsResult 7"));
        // Ten arguments. The O7SDK log must show the first two timestamps joined by a slash.
        JKSdk.o7AddEvent("1700000000", "1700000001", "level_up", "e-1", 3L, 0L, "map", 42L, "hud", true);
        assertTrue(logs("O7SDK"), logs("O7SDK").contains("event 1700000000/1700000001"));
        // The AppEventsLogger count is taken before the call and compared after idle(), so the
        // check passes as long as the purchase adds at least one entry once queued work has run.
        int facebookBefore = ShadowLog.getLogsForTag("AppEventsLogger").size();
        JKSdk.logPurchasedEvent("security.gems.60", 1, "inapp", "gems", "USD", 0.99);
        idle();
        assertTrue(ShadowLog.getLogsForTag("AppEventsLogger").size() > facebookBefore);

        // setPermissionsManagement must end in a permission request on the activity, and
        // showPrivacyAgreement must start an activity from the application context. idle() lets
        // both run first.
        JKSdk.setPermissionsManagement();
        idle();
        assertNotNull(shadowOf(activity).getLastRequestedPermission());
        JKSdk.showPrivacyAgreement("1.0");
        idle();
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void adsSwitchedOffInSdkConfigAnswerNothing() throws Exception {
        // Reads the static configMap of SdkConfig directly, with an unchecked cast, so the test
        // can override "open_ad" without touching the properties file.
        java.util.Map<Object, Object> config = (java.util.Map<Object, Object>)
                com.evlato.sdk.CoreTestEnv.getStatic(com.braletor.engine_common.utils.SdkConfig.class, "configMap");
        // put returns the earlier value, which is kept so the finally block can put it back.
        Object was = config.put("open_ad", "1");
        // Clears the cached AdImpl instance so the restart below builds the ad implementation
        // again with the changed config.
        com.evlato.sdk.CoreTestEnv.setStatic(com.braletor.engine_common.SdkImpl.AdImpl.class, "sAdImpl", null);
        try {
            // Restarts the environment so the SDK starts with "open_ad" set to "1".
            activity = EngineTestEnv.start("foreign");
            List<String> ads = new ArrayList<>();
            JKSdk.initAd(activity, "server-1");
            JKSdk.setAdListener(new AdListener() {
                @Override public void loadSuccess(String type) { ads.add("load"); }
                @Override public void loadFail(String type) { ads.add("loadFail"); }
                @Override public void showSuccess(String type, String config) { ads.add("show"); }
                @Override public void showComplete(String type) { ads.add("complete"); }
                @Override public void showFail(String type) { ads.add("showFail"); }
                @Override public void adClicked(String type) { ads.add("click"); }
                @Override public void adClosed(String type, boolean complete) { ads.add("close"); }
            });
            JKSdk.fetchRewardAd("chest");
            JKSdk.showRewardAd("chest");
            idle();
            // The list must stay empty. Not even loadFail or showFail may arrive, so the ad calls
            // must produce no callback at all.
            assertTrue(ads.toString(), ads.isEmpty());
            assertFalse(JKSdk.isOpeningAd("chest"));
        } finally {
            config.put("open_ad", was);
            // Clears the cached instance again so later tests build it from the restored config.
            com.evlato.sdk.CoreTestEnv.setStatic(com.braletor.engine_common.SdkImpl.AdImpl.class, "sAdImpl", null);
        }
    }

    @Test
    public void blackPurchaseManagerSendsLaunchPayToTheUserCenterNotToBilling() throws Exception {
        // setBilling returns the earlier billing setting, which the finally block restores.
        Object was = EngineTestEnv.setBilling("BlackPurchaseManager");
        try {
            activity = EngineTestEnv.start("foreign");
            List<Object> billing = new ArrayList<>();
            // Collects every EventBus event with id 1111. The empty-list check below shows that
            // neither launchPay overload fired it.
            EventBus.getInstance().addListener(1111, (id, data) -> billing.add(data));
            ShadowLog.clear();
            JKSdk.launchPay("security.gems.60", "cp-b", "{}", 99, "USD", 7, "role-1", "cp-open",
                    "Hero", 1700000000, 5, 1, "google_pay", "60 gems");
            JKSdk.launchPay("security.gems.60", "cp-b", "{}", 99, "USD", 7, "role-1", "cp-open",
                    "Hero", 1700000000, 5, 1, "60 gems");
            idle();
            assertTrue(billing.isEmpty());
            // both reach the user center's own pay (12 arguments), which the overseas user center does not offer
            int ownPay = 0;
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UNITYCALL")) {
                // The message is matched exactly, including the two spaces before "not use". One
                // match is counted per launchPay call, hence two.
                if (item.msg.equals("UserCenterForeign--launchPurchase  not use")) {
                    ownPay++;
                }
            }
            assertEquals(2, ownPay);
        } finally {
            EngineTestEnv.setBilling(was);
        }
    }

    @Test
    public void applicationAndOnCreateStartEveryTrackerAndO7() {
        // Application.onCreate (before the test) and JKSdk.onCreate (in setUp)
        for (String tag : new String[]{"toutiaoadlib", "kuaishoulib", "aiqiyilib", "hiolib", "trackingiolib", "GdtAction"}) {
            // Each tracker's log must contain "init" followed by a space.
            assertTrue(tag, logs(tag).contains("init "));
        }
        // UMengPushManager is matched on "init" without the trailing space, unlike the trackers
        // above.
        assertTrue(logs("UMengPushManager").contains("init"));
        assertTrue(logs("O7SDK"), logs("O7SDK").contains("onCreate Security"));
    }

    /**
     * Reads the merged manifest. The WXEntryActivity under the game's package must be an alias
     * whose targetActivity is MiddleWXEntryActivity, and it must be exported so other apps can
     * start it.
     */
    @Test
    public void weChatCallbackActivityIsTheShareSdksHandler() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        android.content.pm.ActivityInfo info = app.getPackageManager().getActivityInfo(
                new ComponentName(app.getPackageName(), "com.jk.fbzg.and.wxapi.WXEntryActivity"), 0);
        assertEquals("com.braletor.engine_common.SdkImpl.MiddleWXEntryActivity", info.targetActivity);
        assertTrue(info.exported);
    }

    @Test
    public void roleGameAndPayEventsReachTheServer() throws Exception {
        String host = "api.sample.example";
        // Baselines are taken for each event id before the calls, so events left on the server by
        // earlier tests do not decide the result.
        int roleBefore = serverCount(host, "/v2/events", "113");
        int customBefore = serverCount(host, "/v2/events", "150");
        // count() wraps serverCount and turns its checked exception into an AssertionError, so it
        // can be called inside the waitFor lambda below.
        int[] payBefore = {count(host, "118"), count(host, "115"), count(host, "117")};
        login();
        // Login comes first, so the role and pay reports below are made from a logged-in session.
        JKSdk.roleLogin(7, "role-1", "Hero", 1700000000, 3, 0, 2, 0, 0, 5, "{}", 1);
        JKSdk.customizeEvent(150, "{\"level_name\":\"forest\"}");
        JKSdk.payRequest(7, "role-1", 3, 2, 5, "gem_100", 99, "USD", "order-1", "google", 100);
        JKSdk.paySuccess(7, "role-1", 3, 2, 5, "gem_100", 99, "USD", "order-1", "google", 100);
        JKSdk.payCancel(7, "role-1", 3, 2, 5, "gem_100", 99, "USD", "order-1", "google", 100);
        // Passes only after all five event counts have risen above their baselines. The test
        // checks that each id arrived, not how many times.
        waitFor("events", () -> count(host, "113") > roleBefore && count(host, "150") > customBefore
                && count(host, "118") > payBefore[0] && count(host, "115") > payBefore[1] && count(host, "117") > payBefore[2]);
    }

    @Test
    @Config(instrumentedPackages = "com.evlato.sdk.event") // the session's clock is Robolectric's
    public void aReturnAfterAPauseOfMoreThan30SecondsReportsTheSessionTime() throws Exception {
        String host = "api.sample.example";
        int before = count(host, "126");
        ShadowSystemClock.advanceBy(Duration.ofSeconds(25));
        JKSdk.onPause(activity);
        idle();
        // the 25 s played, which the report carries
        assertEquals(25000, com.evlato.sdk.utils.PrefsUtils.getInt(activity, "TOTAL_TIME"));
        // The 40 s gap exceeds the 30 s threshold in the test name, so the resume that follows
        // must produce a report.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(40));
        JKSdk.onResume(activity);
        // Waits for exactly one new report for event 126, checked with an equality against before
        // + 1.
        waitFor("session report", () -> count(host, "126") == before + 1);
    }

    @Test
    public void customEventsAndTheRegisterAndPurchaseBroadcastsReachTheTrackers() throws Exception {
        // Clears the log so each contains check below sees only what these calls and broadcasts
        // produced.
        ShadowLog.clear();
        JKSdk.appflyerCustomEvent("level_up", "{\"level\":\"3\"}");
        JKSdk.firebaseAnalyticsCustomEvent("level_up", "{\"level\":\"3\"}");
        JKSdk.facebookCustomEvent("level_up", "{\"level\":\"3\"}");
        Application app = RuntimeEnvironment.getApplication();
        // Both broadcasts are limited to the app's own package, so only its receivers get them.
        // The register broadcast carries the login type "guest".
        app.sendBroadcast(new Intent("com.bradedex.action.register").setPackage(app.getPackageName())
                .putExtra("login_type", "guest"));
        // The purchase broadcast carries one item at 99 in USD, marked successful. It must appear
        // as af_purchase in AppsFlyer and as purchase in Firebase.
        app.sendBroadcast(new Intent("com.bradedex.action.purchase").setPackage(app.getPackageName())
                .putExtra("content_id", "security.gems.60").putExtra("content_num", 1).putExtra("currency", "USD")
                .putExtra("currency_amount", 99).putExtra("is_success", true));
        idle();
        // For each tracker, the custom event and both broadcasts must show up as names in its log.
        // Order is not checked.
        String af = logs("AppsFlyerLib");
        assertTrue(af, af.contains("logEvent level_up"));
        assertTrue(af, af.contains("af_complete_registration"));
        assertTrue(af, af.contains("af_purchase"));
        String fa = logs("FirebaseAnalytics");
        assertTrue(fa, fa.contains("logEvent level_up"));
        assertTrue(fa, fa.contains("sign_up"));
        assertTrue(fa, fa.contains("purchase"));
        String fb = logs("AppEventsLogger");
        assertTrue(fb, fb.contains("level_up"));
    }

    /**
     * Fixes the path to /v2/events and rethrows any failure as an AssertionError, so callers and
     * lambdas need not handle checked exceptions.
     */
    private static int count(String host, String eventId) {
        try {
            return serverCount(host, "/v2/events", eventId);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Joins every message logged under the tag, one per line, and returns an empty string when
     * there are none. Callers check with contains, which matches anywhere in the joined text.
     */
    private static String logs(String tag) {
        StringBuilder sb = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            sb.append(item.msg).append('\n');
        }
        return sb.toString();
    }

    @Test
    public void adsFetchShowAndCloseReachTheAdListener() throws Exception {
        List<String> ads = new ArrayList<>();
        JKSdk.initAd(activity, "server-1");
        JKSdk.setAdListener(new AdListener() {
            @Override public void loadSuccess(String type) { ads.add("load:" + type); }
            @Override public void loadFail(String type) { ads.add("loadFail:" + type); }
            @Override public void showSuccess(String type, String config) { ads.add("show:" + type); }
            @Override public void showComplete(String type) { ads.add("complete:" + type); }
            @Override public void showFail(String type) { ads.add("showFail:" + type); }
            @Override public void adClicked(String type) { ads.add("click:" + type); }
            @Override public void adClosed(String type, boolean complete) { ads.add("close:" + type + ":" + complete); }
        });
        JKSdk.setAdConfigLoadListener(new AdConfigLoadListener() {
            @Override public void onSuccess(String config) { ads.add("config"); }
            @Override public void onFail(String msg) { ads.add("configFail"); }
        });
        // Runs the ad config load first, so "config" is the first entry before any ad calls are
        // queued.
        idle();
        JKSdk.fetchBannerAd("home");
        JKSdk.showBannerAd(activity, 80, "home");
        // Passing false hides the banner, which produces "close:banner:false".
        JKSdk.isShowBannerAd(false, "home");
        JKSdk.fetchInterAd("stage");
        JKSdk.showInterAd("stage");
        // showRewardAd is called before any fetch, which produces "showFail:reward". After
        // fetchRewardAd, the second show plays through and closes with complete set to true.
        JKSdk.showRewardAd("chest");
        JKSdk.fetchRewardAd("chest");
        JKSdk.showRewardAd("chest");
        idle();
        assertEquals(java.util.Arrays.asList("config",
                "load:banner", "show:banner", "close:banner:false",
                "load:interstitial", "show:interstitial", "close:interstitial:false",
                "showFail:reward",
                "load:reward", "show:reward", "complete:reward", "close:reward:true"), ads);
        // The completed reward ad is also reported to AppsFlyer under a name that combines the ad
        // kind and the placement "chest".
        assertTrue(logs("AppsFlyerLib").contains("ads_Rewarded_chest"));
    }

    @Test
    public void googleFacebookAndTwitterShareGoThroughTheShareSheetToTheShareListener() throws Exception {
        // Registers an app that accepts ACTION_SEND with text/plain, so the Facebook share finds a
        // target. It is removed again before the Twitter share.
        ComponentName target = new ComponentName("com.facebook.katana", "com.facebook.ShareActivity");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(target);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("text/plain");
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(target, filter);
        List<String> shares = new ArrayList<>();
        JKSdk.setOverseasShareListener(new OverseasShareListener() {
            @Override public void onSuccess() { shares.add("success"); }
            @Override public void onCancel() { shares.add("cancel"); }
            @Override public void onError() { shares.add("error"); }
        });

        JKSdk.facebookShare("Security", "https://game.example/invite");
        // The share opens a chooser. The actual send intent is carried in its EXTRA_INTENT, and
        // that intent must be addressed to the Facebook package and carry the link as its text.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.facebook.katana", send.getPackage());
        assertEquals("https://game.example/invite", send.getStringExtra(Intent.EXTRA_TEXT));
        // The result is fed back with FirebaseShare.REQUEST_SHARE and RESULT_OK, which must reach
        // the share listener as "success".
        JKSdk.onActivityResult(activity, com.quanorix.firebaselib.share.FirebaseShare.REQUEST_SHARE, Activity.RESULT_OK, null);
        // Google share offers every app that takes text; the sheet closed with no choice is a cancel
        JKSdk.googleShare("Security", "", "https://game.example/invite");
        send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // No package is set on the send intent, so the chooser lists every app that takes text.
        assertEquals(null, send.getPackage());
        JKSdk.onActivityResult(activity, com.quanorix.firebaselib.share.FirebaseShare.REQUEST_SHARE, Activity.RESULT_CANCELED, null);
        // Twitter is not installed, and nothing else takes text: the share fails
        shadowOf(activity.getPackageManager()).removeActivity(target);
        JKSdk.twitterShare("Security", "", "https://game.example/invite");
        idle();
        // The three shares must report success, cancel and error, in that order, one callback
        // each.
        assertEquals(java.util.Arrays.asList("success", "cancel", "error"), shares);
    }

    @Test
    public void friendListAnswersTheFacebookFriends() throws Exception {
        login();
        com.evlato.sdk.TrackSDK.getFacebookLoginer().signIn(activity);
        // Takes the sign-in page started for a result and returns RESULT_OK with that page's own
        // intent and request code, completing sign-in.
        ShadowActivity.IntentForResult page = shadowOf(activity).getNextStartedActivityForResult();
        com.evlato.sdk.TrackSDK.getFacebookLoginer().onActivityResult(page.requestCode, Activity.RESULT_OK, page.intent);
        waitFor("facebook sign-in", () -> com.facebook.AccessToken.getCurrentAccessToken() != null);
        idle();
        // Adds friend id 4242, which the first answer must list as the id of its first entry.
        com.facebook.GraphRequest.addFriend("4242", "Ann");
        List<String> friends = new ArrayList<>();
        JKSdk.getFriendList(new IGameFriendsListener() {
            @Override public void onCompleted(String data) { friends.add(data); }
            @Override public void onError(String error) { friends.add("error:" + error); }
        });
        waitFor("friends", () -> !friends.isEmpty());
        assertTrue(friends.get(0), new JSONObject(friends.get(0)).getJSONArray("data").getJSONObject(0)
                .getString("id").startsWith("4242"));

        // signed out of Facebook before the answer: the request fails and the game hears it
        JKSdk.getFriendList(new IGameFriendsListener() {
            @Override public void onCompleted(String data) { friends.add(data); }
            @Override public void onError(String error) { friends.add("error:" + error); }
        });
        // The log-out is issued right after the second request, so that request must end in
        // onError, stored as "error:" at index 1.
        com.facebook.login.LoginManager.getInstance().logOut();
        waitFor("friends failed", () -> friends.size() > 1);
        assertTrue(friends.get(1), friends.get(1).startsWith("error:"));
    }

    @Test
    public void locationAnswersTheLastKnownPositionUntilStopped() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Both location permissions are granted, and the same last-known fix is set for the GPS
        // and network providers, so either provider answers 48.85, 2.35.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(48.85);
        here.setLongitude(2.35);
        here.setTime(System.currentTimeMillis());
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
        List<String> places = new ArrayList<>();
        JKSdk.initMap(new MapEventListener() {
            @Override public void onLocation(String data) { places.add(data); }
        });
        // After startLocation, the first answer must carry the seeded coordinates, checked to
        // within 1e-6.
        JKSdk.startLocation(1, true, 1000, 1, true, false, false, 3000, false, true, false, 0);
        waitFor("location", () -> !places.isEmpty());
        JSONObject at = new JSONObject(places.get(0));
        assertEquals(48.85, at.getDouble("latitude"), 1e-6);
        assertEquals(2.35, at.getDouble("longitude"), 1e-6);
        JKSdk.stopLocation();
        // Clears the list after stopping, so any later entry can only come from an update
        // delivered after stopLocation.
        places.clear();
        Location moved = new Location(LocationManager.GPS_PROVIDER);
        moved.setLatitude(1);
        moved.setLongitude(1);
        // A new fix is pushed after stopping. It must not reach the listener, so the list stays
        // empty.
        shadowOf(lm).simulateLocation(moved);
        idle();
        assertTrue(places.isEmpty());
    }

    @Test
    public void pushRegistersXinGeUMengAndFirebaseAndHandsOnMessages() throws Exception {
        List<String> push = new ArrayList<>();
        JKSdk.initPush();
        JKSdk.setPushListener(new PushListener() {
            @Override public void onRegisterSuccess(String token) { push.add("token:" + token); }
            @Override public void onRegisterFail(String message) { push.add("fail:" + message); }
            @Override public void onMessage(String message) { push.add("message:" + message); }
        });
        idle();
        // idle() lets registration finish. Exactly three token callbacks are expected, one per
        // push service in the test name.
        assertEquals(push.toString(), 3, push.size());
        for (String p : push) {
            // "token:" is 6 characters, so a length over 10 means each token has at least 5
            // characters.
            assertTrue(p, p.startsWith("token:") && p.length() > 10);
        }
        Application app = RuntimeEnvironment.getApplication();
        // The XinGe message arrives as a broadcast limited to the app's own package, and its
        // content is passed on as plain text.
        app.sendBroadcast(new Intent(XinGePushManager.ACTION_MESSAGE).setPackage(app.getPackageName())
                .putExtra(XinGePushManager.EXTRA_CONTENT, "xinge hello"));
        Bundle data = new Bundle();
        data.putString("body", "fcm hello");
        // Creates MessagingService through Robolectric and hands it a message built from a Bundle.
        // The listener must receive the message data as JSON, for example {"body":"fcm hello"}.
        Robolectric.buildService(MessagingService.class).create().get().onMessageReceived(new RemoteMessage(data));
        idle();
        assertTrue(push.toString(), push.contains("message:xinge hello"));
        assertTrue(push.toString(), push.contains("message:{\"body\":\"fcm hello\"}"));
    }

    @Test
    public void customServiceKeepsTicketsAndAnswersFaqs() throws Exception {
        login();
        List<String> css = new ArrayList<>();
        JKSdk.addCustomServiceListener(new AddCustomServiceListener() {
            @Override public void onSuccess(int type, String data) { css.add(type + ":" + data); }
            @Override public void onFail(int code, String msg) { css.add("fail" + code + ":" + msg); }
        });
        // setConfig gives the role details used by the customer-service calls. It is not counted
        // among the seven expected answers.
        JKSdk.setConfig("role-1", "Hero", 7);
        JKSdk.getFaqTypeList();
        JKSdk.faqSearchByContent("refund", 1, 10);
        JKSdk.createTicket(TicketType.PAYMENT, "gems missing", ContactType.EMAIL, "");
        JKSdk.getTicketList(1, 10);
        JKSdk.ticketReply(1, "order cp-1");
        JKSdk.getTicketMsgList(1, 1, 10);
        JKSdk.openAlbum();
        idle();
        // Each of the seven requests after setConfig must answer exactly once, and the index
        // checks below assume the answers arrive in call order.
        assertEquals(css.toString(), 7, css.size());
        // Each entry is "type:data", and substring(2) drops a one-digit type and its colon before
        // the data is parsed.
        assertEquals(4, new JSONObject(css.get(0).substring(2)).getJSONArray("list").length());
        assertEquals("Refund", new JSONObject(css.get(1).substring(2)).getJSONArray("list").getJSONObject(0).getString("title"));
        // The id of the new ticket must be the first entry of the ticket list that follows. The
        // reply answer at index 4 is not inspected.
        int ticket = new JSONObject(css.get(2).substring(2)).getInt("ticket_id");
        assertEquals(ticket, new JSONObject(css.get(3).substring(2)).getJSONArray("list").getJSONObject(0).getInt("ticket_id"));
        assertEquals(2, new JSONObject(css.get(5).substring(2)).getInt("total"));
        // The answer to openAlbum must come with type 5.
        assertTrue(css.get(6), css.get(6).startsWith("5:"));
    }

    @Test
    public void phoneNotchAndConfigInfoAreAnswered() throws Exception {
        JSONObject phone = new JSONObject(JKSdk.getPhoneMessages());
        assertTrue(phone.toString(), phone.length() > 0);
        assertNotNull(JKSdk.getPhoneNotchInfo());
        // The shipped config must report platform_id "1".
        assertEquals("1", new JSONObject(JKSdk.getConfigKeys()).getString("platform_id"));
    }

    @Test
    public void goToWebOpensThePage() throws Exception {
        // The page must be opened as an activity started from the application context once queued
        // work has run.
        JKSdk.goToWeb("https://game.example/news", 0);
        idle();
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(web);
    }

    @Test
    public void abTestVersionReachesTheGame() throws Exception {
        // Login comes first, before the A/B test version is requested. The test only requires a
        // non-null answer.
        login();
        List<String> ab = new ArrayList<>();
        JKSdk.setAbTestInfoListener(new ABTestInfoListener() {
            @Override public void callback(String info) { ab.add(info); }
        });
        JKSdk.getABTestVersion();
        waitFor("ab test", () -> !ab.isEmpty());
        assertNotNull(ab.get(0));
    }

    @Test
    public void screenshotRequestGivesTheGameAPathAndTheCaptureGoesBack() throws Exception {
        List<String> paths = new ArrayList<>();
        List<Object> completed = new ArrayList<>();
        JKSdk.setCaptureScreenAction(new CaptureScreenAction() {
            @Override public void captureScreen(String path) { paths.add(path); }
        });
        EventBus.getInstance().addListener(1015, (id, data) -> completed.add(data));
        // a channel asks for a screenshot
        EventBus.getInstance().fireEvent(-5000);
        idle();
        assertEquals(1, paths.size());
        assertTrue(paths.get(0), paths.get(0).endsWith("/h5/m9you/laya_m9you.jpg"));
        // Reporting the capture back must fire event 1015 with that same path. assertEquals
        // compares the two lists element by element, so the event data must equal the path string.
        JKSdk.getCaptureScreenCompleted(paths.get(0));
        idle();
        assertEquals(paths, completed);
    }

    @Test
    public void aliyunLogIsSentToTheLogEndpoint() throws Exception {
        String host = "log.gamesdk.example";
        // Takes a baseline count for the store path "sdk-log/game_topic" on the log host, so
        // earlier uploads do not satisfy the wait.
        int before = serverCount(host, "/logstores", "sdk-log/game_topic");
        // key, project and region: the log goes to https://<project>.<region host>/logstores/<store>/track
        JKSdk.initAliyunParameter("ak-test", "log", "https://gamesdk.example");
        // The store "sdk-log" and topic "game_topic" combine into the path that is counted above.
        JKSdk.sendAliyun("level", "{\"level\":3}", "sdk-log", "game_topic", "device");
        // The exception is wrapped inline here, because count() is fixed to /v2/events and cannot
        // read the /logstores path.
        waitFor("log upload", () -> {
            try {
                return serverCount(host, "/logstores", "sdk-log/game_topic") > before;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }
}
