/*
 * Checks single rules the account flows depend on. These include how EventBus2 matches posts to
 * subscriber methods by tag and payload type, and how it moves worker-thread posts onto the main
 * thread. Others cover how an expired stored token leads to the login screen rather than a login,
 * how a channel login with no uid fails, and how one of two step events is kept out of the store.
 * The last two cover how a failed payment verification and held third-login logs go out after the
 * next login. Each test starts from CoreTestEnv.reset, and those that need the SDK call init and
 * startActivity first.
 */
package com.evlato.sdk;

import static com.evlato.sdk.CoreTestEnv.init;
import static com.evlato.sdk.CoreTestEnv.serverCount;
import static com.evlato.sdk.CoreTestEnv.startActivity;
import static com.evlato.sdk.CoreTestEnv.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.evlato.sdk.account.UserInfo2;
import com.evlato.sdk.eventbus.EventBus2;
import com.evlato.sdk.eventbus.Subscribe;
import com.evlato.sdk.eventbus.ThreadMode;
import com.evlato.sdk.ui.activity.WebBrowsingActivity;
import com.evlato.sdk.utils.PrefsUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The rules, branches and error paths the account SDK's jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {
    /**
     * Shared by the tests that need the host's login answers.
     */
    private final CoreTestEnv.LoginRecorder login = new CoreTestEnv.LoginRecorder();

    @Before
    public void setUp() throws Exception {
        CoreTestEnv.reset();
    }

    /** A subscriber as the SDK's classes write them: the method name is the tag. */
    public static class Subscriber {
        /**
         * Synchronized so that a call from a thread other than the test's can add to it while the
         * test reads.
         */
        final List<String> heard = Collections.synchronizedList(new ArrayList<>());

        /**
         * Two methods share the name doLoginAnonymous, one with no argument and one taking an
         * Integer. The test shows the bus chooses between them by payload.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void doLoginAnonymous() {
            heard.add("tag");
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void doLoginAnonymous(Integer type) {
            heard.add("int:" + type);
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void loginFail(UserInfo2 info) {
            // The thread check lets the test show that a post from a worker thread is run on the
            // main looper.
            heard.add("fail:" + info.getCode() + (Looper.myLooper() == Looper.getMainLooper() ? ":main" : ":worker"));
        }
    }

    @Test
    public void busDeliversByTagAndPayloadOnTheMainThread() throws Exception {
        Subscriber subscriber = new Subscriber();
        EventBus2.getDefault().register(subscriber);

        // With no payload, only the no-argument method hears this post.
        EventBus2.getDefault().post("doLoginAnonymous");
        // getInstance reaches the same subscriber as getDefault, as the "int:3" entry proves.
        EventBus2.getInstance().post(3, "doLoginAnonymous");
        // A String payload fits neither method of that name and is dropped without an error.
        EventBus2.getDefault().post("not an Integer", "doLoginAnonymous");
        // loginFail has only a UserInfo2 method, so the bare tag finds no match.
        EventBus2.getDefault().post("loginFail");
        // Of the four posts only two are heard, and both before post returns, since no idle runs
        // between them.
        assertEquals(List.of("tag", "int:3"), subscriber.heard);

        Thread worker = new Thread(() -> EventBus2.getDefault().post(new UserInfo2(1102, "wrong"), "loginFail"));
        worker.start();
        worker.join();
        // The worker's post waits in the main looper's queue, and idle runs it there, giving
        // ":main".
        CoreTestEnv.idle();
        assertEquals("fail:1102:main", subscriber.heard.get(2));

        EventBus2.getDefault().unregister(subscriber);
        // After unregister nothing is delivered, so the count stays at three.
        EventBus2.getDefault().postTag("doLoginAnonymous");
        assertEquals(3, subscriber.heard.size());
    }

    @Test
    public void expiredTokenOpensTheLoginScreenInsteadOfLoggingIn() throws Exception {
        Application app = init(false);
        Initialization.setLoginListener(login);
        startActivity();
        EventBus2.getDefault().post(new UserInfo2().setAccountName("old" + System.nanoTime())
                .setAccountPassword("secret1").setAccountType(4), "registerAccount");
        waitFor("register", () -> !login.events.isEmpty());
        // The expiry is set one second in the past, in epoch seconds, so the next start finds an
        // expired token.
        PrefsUtils.putLong(app, "TOKEN_SURVIVAL_TIME", System.currentTimeMillis() / 1000 - 1);

        CoreTestEnv.reset();
        login.events.clear();
        init(false);
        Initialization.setLoginListener(login);
        Activity activity = startActivity();
        Initialization.showLogin(activity);
        // A single idle is enough because the test expects the screen to open without any server
        // answer.
        CoreTestEnv.idle();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebBrowsingActivity.class.getName(), started.getComponent().getClassName());
        // A default of -1 makes a missing dialog_id fail the check; the value expected is 0.
        assertEquals(0, started.getIntExtra("dialog_id", -1));
        // The host's listener hears neither a login nor an error.
        assertTrue(login.events.isEmpty());
    }

    @Test
    public void channelLoginWithoutAUserAnswersOnFail() throws Exception {
        init(false);
        startActivity();
        // Zero means no answer yet. onSuccess writes -100 so that a success fails the later check
        // instead of looking like no answer.
        final int[] code = new int[1];
        Initialization.setThirdLoginListener(new com.quanorix.listener.ThirdLoginListener() {
            @Override
            public void onSuccess(int c, String message) {
                code[0] = -100;
            }

            @Override
            public void onFail(int c, String message) {
                code[0] = c;
            }
        });
        // extra_str is an empty object, so neither uid nor token is present, and the SDK is
        // expected to answer onFail with 1001.
        Initialization.loginThirdAccount("{\"account_type\":20001,\"extra_str\":\"{}\",\"extra_str_type\":0}");
        waitFor("answer", () -> code[0] != 0);
        assertEquals(1001, code[0]);
    }

    @Test
    public void eventWithTheWrongNumberOfValuesIsDropped() throws Exception {
        Application app = init(false);
        startActivity();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With no active network, events stay in local storage, where storedEvents can count them.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        // startStep passes two values and finishStep three for the same step, and only one of the
        // two may be stored.
        Initialization.startStep(1, "tutorial");
        Initialization.finishStep(1, "tutorial", 30);
        waitFor("stored step", () -> EventJobsTest.storedEvents(app) >= 1);
        // The sleep and idle give any later store time to happen, and the count must still be one
        // afterwards.
        Thread.sleep(200);
        CoreTestEnv.idle();
        assertEquals(1, EventJobsTest.storedEvents(app));
        // Puts back the network info read at the start.
        shadowOf(connectivity).setActiveNetworkInfo(online);
    }

    @Test
    public void failedChannelVerificationIsRetriedAfterTheNextLogin() throws Exception {
        Application app = init(false);
        Initialization.setLoginListener(login);
        final List<String> created = new ArrayList<>();
        Initialization.setCreateOrderListener(new CreateOrderListener() {
            @Override
            public void onSuccess(int statusCode, String msg) {
                created.add(msg);
            }

            @Override
            public void onFail(int statusCode, String msg) {
            }
        });
        Activity activity = startActivity();
        EventBus2.getDefault().post(new UserInfo2().setAccountName("retry" + System.nanoTime())
                .setAccountPassword("secret1").setAccountType(4), "registerAccount");
        waitFor("login", () -> !login.events.isEmpty());
        // Places an order as the host would. The order listener's message is JSON carrying
        // order_id, parsed below.
        Initialization.launchPurchase("gem_500", "cp-1", "", 499, "USD", 1, "1", "d1", "role-1", 1, 1, 2, "7", "google");
        waitFor("order", () -> !created.isEmpty());
        String orderId = new org.json.JSONObject(created.get(0)).getString("order_id");

        // the channel has not confirmed yet: the verification fails and is kept
        Initialization.commonPayVerify("{\"JK_PAY_TYPE\":2,\"pay_verify_order_id\":\"" + orderId + "\"}");
        android.content.SharedPreferences pending = app.getSharedPreferences("HWPayShare", Context.MODE_PRIVATE);
        waitFor("kept verification", () -> pending.getString("payverifyfailure", "").contains(orderId));

        // Marks the order as paid on the server, the same call CoreTestEnv.channelConfirms makes,
        // so the retry can succeed.
        java.net.HttpURLConnection c = (java.net.HttpURLConnection)
                new java.net.URL("https://api.gamesdk.example/__channel_paid").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.getOutputStream().write(("{\"order_id\":\"" + orderId + "\"}").getBytes());
        // If this were not 200, the retry would fail again and the last wait would time out.
        assertEquals(200, c.getResponseCode());

        login.events.clear();
        // The retry runs on the next login, so showLogin sets it off. The order then leaves the
        // held list once verification succeeds.
        Initialization.showLogin(activity);
        waitFor("next login", () -> !login.events.isEmpty());
        waitFor("verification retried", () -> !pending.getString("payverifyfailure", "").contains(orderId));
    }

    @Test
    public void thirdLoginErrorLogsWaitForTheNextLogin() throws Exception {
        init(false);
        Initialization.setLoginListener(login);
        startActivity();
        // The count is read before and after, so uploads made by earlier tests do not matter.
        String host = "security.log.gamesdk.example";
        int before = serverCount(host, "/logstores", "sdk-log/third_login");

        // Two third-login log events are recorded while no one is logged in, and none may be
        // uploaded yet.
        Initialization.customizeEvent(180, System.currentTimeMillis() / 1000);
        Initialization.customizeEvent(182, "{\"time\":\"" + System.currentTimeMillis() / 1000 + "\",\"error\":\"cancelled\"}");
        CoreTestEnv.idle();
        // After idling and a short sleep, the count must be unchanged.
        Thread.sleep(300);
        assertEquals(before, serverCount(host, "/logstores", "sdk-log/third_login"));

        EventBus2.getDefault().post(new UserInfo2().setAccountName("logs" + System.nanoTime())
                .setAccountPassword("secret1").setAccountType(4), "registerAccount");
        waitFor("login", () -> !login.events.isEmpty());
        // serverCount throws when its request fails. The lambda treats that as not yet, so polling
        // continues until the count is exactly one above the start.
        waitFor("log upload", () -> {
            try {
                return serverCount(host, "/logstores", "sdk-log/third_login") == before + 1;
            } catch (Exception e) {
                return false;
            }
        });
    }
}
