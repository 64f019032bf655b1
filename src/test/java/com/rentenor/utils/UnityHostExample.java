package com.rentenor.utils;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.List;

/**
 * The host example of the README's start command (not run by `mvn test`: its name is no test's
 * name). It starts the app from its manifest as Android does (the Application, the launcher
 * activity and each activity that one hands on to, up to the game activity), then does the Unity
 * game's part: it sends the game's requests through DefaultActivity.OnUnityMessage and prints each
 * message that the SDK sends the game through UnityPlayer.UnitySendMessage.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
    /**
     * Index of the first UnitySendMessage log item not yet printed; it lasts across sends, so each
     * message prints once.
     */
    private int shown;

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application " + app.getClass().getName());
        Activity activity = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // The launcher may hand on through several activities; each runs until it starts the next,
        // and the first DefaultActivity ends the loop.
        while (!(activity instanceof DefaultActivity)) {
            activity = start(next(activity));
        }
        DefaultActivity game = (DefaultActivity) activity;
        printUnityMessages();

        send(game, "{\"method\":\"init\"}");
        send(game, "{\"method\":\"showLogin\"}");
        send(game, "{\"method\":\"launchPay\",\"args\":[\"gem_60\",\"cp-order-1\",\"extra\",600,\"USD\",1,"
                + "\"role-1\",\"open-1\",\"Hero\",1700000000,10,0,\"60 gems\"]}");
        send(game, "{\"method\":\"logout\"}");
    }

    private Activity start(Intent intent) throws Exception {
        System.out.println("activity " + intent.getComponent().getClassName());
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() drives the activity through create, start and resume, as a launch does.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Lets the activity's time pass until it starts the next one. */
    private Intent next(Activity activity) throws Exception {
        Intent next = null;
        // At most 300 steps of 100 ms: an activity has 30 s of looper time to start the next, else
        // the assert fails.
        for (int i = 0; next == null && i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(activity.getClass().getName() + " started no activity", next);
        return next;
    }

    private void send(DefaultActivity game, String request) throws Exception {
        System.out.println("game -> OnUnityMessage " + request);
        System.out.println("game <- " + game.OnUnityMessage("JKSdk", request));
        // Answers may come from the stand-in server on other threads, then through the main looper.
        for (int i = 0; i < 30; i++) {
            // The real sleep lets other threads post; idleFor then runs what reached the main
            // looper. Thirty rounds wait about 1.5 s in all.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        printUnityMessages();
    }

    private void printUnityMessages() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("UnitySendMessage");
        for (; shown < logs.size(); shown++) {
            System.out.println("UnitySendMessage " + logs.get(shown).msg);
        }
    }
}
