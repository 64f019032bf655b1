/*
 * Covers SDK calls that fit no other test class: AB test versions, AppsFlyer id binding, device
 * and notch info with role data, Facebook events and friends, log upload and crash capture. setUp
 * resets CoreTestEnv, starts the SDK, attaches a LoginRecorder and starts the activity each test
 * uses; tests that need an account call loginAccount first. Server effects are polled until they
 * change, and counts taken beforehand make the expected result one more than the starting value.
 */
package com.evlato.sdk;

import static com.evlato.sdk.CoreTestEnv.init;
import static com.evlato.sdk.CoreTestEnv.serverCount;
import static com.evlato.sdk.CoreTestEnv.startActivity;
import static com.evlato.sdk.CoreTestEnv.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import com.evlato.sdk.account.UserInfo2;
import com.evlato.sdk.eventbus.EventBus2;
import com.facebook.GraphRequest;
import com.quanorix.firebaselib.event.GameFriendsProvider;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/** AB test, AppsFlyer id, device and notch info, Facebook events and friends, crash capture, log upload. */
@RunWith(RobolectricTestRunner.class)
public class MiscJobsTest {
    /**
     * Records login callbacks; loginAccount waits on its events list.
     */
    private final CoreTestEnv.LoginRecorder login = new CoreTestEnv.LoginRecorder();
    private Application app;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        CoreTestEnv.reset();
        app = init(false);
        Initialization.setLoginListener(login);
        // The started activity is kept for the Facebook sign-in page and the crash test's login
        // screen.
        activity = startActivity();
    }

    /**
     * Registers a fresh account, unique by nanoTime, and waits until the login listener records an
     * event.
     */
    private void loginAccount() throws Exception {
        EventBus2.getDefault().post(new UserInfo2().setAccountName("misc" + System.nanoTime())
                .setAccountPassword("secret1").setAccountType(4), "registerAccount");
        waitFor("login", () -> !login.events.isEmpty());
    }

    @Test
    public void abTestVersionsReachTheListener() throws Exception {
        loginAccount();
        // A one-element array lets the listener lambda hand its value back to the test thread.
        final String[] versions = new String[1];
        Initialization.setABTestLoadListener(v -> versions[0] = v);

        // The listener is set before the request, so the answer cannot arrive unobserved.
        Initialization.getABTestVersion();
        waitFor("AB test", () -> versions[0] != null);

        // The version string is JSON whose experiment_infos array the server fills with two
        // entries.
        JSONArray experiments = new JSONObject(versions[0]).getJSONArray("experiment_infos");
        assertEquals(2, experiments.length());
    }

    @Test
    public void appsFlyerIdIsBoundToTheDevice() throws Exception {
        // A nanoTime suffix keeps an id bound by an earlier run from satisfying the wait.
        String id = "af-" + System.nanoTime();
        Initialization.uploadAppsFlyerId(id);
        waitFor("AppsFlyer bind", () -> boundAppsFlyerIds().contains(id));
    }

    /**
     * Reads the server's list of bound ids as text; any failure gives an empty string, so the poll
     * keeps waiting instead of throwing.
     */
    private static String boundAppsFlyerIds() {
        try (InputStream in = new URL("https://api.gamesdk.example/__appsflyer").openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    @Test
    public void deviceAndNotchInfoDescribeThisDeviceAndRole() throws Exception {
        // The device info is a JSON string carrying app id 1001 and this app's own package name.
        JSONObject device = new JSONObject(Initialization.getPhoneMessages());
        assertEquals(1001, device.getInt("app_id"));
        assertEquals(app.getPackageName(), device.getString("pkg_name"));

        JSONObject notch = new JSONObject(Initialization.getPhoneNotchInfo());
        assertTrue(notch.getInt("screen_width") > 0);
        // The test device reports a positive screen width and no notch.
        assertFalse(notch.getBoolean("is_notch_screen"));

        // The numeric slots take distinct values (12, 3, 4, 5, 600, 2), so the map checks below
        // show which slot lands in which key; getAllData hands them back as strings.
        Initialization.roleLogin(7, "role-9", "Mage", 1700000000, 12, 3, 4, 5, 600, 8, "{\"gold\":1}", 2);
        Map<String, String> all = TrackSDK.getAllData();
        assertEquals("7", all.get("serverId"));
        assertEquals("role-9", all.get("roleId"));
        assertEquals("12", all.get("roleLevel"));
        assertEquals("3", all.get("vipRemain"));
        assertEquals("4", all.get("vipLevel"));
        assertEquals("5", all.get("svipRemain"));
        assertEquals("600", all.get("historyRecharge"));
        assertEquals("{\"gold\":1}", all.get("currencyBalanceInfo"));
        assertEquals("2", all.get("vipType"));
    }

    @Test
    public void facebookEventsAreLoggedAndFriendsListed() throws Exception {
        Initialization.logEvent("level_up");
        Initialization.logPurchase(0.99, "USD");
        // Facebook app events are written under the AppEventsLogger log tag, which ShadowLog keeps
        // for the test to search.
        assertTrue(ShadowLog.getLogsForTag("AppEventsLogger").stream().anyMatch(l -> l.msg.startsWith("level_up")));
        assertTrue(ShadowLog.getLogsForTag("AppEventsLogger").stream().anyMatch(l -> l.msg.startsWith("purchase 0.99 USD")));

        final String[] friends = new String[1];
        // Sign-in opens a page for result; passing that page's intent back with RESULT_OK
        // completes the Facebook login.
        TrackSDK.getFacebookLoginer().signIn(activity);
        ShadowActivity.IntentForResult page = shadowOf(activity).getNextStartedActivityForResult();
        TrackSDK.getFacebookLoginer().onActivityResult(page.requestCode, Activity.RESULT_OK, page.intent);
        waitFor("facebook sign-in", () -> com.facebook.AccessToken.getCurrentAccessToken() != null);
        CoreTestEnv.idle();
        // The friend is added before the request; the listed id becomes "4242_6", the friend id
        // joined with 6, the account type this document's Facebook tests use.
        GraphRequest.addFriend("4242", "Ann");
        Initialization.getFriends(new GameFriendsProvider.OnGameFriendsListener() {
            @Override
            public void onCompleted(String s) {
                friends[0] = s;
            }

            @Override
            public void onError(String s) {
                // An error also ends the wait, but its "error:" text is not JSON, so the parse
                // below fails the test.
                friends[0] = "error:" + s;
            }
        });
        waitFor("friends", () -> friends[0] != null);
        JSONArray data = new JSONObject(friends[0]).getJSONArray("data");
        assertEquals("4242_6", data.getJSONObject(0).getString("id"));
    }

    @Test
    public void logsGoToTheLogProject() throws Exception {
        // Entries already under sdk-log/sdk-test on the log host, taken before sending.
        int before = serverCount("security.log.gamesdk.example", "/logstores", "sdk-log/sdk-test");
        // "sdk-test", the fourth argument, is the name that appears in the counted store
        // "sdk-log/sdk-test".
        Initialization.sendAliyun("json", "{\"step\":\"login\"}", "", "sdk-test", "android");
        waitFor("log upload",
                () -> count("security.log.gamesdk.example", "/logstores", "sdk-log/sdk-test") == before + 1);
    }

    /**
     * Wraps serverCount for polling: a failed read gives -1, which never equals a count plus one,
     * so the wait simply goes on.
     */
    private static int count(String host, String route, String what) {
        try {
            return serverCount(host, route, what);
        } catch (Exception e) {
            return -1;
        }
    }

    @Test
    public void crashIsKeptAndUploadedAfterTheNextLogin() throws Exception {
        loginAccount();
        int before = serverCount("api.sdk.example", "/v2/events", "123");
        SecurityManager previous = System.getSecurityManager();
        // Throwing on exit lets the test catch the crash handler's process exit instead of losing
        // the JVM; every other permission check is allowed.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(java.security.Permission perm) {
            }
        });
        try {
            CoreTestEnv.sdkCrashHandler.uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        } catch (SecurityException expected) {
            // the handler ends the process after saving the crash
        } finally {
            // Restored in finally so later tests run under the previous manager whether or not the
            // exception came.
            System.setSecurityManager(previous);
        }

        // Showing the login screen starts the next session, after which the saved crash is
        // expected as one more event 123.
        Initialization.showLogin(activity);
        waitFor("crash upload", () -> count("api.sdk.example", "/v2/events", "123") == before + 1);
    }
}
