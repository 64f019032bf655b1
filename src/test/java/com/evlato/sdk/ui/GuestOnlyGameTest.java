/*
 * Runs the SDK in its guest-only mode by overriding guestOnlyGame, which the base class reads when
 * it sets the SDK up. Each test logs the guest in through showLogin and waits for the login
 * listener to record a name. It then opens the user center that the SDK launches from the game
 * activity and answers its Google sign-in request by handing the request intent back as the
 * result. Finally it polls the account state until the bind arrives and checks that the guest's
 * open id was kept, not replaced.
 */
package com.evlato.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.braletor.engine_common.event.EventBus;
import com.evlato.sdk.CoreTestEnv;
import com.evlato.sdk.Initialization;
import com.evlato.sdk.R;
import com.evlato.sdk.account.AccountIdentity;
import com.evlato.sdk.config.ConfigManager;
import com.evlato.sdk.oauth.OAuthManager;
import com.evlato.sdk.ui.activity.ThirdUserCenterActivity;
import com.evlato.sdk.ui.activity.WebBrowsingActivity;
import com.evlato.sdk.ui.widget.RoundTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;
import java.util.Map;

/**
 * A game in the bundled guest-only mode: the player is logged in as a guest without a panel, and
 * its user center is the dialog that the Google Play build opens.
 */
@RunWith(RobolectricTestRunner.class)
public class GuestOnlyGameTest extends ScreenTestBase {

    /**
     * ScreenTestBase.startSdk passes this to CoreTestEnv.init before the game activity is built,
     * so it changes the SDK configuration for every test in this class.
     */
    @Override
    protected boolean guestOnlyGame() {
        return true;
    }

    @Test
    public void userCenterDialogBindsGoogleToTheGuest() throws Exception {
        // No popup is clicked here: in this mode showLogin alone leads to a login, so waiting on
        // loggedInName is enough.
        Initialization.showLogin(game);
        waitFor(() -> loggedInName != null);
        // Kept so the end of the test can show that the bind added an identity to this account
        // instead of switching to another one.
        String guest = OAuthManager.getAccountInfo().getOpenId();

        Initialization.startUserCenter();
        // In this mode the user center is a dialog hosted by WebBrowsingActivity; open fails the
        // test if the game started any other activity.
        WebBrowsingActivity host = open(game, WebBrowsingActivity.class);
        assertNotNull(withText(dialogView(), loggedInName));

        press(withText(dialogView(), R.string.jk_str_google));
        // The Google sign-in activity never runs: its request intent is returned as the result
        // data with RESULT_OK, and the test then waits for the bind.
        ShadowActivity.IntentForResult signIn = shadowOf(host).getNextStartedActivityForResult();
        shadowOf(host).receiveResult(signIn.intent, Activity.RESULT_OK, signIn.intent);

        // The bind answer arrives off the main thread, so the account list is polled, for up to
        // waitFor's 40 s, until it holds an identity of type 10005; a null list counts as not yet.
        waitFor(() -> {
            List<AccountIdentity> accounts = OAuthManager.getAccountList();
            for (int i = 0; accounts != null && i < accounts.size(); i++) {
                if (accounts.get(i).getAccountType() == 10005) {
                    return true;
                }
            }
            return false;
        });
        assertEquals(guest, OAuthManager.getAccountInfo().getOpenId());
        // The dialog is still usable after the bind: its logout entry is enabled.
        assertTrue(withText(dialogView(), R.string.jk_str_logout).isEnabled());
    }

    @SuppressWarnings("unchecked")
    @Test
    public void channelBuildsUserCenterListsItsSignInsAndBindsGoogle() throws Exception {
        Initialization.showLogin(game);
        waitFor(() -> loggedInName != null);
        // A build whose billing is a channel's, not Google Play's.
        ((Map<String, String>) CoreTestEnv.getStatic(ConfigManager.class, "config")).put("lib_billing_reflex_class_name", "");

        Initialization.startUserCenter();
        // With the billing class name emptied, the SDK opens ThirdUserCenterActivity instead of
        // the dialog host, and open checks exactly that class.
        ThirdUserCenterActivity center = open(game, ThirdUserCenterActivity.class);
        // The channel SDK answers the center's request (event 2001) with its sign-ins.
        EventBus.getInstance().fireEvent(2002, "[{\"login_id\":\"10005\"},{\"login_id\":\"6\"}]");
        // Lets the rows built from the event's JSON be added before they are counted: two entries
        // give two rows.
        idle();
        ViewGroup rows = center.findViewById(R.id.jk_user_container_select);
        assertEquals(2, rows.getChildCount());

        // If the row lies inside a LoginPanelLayout, press sleeps 510 ms first, because the SDK
        // drops a tap that comes within 500 ms of another.
        press(rows.getChildAt(0));
        ShadowActivity.IntentForResult signIn = shadowOf(center).getNextStartedActivityForResult();
        shadowOf(center).receiveResult(signIn.intent, Activity.RESULT_OK, signIn.intent);

        // After a bind the row's first child becomes a RoundTextView. Until then it is some other
        // view, so the instanceof check also serves as the wait condition.
        waitFor(() -> ((ViewGroup) rows.getChildAt(0)).getChildAt(0) instanceof RoundTextView);
        String shown = ((RoundTextView) ((ViewGroup) rows.getChildAt(0)).getChildAt(0)).getText().toString();
        // The account is shown masked, so the check only looks for the '***' part, not a full
        // name.
        assertTrue(shown, shown.contains("***"));
        assertEquals(View.VISIBLE, center.findViewById(R.id.jk_user_logout).getVisibility());
    }
}
