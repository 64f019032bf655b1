/*
 * Drives the app's launch screens under Robolectric and checks that each route ends by starting
 * DefaultActivity. nextIntent advances the main looper in 100 ms steps until the given activity
 * has started something. start then builds and sets up the activity that the intent names, so the
 * tests chain screens one after another. One route goes StartActivity, MainActivity, game; another
 * goes LogoActivity, SplashActivity, MainActivity, game. A third denies CheckPermissionsActivity's
 * request and expects the game to start with hasPushPermission false.
 */
package com.braletor.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.braletor.activity.MainActivity;
import com.rentenor.utils.DefaultActivity;
import com.rentenor.utils.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

/** The launch route, from each of its first screens to the game activity. */
@RunWith(RobolectricTestRunner.class)
public class LaunchRouteTest {

    @Test
    public void theShippedTargetActionGoesThroughMainActivityToTheGame() throws Exception {
        // Setting up StartActivity is enough for it to launch the next screen. start builds
        // whatever class that intent names, so the next line checks the real target, not just the
        // intent.
        Activity main = start(nextIntent(Robolectric.buildActivity(StartActivity.class).setup().get()));
        assertEquals(MainActivity.class, main.getClass());
        // MainActivity's next screen is checked only through its intent and never built, since
        // DefaultActivity ends the route.
        assertEquals(DefaultActivity.class.getName(), nextIntent(main).getComponent().getClassName());
    }

    @Test
    public void aDeniedPermissionStillLeadsToTheGame() throws Exception {
        ActivityController<CheckPermissionsActivity> controller = Robolectric.buildActivity(CheckPermissionsActivity.class).create();
        CheckPermissionsActivity check = controller.get();
        // The field is replaced after create but before start and resume, so the request recorded
        // below carries only this permission, as assertArrayEquals checks.
        check.needPermissions = new String[]{Manifest.permission.READ_PHONE_STATE};
        controller.start().resume();

        ShadowActivity.PermissionsRequest request = shadowOf(check).getLastRequestedPermission();
        assertArrayEquals(check.needPermissions, request.requestedPermissions);
        // Robolectric records permission requests but never answers them. The test delivers the
        // denial itself, through the callback, using the recorded request code.
        check.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});

        Intent game = shadowOf(check).getNextStartedActivity();
        assertEquals(DefaultActivity.class.getName(), game.getComponent().getClassName());
        // A default of true means only an extra explicitly set to false passes this check.
        assertFalse(game.getBooleanExtra("hasPushPermission", true));
    }

    @Test
    public void theLogoThenTheSplashThenMainActivityLeadToTheGame() throws Exception {
        Activity splash = start(nextIntent(Robolectric.buildActivity(LogoActivity.class).setup().get()));
        assertEquals(SplashActivity.class, splash.getClass());
        Activity main = start(nextIntent(splash));
        assertEquals(MainActivity.class, main.getClass());
        assertEquals(DefaultActivity.class.getName(), nextIntent(main).getComponent().getClassName());
    }

    /** Lets the activity's time pass until it starts another activity. */
    private static Intent nextIntent(Activity activity) {
        Intent intent = null;
        // There are at most 100 rounds of 100 ms, about ten seconds of looper time. The read comes
        // before the idle, so an activity that started something during setup is found without
        // moving the clock.
        for (int i = 0; intent == null && i < 100; i++) {
            intent = shadowOf(activity).getNextStartedActivity();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // The failure message names the activity that never moved on.
        assertNotNull(activity.getClass().getName() + " started nothing", intent);
        return intent;
    }

    private static Activity start(Intent intent) throws Exception {
        // asSubclass throws ClassCastException if the named class is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // The intent goes to the controller so the new activity sees its extras through getIntent.
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
