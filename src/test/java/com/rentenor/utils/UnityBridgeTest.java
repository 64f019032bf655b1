/*
 * Drives DefaultActivity under Robolectric as the Unity game would: each test sends JSON requests
 * through OnUnityMessage and reads the SDK's answers from the "UnitySendMessage" log tag.
 * startGame stores the activity controller in the game field so that endTheGame can tear it down
 * after each test. Answers come from other threads and the main looper, so awaitUnityMessage,
 * await and chooser poll: they advance the main looper, sleep and retry up to 400 times before
 * failing. Tests that add EventBus listeners remove them in finally blocks, so a failing test
 * leaves the shared bus as it found it.
 */
package com.rentenor.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braletor.bill.MycardWebActivity;

import com.braletor.engine_common.event.EventBus;
import com.braletor.engine_common.event.EventListener;
import com.braletor.lib_billing.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The game's side of DefaultActivity: its requests through OnUnityMessage and the SDK's answers. */
@RunWith(RobolectricTestRunner.class)
public class UnityBridgeTest {
    /**
     * Set by startGame; stays null in a test that fails before starting the game.
     */
    private ActivityController<DefaultActivity> game;

    /** The SDK keeps the game activity's registrations until it is destroyed, as a finished game does. */
    @After
    public void endTheGame() {
        // The lifecycle test destroys the activity itself, so teardown is skipped once it is
        // destroyed.
        if (game != null && !game.get().isDestroyed()) {
            game.pause().stop().destroy();
        }
    }

    @Test
    public void aLoginRequestIsAnsweredWithOnLoginAndThePlayerToken() throws Exception {
        DefaultActivity activity = startGame();

        // showLogin answers synchronously with an empty string; the login result arrives later as
        // a separate message.
        assertEquals("", activity.OnUnityMessage("JKSdk", "{\"method\":\"showLogin\"}"));

        // The prefix ends in a space, so cutting it off by its length leaves only the JSON body.
        String message = awaitUnityMessage("JKSdk.OnLogin ");
        JSONObject login = new JSONObject(message.substring("JKSdk.OnLogin ".length()));
        assertEquals(0, login.getInt("Result"));
        // player_token is URL-safe Base64 of a JSON object whose uid must match the player_id
        // beside it.
        JSONObject token = new JSONObject(new String(Base64.decode(login.getString("player_token"), Base64.URL_SAFE)));
        assertEquals(login.getString("player_id"), token.getString("uid"));
        assertFalse(token.getString("token").isEmpty());
    }

    @Test
    public void theGameActivitysLifecycleReachesTheSdk() {
        final List<Integer> events = new ArrayList<>();
        EventListener record = new EventListener() {
            @Override
            public void onEvent(int eventId, Object eventData) {
                events.add(eventId);
            }
        };
        // Integer[] rather than int[] makes Arrays.asList give a List<Integer> that equals the
        // recorded list; an int[] would give a one-element list holding the array.
        Integer[] lifecycle = {-5, -3, -1, -2, -4, -6};
        for (int id : lifecycle) {
            EventBus.getInstance().addListener(id, record);
        }
        try {
            startGame();
            // The assertion needs exactly these ids, in this order, each once, across setup and
            // this teardown.
            game.pause().stop().destroy();
        } finally {
            for (int id : lifecycle) {
                EventBus.getInstance().removeListener(id, record);
            }
        }
        assertEquals(Arrays.asList(lifecycle), events);
    }

