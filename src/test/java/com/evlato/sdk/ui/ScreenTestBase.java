package com.evlato.sdk.ui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.evlato.sdk.CoreTestEnv;
import com.evlato.sdk.Initialization;
import com.evlato.sdk.R;
import com.evlato.sdk.config2.SdkConfig2;
import com.evlato.sdk.network.HttpCallback;
import com.evlato.sdk.network.HttpClient;
import com.evlato.sdk.network.Request2;
import com.evlato.sdk.oauth.LoginListener;
import com.evlato.sdk.ui.activity.WebBrowsingActivity;
import com.evlato.sdk.utils.CryptoUtils;
import com.evlato.sdk.widget.LoginPanelLayout;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

/**
 * Starts the SDK as the game does (Initialization.init and onActivityCreate from the game's
 * activity) and opens the activities it asks for, so each test drives the screens as a player.
 */
public abstract class ScreenTestBase {

    /**
     * These fields are written only by the LoginListener set in startSdk. JUnit builds a new test
     * instance per test, so they start empty.
     */
    protected Activity game;
    protected String loggedInName;
    protected int loggedInType;
    protected int errorCode;
    protected boolean loggedOut;

    /** The player leaves: every screen still open is closed, as Android would. */
    @After
    public void closeScreens() {
        // This only finishes each screen; idle then destroys those that are finishing and drops
        // them from opened.
        for (ActivityController<?> controller : opened) {
            controller.get().finish();
        }
        idle();
    }

    @Before
    public void startSdk() throws Exception {
        // opened is static and outlives each test instance. Clearing it drops controllers left
        // over from an earlier test.
        opened.clear();
        // Static SDK state from the previous test is reset before init runs again.
        CoreTestEnv.reset();
        // A new install: nothing kept from an earlier player.
        RuntimeEnvironment.getApplication().getSharedPreferences(SdkConfig2.userCenterShareTag, Context.MODE_PRIVATE)
                .edit().clear().commit();
        // Not the guest-only ("single") mode of the bundled settings unless the test says so: this
        // game lets players choose how to sign in.
        CoreTestEnv.init(guestOnlyGame());
        // A plain Activity serves as the game; setup takes it to resumed.
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // The listener is set before onActivityCreate, so callbacks fired from it reach these
        // fields.
        Initialization.setLoginListener(new LoginListener() {
            @Override
            public void onLoginSuccess(String token, String accountName, int accountType, String appId, String userId, String openId) {
                loggedInName = accountName;
                loggedInType = accountType;
            }

            @Override
            public void onError(int code, String message) {
                errorCode = code;
            }

            @Override
            public void onLogoutSuccess() {
                loggedOut = true;
            }
        });
        Initialization.onActivityCreate(game);
        idle();
    }

    /**
     * The list is static so the static helpers idle and open can reach it.
     */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    /**
     * Runs the main looper, with the clock moved on past the panels' 500 ms click throttle; an
     * activity that finished is then destroyed, as Android does.
     */
    protected static void idle() {
        // 600 ms clears the 500 ms throttle with 100 ms to spare.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // This loops over a copy because opened is changed inside the loop. Removing from the list
        // being iterated would throw ConcurrentModificationException.
        for (ActivityController<?> controller : new ArrayList<>(opened)) {
            if (controller.get().isFinishing()) {
                opened.remove(controller);
                // pause, stop, destroy follows the lifecycle order an activity is taken down in.
                controller.pause().stop().destroy();
            }
        }
    }

