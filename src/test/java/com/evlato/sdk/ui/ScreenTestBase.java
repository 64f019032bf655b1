package com.evlato.sdk.ui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import android.content.Context;

import com.evlato.sdk.Initialization;
import com.evlato.sdk.TrackSDK;
import com.evlato.sdk.api.ApiClient;
import com.evlato.sdk.config.ConfigManager;
import com.evlato.sdk.crash.CrashHandler;
import com.evlato.sdk.event.AnalyticsManager;
import com.evlato.sdk.event.EventManager;
import com.evlato.sdk.eventbus.EventBus2;
import com.evlato.sdk.network.HttpCallback;
import com.evlato.sdk.network.HttpClient;
import com.evlato.sdk.network.Request2;
import com.evlato.sdk.oauth.LoginListener;
import com.evlato.sdk.oauth.OAuthManager;
import com.evlato.sdk.oauth.pay.PayManager;
import com.evlato.sdk.ui.activity.WebBrowsingActivity;
import com.evlato.sdk.utils.PrefsUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * Starts the SDK as the game does (Initialization.init and onActivityCreate from the game's
 * activity) and opens the activities it asks for, so each test drives the screens as a player.
 */
public abstract class ScreenTestBase {

    protected Activity game;
    protected String loggedInName;
    protected int loggedInType;
    protected int errorCode;
    protected boolean loggedOut;

    /** The SDK's singletons outlive a test in Robolectric's class loader; each test starts anew. */
    private static final Class<?>[] SINGLETONS = {TrackSDK.class, OAuthManager.class, EventBus2.class,
            HttpClient.class, ApiClient.class, AnalyticsManager.class, PayManager.class, EventManager.class,
            ConfigManager.class, CrashHandler.class};

    @Before
    public void startSdk() throws Exception {
        for (Class<?> type : SINGLETONS) {
            for (Field field : type.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) && !Modifier.isFinal(mod)
                        && (field.getType() == type || field.getType() == Context.class)) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        Field single = TrackSDK.class.getDeclaredField("SINGLE");
        single.setAccessible(true);
        single.set(null, false);
        Field hidden = TrackSDK.class.getDeclaredField("sIsHidden");
        hidden.setAccessible(true);
        hidden.set(null, false);

        game = Robolectric.buildActivity(Activity.class).setup().get();
        Initialization.init(game);
        // This game lets players choose how to sign in: not the guest-only ("single") mode of the
        // bundled settings, which skips the login panel.
        PrefsUtils.putString2(game, "single", "0");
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

    /** Runs the main looper, with the clock moved on past the panels' 500 ms click throttle. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** Runs the main looper until the condition holds (server answers arrive on other threads). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1500 && !condition.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("condition not reached", condition.call());
    }

    /** The activity that the given one asked to start, created and resumed. */
    protected static <T extends Activity> T open(Activity from, Class<T> type) throws Exception {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue(intent.getComponent().getClassName(), intent.getComponent().getClassName().equals(type.getName()));
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** What the stand-in server answered to a POST made with the SDK's own client. */
    protected static String post(String url, String body) throws Exception {
        final String[] answer = new String[1];
        HttpClient.getInstance(RuntimeEnvironment.getApplication()).executePost(
                new Request2.RequestBuilder(url).setBody(body).build(), new HttpCallback() {
                    @Override
                    public void onSuccess(String responseData) {
                        answer[0] = responseData;
                    }

                    @Override
                    public void onFailure(String errorMessage, int errorCode) {
                        answer[0] = "fail " + errorCode + " " + errorMessage;
                    }
                });
        waitFor(() -> answer[0] != null);
        return answer[0];
    }

    /** The code the stand-in server mailed to the address. */
    protected static String mailedCode(String email) throws Exception {
        return new JSONObject(post("https://api.vendor.example/__mailbox?email=" + email, "{}"))
                .getJSONObject("data").getString("email_code");
    }

    protected static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /** Opens the login popup as the game does and goes from it to the full login panel. */
    protected Activity openLoginPanel() throws Exception {
        Initialization.showLogin(game);
        Activity popup = open(game, WebBrowsingActivity.class);
        click(dialogView(), 2002); // HomePlane: account login
        return open(popup, WebBrowsingActivity.class);
    }

    /** Logs in as a guest from the login popup, as a new player does. */
    protected void loginAsGuest() throws Exception {
        Initialization.showLogin(game);
        open(game, WebBrowsingActivity.class);
        click(dialogView(), 2001);
        waitFor(() -> loggedInName != null);
        idle();
    }

    /** The first view under root showing the text of the string resource. */
    protected static View withText(View root, int stringId) {
        String text = root.getContext().getString(stringId);
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), stringId);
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
        return container.getChildAt(container.getChildCount() - 1);
    }

    protected static View click(View root, int id) {
        View view = root.findViewById(id);
        assertNotNull("no view " + id, view);
        view.performClick();
        idle();
        return view;
    }

    protected static View dialogView() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        return dialog.getWindow().getDecorView();
    }
}