    @Test
    public void aRequestNamingNoSdkMethodAnswersAnErrorAndTheGameGoesOn() throws Exception {
        DefaultActivity activity = startGame();

        // Two kinds of bad request: a method name that does not exist, and a known method given an
        // argument it rejects; both are answered synchronously with Result -1.
        JSONObject unknown = new JSONObject(activity.OnUnityMessage("JKSdk", "{\"method\":\"noSuchMethod\",\"args\":[]}"));
        JSONObject wrongArgs = new JSONObject(activity.OnUnityMessage("JKSdk", "{\"method\":\"customizeEvent\",\"args\":[\"seven\"]}"));

        assertEquals(-1, unknown.getInt("Result"));
        assertEquals(-1, wrongArgs.getInt("Result"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void theGameSetsTheLoadingTextFromItsOwnThread() throws Exception {
        // Clears the static singleton so UnityBackGround.getInstance does not return an instance
        // left over from an earlier test.
        com.evlato.sdk.CoreTestEnv.setStatic(UnityBackGround.class, "mInstance", null);
        DefaultActivity activity = startGame();
        List<Throwable> failures = new ArrayList<>();
        // Errors thrown on this thread would not fail the test by themselves, so they are
        // collected and asserted on the main thread.
        Thread engine = new Thread(() -> {
            try {
                UnityBackGround.getInstance().SetText("Loading 50%");
            } catch (Throwable e) {
                failures.add(e);
            }
        });
        engine.start();
        engine.join();
        // Runs any work SetText posted to the main looper before the text is read.
        shadowOf(Looper.getMainLooper()).idle();

        // Comparing with an empty list puts any caught throwable into the failure message.
        assertEquals(new ArrayList<Throwable>(), failures);
        TextView text = activity.findViewById(com.rentenor.utils.R.id.textView);
        assertEquals("Loading 50%", text.getText().toString());
    }

    @Test
    public void aMyCardOrderTheChannelConfirmsEndsPaidWithTheExtrasOfItsOwnRequest() throws Exception {
        final List<String> created = new ArrayList<>();
        EventListener orders = (eventId, eventData) -> created.add(String.valueOf(eventData));
        // Collects each event's data as a string; the first entry is parsed as JSON for its
        // order_id.
        EventBus.getInstance().addListener(1106, orders);
        try {
            DefaultActivity activity = startGame();
            activity.OnUnityMessage("JKSdk", "{\"method\":\"showLogin\"}");
            awaitUnityMessage("JKSdk.OnLogin ");
            // Waits until the SDK logs its pay mode config, before any pay request is made.
            await("pay modes", () -> ShadowLog.getLogsForTag("UNITYCALL").stream()
                    .anyMatch(l -> l.msg.contains(" pay mode config: ")));
            activity.OnUnityMessage("JKSdk", launchPay("cp-a", "extras-a"));
            View modes = chooser(activity).findViewById(R.id.billing_google_linearlayout_pay);
            ((LinearLayout) modes).getChildAt(1).performClick();
            chooser(activity).findViewById(R.id.billing_google_btn_mycard_continue).performClick();
            // peek waits without consuming the intent; getNextStartedActivity below then takes it.
            await("MyCard's page", () -> shadowOf(activity).peekNextStartedActivity() != null);
            assertEquals(MycardWebActivity.class.getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            // a later request waits in its chooser while the channel confirms the first order
            activity.OnUnityMessage("JKSdk", launchPay("cp-b", "extras-b"));
            // Reports the first created order as paid to the channel endpoint, which must answer
            // 200.
            HttpURLConnection paid = (HttpURLConnection) new URL("https://api.gamesdk.example/__channel_paid").openConnection();
            paid.setDoOutput(true);
            paid.getOutputStream().write(("{\"order_id\":\"" + new JSONObject(created.get(0)).getString("order_id")
                    + "\"}").getBytes(StandardCharsets.UTF_8));
            assertEquals(200, paid.getResponseCode());

            // the SDK's query of the order (20 s after the page opened) answers it paid
            JSONObject pay = new JSONObject(awaitUnityMessage("JKSdk.OnPay {\"Result\":0,").substring("JKSdk.OnPay ".length()));
            // The paid answer must carry the first request's cp order id and extras, not those of
            // the second request still waiting.
            assertEquals("cp-a", pay.getString("cpOrderID"));
            assertEquals("extras-a", pay.getString("extrasParams"));
        } finally {
            EventBus.getInstance().removeListener(1106, orders);
        }
    }

    private static String launchPay(String cpOrderId, String extras) {
        // Only the second and third arguments vary; they are inserted unescaped, so callers must
        // pass text without quotes or backslashes.
        return "{\"method\":\"launchPay\",\"args\":[\"security.gems.60\",\"" + cpOrderId + "\",\"" + extras
                + "\",99,\"USD\",7,\"role-1\",\"cp-open\",\"Hero\",1700000000,5,1,\"60 gems\"]}";
    }

    private static void await(String what, BooleanSupplier condition) throws InterruptedException {
        // Each round advances the looper clock by 100 ms and sleeps 50 ms, so 400 rounds allow 40
        // s of looper time, enough for a step 20 s away.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        // The condition is checked again so that one met during the last round still passes.
        if (!condition.getAsBoolean()) throw new AssertionError("no " + what);
    }

    /** The pay chooser's panel on the game's screen, once it shows. */
    private static View chooser(DefaultActivity activity) throws InterruptedException {
        // Robolectric's window manager shadow lists the views added as windows, where the chooser
        // appears.
        ShadowWindowManagerImpl windows = Shadow.extract(activity.getSystemService(Context.WINDOW_SERVICE));
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (View view : windows.getViews()) {
                // The first RelativeLayout window is taken as the chooser's host, and its last
                // child, the one added most recently, as the panel.
                if (view instanceof RelativeLayout) {
                    ViewGroup container = (ViewGroup) view;
                    return container.getChildAt(container.getChildCount() - 1);
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no pay chooser");
    }

    /** Starts the game activity once the work the Application queued has run, as on a device. */
    private DefaultActivity startGame() {
        // Lets work the Application queued on the main looper run before the activity is built.
        shadowOf(Looper.getMainLooper()).idle();
        // setup takes the activity through create, start and resume and makes it visible.
        game = Robolectric.buildActivity(DefaultActivity.class).setup();
        return game.get();
    }

    /** The first message sent to the game that starts with prefix, waiting for the stand-in server. */
    private static String awaitUnityMessage(String prefix) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The log is scanned from its start each round, so the earliest matching message is
            // returned, even one sent before this call.
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnitySendMessage")) {
                if (item.msg.startsWith(prefix)) {
                    return item.msg;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("the game was sent no " + prefix);
    }
}
