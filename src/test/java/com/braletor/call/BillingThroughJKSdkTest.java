/*
 * Drives the billing library's pay path as a game does, through JKSdk after
 * EngineTestEnv.start("foreign"). Each test registers a PayListener that appends every callback to
 * one list of strings and then waits on that list. Success, cancel and progress messages get a
 * prefix, but failure messages are added bare. The first test pays while signed out and picks a
 * mode in the chooser overlay. The second signs in first, makes the device look as if it has
 * Google Play services and names google_pay. overlays() is how both tests tell whether a chooser
 * is on screen.
 */
package com.braletor.call;

import static com.evlato.sdk.CoreTestEnv.waitFor;
import static com.evlato.sdk.CoreTestEnv.waitForDelayed;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.billingclient.api.StandInPlayStore;
import com.bradedex.track.JKSdk;
import com.bradedex.track.Listener.LoaderListener;
import com.bradedex.track.Listener.LoginListener;
import com.bradedex.track.Listener.PayListener;
import com.braletor.lib_billing.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;

/** Billing's joins with the engine, through JKSdk as the game calls it. */
@RunWith(RobolectricTestRunner.class)
public class BillingThroughJKSdkTest {

    @Test
    public void refusedOrderClosesTheChooserAndTheGameHearsIt() throws Exception {
        // Clearing the log first means the pay-mode wait below can only match lines written after
        // this start.
        ShadowLog.clear();
        Activity activity = EngineTestEnv.start("foreign");
        final List<String> results = new ArrayList<>();
        JKSdk.setPayListener(new PayListener() {
            @Override public void onSuccess(int code, String msg) { results.add("paid:" + msg); }
            @Override public void onFail(int code, String msg) { results.add(msg); }
            @Override public void onCancel(int code, String msg) { results.add("cancel:" + msg); }
            @Override public void onProcessing(int code, String msg) { results.add("paying:" + msg); }
        });
        // Both callbacks are empty: readiness is judged from the UNITYCALL log, not from these
        // calls.
        JKSdk.setLoaderListener(new LoaderListener() {
            @Override public void onSuccess() { }
            @Override public void onFail() { }
        });
        // The loader's success sends the device info (1201), which loads the pay modes.
        waitForDelayed("pay modes", () -> ShadowLog.getLogsForTag("UNITYCALL").stream()
                .anyMatch(l -> l.msg.contains(" pay mode config: ")));

        // No one has signed in, so the server refuses to create the order.
        JKSdk.launchPay("security.gems.60", "cp-1", "{}", 99, "USD", 7, "role-1", "cp-open", "Hero", 1700000000, 5, 1, "60 gems");
        // Exactly one RelativeLayout overlay must appear. A second one would break the cast and
        // index on the next line.
        waitFor("chooser", () -> overlays(activity).size() == 1);
        // The chooser is the overlay's first child. Clicking the first child of its pay-mode row
        // picks the first mode offered.
        View chooser = ((RelativeLayout) overlays(activity).get(0)).getChildAt(0);
        ((LinearLayout) chooser.findViewById(R.id.billing_google_linearlayout_pay)).getChildAt(0).performClick();

        // The -10002 answer may come through any callback. The checks after it need the chooser to
        // be gone and the order id "cp-1" to be echoed. The refusal text must also arrive bare,
        // which only onFail does.
        waitFor("pay result", () -> results.stream().anyMatch(r -> r.contains("\"code\":-10002")));
        assertTrue(overlays(activity).isEmpty());
        assertTrue(results.toString(), results.stream().anyMatch(r -> r.contains("\"cp_order_id\":\"cp-1\"")));
        assertTrue(results.toString(), results.contains("access token invalid or expired"));
    }

    @Test
    public void launchPayNamingGooglePlayPaysThroughGooglePlay() throws Exception {
        Activity activity = EngineTestEnv.start("foreign");
        // Installing a package named com.google.android.gms makes the device report Google Play
        // services. reset() puts StandInPlayStore back to the state the first purchase expects to
        // answer unpaid.
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        shadowOf(activity.getPackageManager()).installPackage(gms);
        StandInPlayStore.reset();
        final List<String> results = new ArrayList<>();
        JKSdk.setLoginListener(new LoginListener() {
            @Override public void onSuccess(int code, String msg) { results.add("login"); }
            @Override public void onFail(int code, String msg) { results.add("loginFail"); }
            @Override public void onLogout(int code, String msg) { }
        });
        // Signing in first avoids the token refusal that the first test provokes.
        JKSdk.showLogin(activity);
        waitFor("login", () -> !results.isEmpty());
        // The login entry shares the list with pay results, so it is dropped before paying.
        results.clear();
        JKSdk.setPayListener(new PayListener() {
            @Override public void onSuccess(int code, String msg) { results.add("paid:" + msg); }
            @Override public void onFail(int code, String msg) { results.add(msg); }
            @Override public void onCancel(int code, String msg) { results.add("cancel:" + msg); }
            @Override public void onProcessing(int code, String msg) { results.add("paying:" + msg); }
        });

        // This overload takes an extra argument before the description; "google_pay" there picks
        // the channel instead of showing the chooser.
        JKSdk.launchPay("security.gems.60", "cp-14", "{}", 99, "USD", 7, "role-1", "cp-open",
                "Hero", 1700000000, 5, 1, "google_pay", "60 gems");

        // No chooser: the order goes to Google Play, whose stand-in answers unpaid.
        waitFor("pay result", () -> !results.isEmpty());
        // An empty overlay list confirms that no chooser was shown on the way to the -10004
        // answer.
        assertTrue(results.toString(), results.get(0).contains("\"code\":-10004"));
        assertTrue(overlays(activity).isEmpty());

        // Paid, a product of the server's catalogue is bought under its channel id and verified for the order.
        StandInPlayStore.setPaid(true);
        // Results of the unpaid order are cleared so the paid checks only see the second order.
        results.clear();
        JKSdk.launchPay("gem_500", "cp-15", "{}", 499, "USD", 7, "role-1", "cp-open",
                "Hero", 1700000000, 5, 1, "google_pay", "500 gems");
        waitForDelayed("paid", () -> results.stream().anyMatch(r -> r.startsWith("paid:")));
        // The order id and pay_status "1" must be in the same success message, tying the
        // verification to cp-15.
        assertTrue(results.toString(), results.stream().anyMatch(r -> r.contains("\"cp_order_id\":\"cp-15\"")
                && r.contains("\"pay_status\":\"1\"")));
    }

    /** The chooser's overlays on the game's screen (the activity's own window left out). */
    private static List<View> overlays(Activity activity) {
        // Robolectric's shadow of the window manager lists every root view added to it. Only
        // RelativeLayout roots are kept, which leaves out the activity's own window.
        ShadowWindowManagerImpl windowManager = Shadow.extract(activity.getSystemService(Context.WINDOW_SERVICE));
        List<View> overlays = new ArrayList<>();
        for (View view : windowManager.getViews()) {
            if (view instanceof RelativeLayout) {
                overlays.add(view);
            }
        }
        // The list is new on each call and is empty when no chooser is showing.
        return overlays;
    }
}