    /**
     * Runs the main looper until the condition holds (server answers arrive on other threads), its
     * clock keeping pace with the real one.
     */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // After 40 s of real time the loop stops, and the assert below fails with a message
        // instead of hanging.
        long end = System.currentTimeMillis() + 40000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            // Sleeping 10 ms and idling 10 ms keeps the looper clock level with the wall clock, so
            // delayed posts fire at about real time.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        // The condition is checked once more, so one met during the last pass still passes.
        assertTrue("condition not reached", condition.call());
    }

    /** True for a game in the bundled settings' guest-only mode. */
    protected boolean guestOnlyGame() {
        return false;
    }

    /** The activity that the given one asked to start, created and resumed. */
    protected static <T extends Activity> T open(Activity from, Class<T> type) throws Exception {
        // The start request may come from a server callback, so it is polled for.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        // getNextStartedActivity consumes the intent, so successive opens take the started
        // activities in order.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // When the class differs, the message shows the one actually started.
        assertTrue(intent.getComponent().getClassName(), intent.getComponent().getClassName().equals(type.getName()));
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        idle();
        return controller.get();
    }

    /** What the stand-in server answered to a POST made with the SDK's own client. */
    protected static String post(String url, String body) throws Exception {
        // The array lets the anonymous callback store the answer, which waitFor then polls for.
        final String[] answer = new String[1];
        HttpClient.getInstance(RuntimeEnvironment.getApplication()).executePost(
                new Request2.RequestBuilder(url).setBody(body).build(), new HttpCallback() {
                    @Override
                    public void onSuccess(String responseData) {
                        answer[0] = responseData;
                    }

                    @Override
                    public void onFailure(String errorMessage, int errorCode) {
                        // A failure comes back as text starting with "fail" instead of an
                        // exception, so it shows up in assertion messages.
                        answer[0] = "fail " + errorCode + " " + errorMessage;
                    }
                });
        waitFor(() -> answer[0] != null);
        return answer[0];
    }

    /** A POST answered before the main looper runs again (what another device did meanwhile). */
    protected static String postNow(String url, String body) throws Exception {
        // This blocks on the calling thread, so the server has handled the request before the main
        // looper runs again.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8")) {
            // With the "\\A" delimiter, next() returns the whole body. An empty body throws
            // NoSuchElementException.
            return in.useDelimiter("\\A").next();
        }
    }

    /** The code the stand-in server mailed to the address. */
    protected static String mailedCode(String email) throws Exception {
        // Reads data.email_code. A failed post returns text starting with "fail", which is not
        // JSON, so JSONException.
        return new JSONObject(post("https://api.vendor.example/__mailbox?email=" + email, "{}"))
                .getJSONObject("data").getString("email_code");
    }

    /**
     * setText replaces the whole text with no key events. A view with this id that is not an
     * EditText throws ClassCastException.
     */
    protected static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /** Opens the login popup as the game does and goes from it to the full login panel. */
    protected Activity openLoginPanel() throws Exception {
        Initialization.showLogin(game);
        Activity popup = open(game, WebBrowsingActivity.class);
        click(dialogView(), 2002); // HomePlane: account login
        // The full panel is started by the popup, not by the game, so the intent is taken from the
        // popup.
        return open(popup, WebBrowsingActivity.class);
    }

    /** Registers an e-mail account (type 8) on the stand-in server and logs it in on the login panel; returns the panel. */
    protected Activity loginWithEmail(String email) throws Exception {
        // The account is registered on every call. If it already exists, the password used below
        // must still be "secret12".
        post("https://api.gamesdk.example/v2/register_account/1001/1", "{\"account_name\":\"" + email
                + "\",\"account_password\":\"" + CryptoUtils.md5("secret12") + "\",\"account_type\":8}");
        Activity panel = openLoginPanel();
        // The account login page gets pushed on top, so the fields are read from topPage.
        click(topPage(panel), R.id.jk_btn_account_login);
        View page = topPage(panel);
        type(page, R.id.edt_jk_account, email);
        type(page, R.id.edt_jk_pwd, "secret12");
        // This does not wait for the login; callers poll loggedInName themselves.
        click(page, R.id.txt_jk_login);
        return panel;
    }

    /** Logs in as a guest from the login popup, as a new player does. */
    protected void loginAsGuest() throws Exception {
        Initialization.showLogin(game);
        open(game, WebBrowsingActivity.class);
        click(dialogView(), 2001);
        waitFor(() -> loggedInName != null);
        // The extra idle lets the finished popup be destroyed before the test goes on.
        idle();
    }

    /** The first view under root showing the text of the string resource. */
    protected static View withText(View root, int stringId) {
        return withText(root, root.getContext().getString(stringId));
    }

    protected static View withText(View root, CharSequence text) {
        // The whole text must match; a view that only contains the text does not count.
        if (root instanceof TextView && text.toString().contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The page on top in the login panel (pages are stacked in its container). */
    protected static View topPage(Activity panel) {
        ViewGroup container = panel.findViewById(com.evlato.sdk.R.id.container_jk_login);
        // The last child is the page on top. An empty container gives getChildAt(-1), which is
        // null.
        return container.getChildAt(container.getChildCount() - 1);
    }

    /** Taps the view; the SDK's panels drop a tap that follows another within 500 ms. */
    protected static void press(View view) {
        // For each LoginPanelLayout ancestor, this sleeps 510 ms, 10 ms past the throttle. A view
        // under nested panels sleeps once per panel.
        for (Object parent = view; parent instanceof View; parent = ((View) parent).getParent()) {
            if (parent instanceof LoginPanelLayout) {
                try {
                    Thread.sleep(510);
                } catch (InterruptedException e) {
                    // press declares no checked exception, so an interrupt is rethrown unchecked.
                    throw new IllegalStateException(e);
                }
            }
        }
        view.performClick();
    }

    protected static View click(View root, int id) {
        View view = root.findViewById(id);
        assertNotNull("no view " + id, view);
        press(view);
        idle();
        return view;
    }

    protected static View dialogView() {
        // This is the dialog shown most recently, and there must be one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        return dialog.getWindow().getDecorView();
    }
}
