/*
 * Runs the SDK's account flows end to end on Robolectric. CoreTestEnv.reset clears the SDK's
 * static state before each test, init starts the SDK, and startActivity hands it a live activity.
 * waitFor then drives the main looper until answers from worker threads arrive. Logins start
 * either through Initialization or by posting a UserInfo2 on EventBus2 under a tag such as
 * registerAccount or loginAccount. Results are read in arrival order from the LoginRecorder's
 * events list. Restart tests call reset and init again on the same Application, so stored
 * preferences carry over while in-memory state does not.
 */
package com.evlato.sdk;

import static com.evlato.sdk.CoreTestEnv.init;
import static com.evlato.sdk.CoreTestEnv.serverCount;
import static com.evlato.sdk.CoreTestEnv.startActivity;
import static com.evlato.sdk.CoreTestEnv.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.evlato.sdk.account.UserInfo2;
import com.evlato.sdk.eventbus.EventBus2;
import com.evlato.sdk.utils.DeviceInfo;
import com.evlato.sdk.utils.PrefsUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The account jobs of the account SDK, through Initialization as UserCenterForeign calls it, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * JUnit makes a new instance per test, but the restart tests keep this one object across both
     * starts, so they clear its events themselves.
     */
    private final CoreTestEnv.LoginRecorder listener = new CoreTestEnv.LoginRecorder();

    @Before
    public void setUp() throws Exception {
        // Without this, singletons left by an earlier test would still hold that test's context
        // and listeners.
        CoreTestEnv.reset();
    }

    @Test
    public void initActivatesTheDeviceAndReportsAppStart() throws Exception {
        Application app = init(false);
        // waitFor fails the test after 40 seconds if the preference never turns true.
        waitFor("activation", () -> PrefsUtils.getBoolean(app, "isActivation"));
        // app-init's answer carries the device's register data, which the SDK keeps for its reports
        waitFor("app-init", () -> DeviceInfo.getRegisterDeviceId() != null);
        assertNotNull(DeviceInfo.getRegisterAppTime());
        // the SDK's public config lands in the preferences the other parts read
        waitFor("public config", () -> "1".equals(PrefsUtils.getString(app, "open_sdk_duration")));
        // This is read without a further wait; it is expected to arrive with the same config that
        // set open_sdk_duration.
        assertEquals(7, PrefsUtils.getInt(app, "mobile_bind_login_alert_interval_day_num"));
    }

    @Test
    public void guestLoginRegistersAGuestAndTellsTheHost() throws Exception {
        // This is the only test here that starts with single stored as "1". Under that setting,
        // showLogin is expected to answer with a guest login.
        Application app = init(true);
        Initialization.setLoginListener(listener);
        Activity activity = startActivity();

        Initialization.showLogin(activity);
        waitFor("guest login", () -> !listener.events.isEmpty());

        // LoginRecorder records "login:" plus the mode the SDK passes, so a guest login shows as
        // login:guest.
        assertEquals("login:guest", listener.events.get(0));
        assertEquals(1, listener.accountType);
        assertNotNull(listener.token);
        // A non-empty oauth preference shows the login was saved for later starts.
        assertFalse(PrefsUtils.getString(app, "oauth").isEmpty());
    }

    @Test
    public void accountRegisterThenLoginAndAWrongPasswordAnswersTheError() throws Exception {
        init(false);
        Initialization.setLoginListener(listener);
        startActivity();
        // The nanoTime suffix gives each run a name not used before, so registerAccount does not
        // meet an existing account.
        String name = "player" + System.nanoTime();

        // The bus delivers this post to a subscriber method named registerAccount, with the
        // UserInfo2 as its argument.
        EventBus2.getDefault().post(new UserInfo2().setAccountName(name).setAccountPassword("secret1").setAccountType(4),
                "registerAccount");
        waitFor("register", () -> !listener.events.isEmpty());
        assertEquals("login:bradedex", listener.events.get(0));
        // The openId is kept to show that logging in with the same name and password returns the
        // same account.
        String openId = listener.openId;

        EventBus2.getDefault().post(new UserInfo2().setAccountName(name).setAccountPassword("secret1").setAccountType(4),
                "loginAccount");
        // The wait checks size, not emptiness, because the register answer is still in the list.
        waitFor("login", () -> listener.events.size() >= 2);
        assertEquals("login:bradedex", listener.events.get(1));
        assertEquals(openId, listener.openId);

        EventBus2.getDefault().post(new UserInfo2().setAccountName(name).setAccountPassword("wrong").setAccountType(4),
                "loginAccount");
        waitFor("wrong password", () -> listener.events.size() >= 3);
        // A wrong password reaches the host through onError, recorded as "error:" plus the code.
        assertEquals("error:1102", listener.events.get(2));
    }

    /**
     * Registers a fresh account and waits for the first login event. Callers must have an empty
     * events list beforehand. Otherwise the wait ends at once and openId may still hold an older
     * value.
     */
    private String registerAccount(String name) throws Exception {
        EventBus2.getDefault().post(new UserInfo2().setAccountName(name).setAccountPassword("secret1").setAccountType(4),
                "registerAccount");
        waitFor("register", () -> !listener.events.isEmpty());
        return listener.openId;
    }

    @Test
    public void savedTokenLogsInAgainAfterARestart() throws Exception {
        Application app = init(false);
        Initialization.setLoginListener(listener);
        startActivity();
        String openId = registerAccount("player" + System.nanoTime());

        // a new start of the app with the same stored login
        CoreTestEnv.reset();
        // The same recorder lives on, so events from the first start are cleared before the next
        // wait.
        listener.events.clear();
        init(false);
        Initialization.setLoginListener(listener);
        Activity activity = startActivity();
        // No credentials are given, so the login can only come from what the first start stored.
        Initialization.showLogin(activity);
        waitFor("token login", () -> !listener.events.isEmpty());

        assertEquals("login:bradedex", listener.events.get(0));
        assertEquals(openId, listener.openId);
        // TOKEN_SURVIVAL_TIME is in seconds since the epoch. The check bounds it below now plus 8
        // × 24 × 3600 = 691200 seconds, eight days.
        assertTrue(PrefsUtils.getLong(app, "TOKEN_SURVIVAL_TIME") < System.currentTimeMillis() / 1000 + 8 * 24 * 3600);
    }

    @Test
    public void anAccountLoggedInAfterARestartJoinsTheStoredLoginHistory() throws Exception {
        Application app = init(false);
        Initialization.setLoginListener(listener);
        startActivity();
        String first = "player" + System.nanoTime();
        registerAccount(first);

        CoreTestEnv.reset();
        listener.events.clear();
        init(false);
        Initialization.setLoginListener(listener);
        startActivity();
        String second = "player" + System.nanoTime();
        registerAccount(second);

        // Both names appearing in jk_last_account shows that the history stored before the restart
        // was kept and extended, not replaced.
        String history = PrefsUtils.getString(app, "jk_last_account");
        assertTrue(history, history.contains(first) && history.contains(second));
    }

    @Test
    public void logoutEndsTheSessionAndTellsTheHost() throws Exception {
        init(false);
        Initialization.setLoginListener(listener);
        startActivity();
        registerAccount("player" + System.nanoTime());

        // LoginRecorder records onLogoutSuccess as "logout". contains is used because the register
        // event is already in the list.
        Initialization.logout();
        waitFor("logout", () -> listener.events.contains("logout"));
    }

    @Test
    public void channelLoginAnswersTheThirdLoginListener() throws Exception {
        init(false);
        startActivity();
        // A one-element array lets the anonymous listener hand a result to the test, which polls
        // it through waitFor.
        final String[] result = new String[1];
        Initialization.setThirdLoginListener(new com.quanorix.listener.ThirdLoginListener() {
            @Override
            public void onSuccess(int code, String message) {
                result[0] = "ok:" + message;
            }

            @Override
            public void onFail(int code, String message) {
                result[0] = "fail:" + code;
            }
        });

        String uid = "channel-" + System.nanoTime();
        // extra_str is a JSON object written as a string inside the outer JSON, hence the doubled
        // escaping. The uid is new on each run.
        Initialization.loginThirdAccount("{\"account_type\":20001,\"extra_str\":\"{\\\"uid\\\":\\\"" + uid
                + "\\\",\\\"token\\\":\\\"t1\\\"}\",\"extra_str_type\":0,\"user_change\":1}");
        waitFor("channel login", () -> result[0] != null);

        // On success the message is itself JSON, so the three-character "ok:" prefix is cut off
        // before parsing.
        assertTrue(result[0], result[0].startsWith("ok:"));
        JSONObject answer = new JSONObject(result[0].substring(3));
        assertFalse(answer.getString("open_id").isEmpty());
        assertFalse(answer.getString("access_token").isEmpty());
    }
}
