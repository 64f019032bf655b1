package com.rentenor.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Base64;

import com.braletor.engine_common.event.EventBus;
import com.braletor.engine_common.event.EventListener;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The game's side of DefaultActivity: its requests through OnUnityMessage and the SDK's answers. */
@RunWith(RobolectricTestRunner.class)
public class UnityBridgeTest {
    private ActivityController<DefaultActivity> game;

    /** The SDK keeps the game activity's registrations until it is destroyed, as a finished game does. */
    @After
    public void endTheGame() {
        if (game != null && !game.get().isDestroyed()) {
            game.pause().stop().destroy();
        }
    }

    @Test
    public void aLoginRequestIsAnsweredWithOnLoginAndThePlayerToken() throws Exception {
        DefaultActivity activity = startGame();

        assertEquals("", activity.OnUnityMessage("JKSdk", "{\"method\":\"showLogin\"}"));

        String message = awaitUnityMessage("JKSdk.OnLogin ");
        JSONObject login = new JSONObject(message.substring("JKSdk.OnLogin ".length()));
        assertEquals(0, login.getInt("Result"));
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
        Integer[] lifecycle = {-5, -3, -1, -2, -4, -6};
        for (int id : lifecycle) {
            EventBus.getInstance().addListener(id, record);
        }
        try {
            startGame();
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

        JSONObject unknown = new JSONObject(activity.OnUnityMessage("JKSdk", "{\"method\":\"noSuchMethod\",\"args\":[]}"));
        JSONObject wrongArgs = new JSONObject(activity.OnUnityMessage("JKSdk", "{\"method\":\"customizeEvent\",\"args\":[\"seven\"]}"));

        assertEquals(-1, unknown.getInt("Result"));
        assertEquals(-1, wrongArgs.getInt("Result"));
        assertFalse(activity.isFinishing());
    }

    /** Starts the game activity once the work the Application queued has run, as on a device. */
    private DefaultActivity startGame() {
        shadowOf(Looper.getMainLooper()).idle();
        game = Robolectric.buildActivity(DefaultActivity.class).setup();
        return game.get();
    }

    /** The first message sent to the game that starts with prefix, waiting for the stand-in server. */
    private static String awaitUnityMessage(String prefix) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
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
