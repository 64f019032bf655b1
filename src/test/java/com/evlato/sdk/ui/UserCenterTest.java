/*
 * Drives the user center after a login: opening it from the floating ball, binding Google or
 * Twitter to the logged-in account, logging out, and switching to another player's Google account.
 * Each test logs in through the ScreenTestBase helpers, opens ThirdUserCenterV2Activity through
 * startUserCenter or the ball, and taps its views by id. Google sign-in results are handed back
 * through the activity shadow. Bind answers arrive off the main thread, so the screen state is
 * polled with waitFor. Private SDK fields are read by reflection.
 */
package com.evlato.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evlato.sdk.Initialization;
import com.evlato.sdk.R;
import com.evlato.sdk.TrackSDK;
import com.evlato.sdk.account.AccountIdentity;
import com.evlato.sdk.oauth.OAuthManager;
import com.evlato.sdk.ui.activity.ThirdUserCenterV2Activity;
import com.evlato.sdk.ui.activity.UserHelpActivity;
import com.evlato.sdk.widget.FloatingBallWindow;
import com.google.android.gms.auth.api.signin.GoogleSignIn;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

/** The user centers and the floating ball that opens them, after a player has logged in. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest extends ScreenTestBase {

    /**
     * Reads a private field by reflection; pass a null owner for a static field. getDeclaredField
     * looks only at the given class, not its superclasses, so a field declared higher up throws
     * NoSuchFieldException.
     */
    private static Object field(Class<?> type, Object owner, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void floatingBallOpensTheUserCenterAndHides() throws Exception {
        loginAsGuest();
        // The ball is held in a static field of TrackSDK, hence the null owner; loginAsGuest must
        // run first.
        FloatingBallWindow ball = (FloatingBallWindow) field(TrackSDK.class, null, "mFloatView");
        View menu = (View) field(FloatingBallWindow.class, ball, "container");

        // Ids 1, 2 and 3 are looked up inside the ball and its menu. As the test asserts, 3 on the
        // ball shows the menu, 1 opens the user center, and 2 hides both.
        click(ball.floatView, 3);
        assertEquals(View.VISIBLE, menu.getVisibility());
        click(menu, 1);
        ThirdUserCenterV2Activity center = open(game, ThirdUserCenterV2Activity.class);
        assertEquals(View.VISIBLE, center.findViewById(R.id.jk_login_container_common).getVisibility());

        click(menu, 2);
        assertEquals(View.GONE, ball.floatView.getVisibility());
        assertEquals(View.GONE, menu.getVisibility());
    }

    @Test
    public void userCenterShowsTheGuestsRowsAndBindsGoogle() throws Exception {
        loginAsGuest();
        Initialization.startUserCenter();
        ThirdUserCenterV2Activity center = open(game, ThirdUserCenterV2Activity.class);
        // These are the guest's rows: the bind section is shown, the e-mail section and Twitter
        // button are hidden, and the bind-state checkbox starts checked.
        assertEquals(View.VISIBLE, center.findViewById(R.id.jk_login_container_bind).getVisibility());
        assertEquals(View.GONE, center.findViewById(R.id.jk_login_container_email).getVisibility());
        assertEquals(View.GONE, center.findViewById(R.id.jk_btn_login_twitter).getVisibility());
        assertTrue(((CheckBox) center.findViewById(R.id.jk_cb_account_bind_state)).isChecked());
        // Read before binding so the last line can show that the bind kept the guest's account.
        String guest = OAuthManager.getAccountInfo().getOpenId();

        click(center.getWindow().getDecorView(), R.id.jk_btn_login_google);
        // No sign-in activity actually runs; its request intent is handed back as the RESULT_OK
        // data.
        ShadowActivity.IntentForResult signIn = shadowOf(center).getNextStartedActivityForResult();
        shadowOf(center).receiveResult(signIn.intent, Activity.RESULT_OK, signIn.intent);

        TextView state = center.findViewById(R.id.jk_login_google_bind_state);
        // The state label changes to the bound string only after the answer arrives, so polling
        // the label waits on what the player would see.
        waitFor(() -> center.getString(R.string.jk_str_binded).contentEquals(state.getText()));
        assertTrue(((TextView) center.findViewById(R.id.jk_login_google_username)).getText().toString().contains("***"));
        // The loop ORs over every identity, so one identity of type 10005 anywhere in the list is
        // enough.
        boolean google = false;
        for (AccountIdentity identity : OAuthManager.getAccountList()) {
            google |= identity.getAccountType() == 10005;
        }
        assertTrue(google);
        assertEquals(guest, OAuthManager.getAccountInfo().getOpenId());
    }

    @Test
    public void emailAccountBindsTwitterFromTheUserCenter() throws Exception {
        // The remainder of nanoTime, from 0 to 999999, gives each run its own e-mail, so a
        // registration left on the server by an earlier run does not clash.
        loginWithEmail("center" + System.nanoTime() % 1000000 + "@mail.example");
        waitFor(() -> loggedInName != null);
        String player = OAuthManager.getAccountInfo().getOpenId();
        Initialization.startUserCenter();
        ThirdUserCenterV2Activity center = open(game, ThirdUserCenterV2Activity.class);

        // Unlike Google, no activity result is given for Twitter; the test waits only on the bind
        // state.
        click(center.getWindow().getDecorView(), R.id.jk_btn_login_twitter);

        TextView state = center.findViewById(R.id.jk_login_twitter_bind_state);
        waitFor(() -> center.getString(R.string.jk_str_binded).contentEquals(state.getText()));
        assertEquals(player, OAuthManager.getAccountInfo().getOpenId());
    }

    @Test
    public void logoutAsksThenLogsOut() throws Exception {
        loginAsGuest();
        Initialization.startUserCenter();
        ThirdUserCenterV2Activity center = open(game, ThirdUserCenterV2Activity.class);

        // Logout first opens a confirmation in UserHelpActivity rather than logging out at once.
        click(center.getWindow().getDecorView(), R.id.jk_user_logout);
        UserHelpActivity confirm = open(game, UserHelpActivity.class);
        press(withText(dialogView(), R.string.logout_sumbit));

        waitFor(() -> loggedOut);
        // Turns the looper once more so both activities have finished before isFinishing is read.
        idle();
        assertTrue(confirm.isFinishing());
        assertTrue(center.isFinishing());
    }

    @Test
    public void googleAccountOfAnotherPlayerAsksBeforeSwitching() throws Exception {
        loginAsGuest();
        Initialization.startUserCenter();
        ThirdUserCenterV2Activity center = open(game, ThirdUserCenterV2Activity.class);
        click(center.getWindow().getDecorView(), R.id.jk_btn_login_google);
        ShadowActivity.IntentForResult signIn = shadowOf(center).getNextStartedActivityForResult();
        shadowOf(center).receiveResult(signIn.intent, Activity.RESULT_OK, signIn.intent);
        // Before the SDK sends it, this Google user has already played on another account.
        String googleId = GoogleSignIn.getLastSignedInAccount(center).getId();
        // postNow answers before the main looper runs again, which puts this login ahead of the
        // SDK's own request. Its open_id is the account expected after the switch.
        String other = new JSONObject(postNow("https://api.gamesdk.example/v2/platform_login/1001/1",
                "{\"account_type\":10005,\"other_open_id\":\"" + googleId + "\"}")).getString("open_id");

        // The switch prompt is the dialog showing bind_change_google; its confirm button carries
        // the same logout_sumbit string as the logout confirmation.
        waitFor(() -> withText(dialogView(), R.string.bind_change_google) != null);
        press(withText(dialogView(), R.string.logout_sumbit));

        // Confirming makes the other player's account current, rather than leaving the guest
        // logged in.
        waitFor(() -> other.equals(OAuthManager.getAccountInfo().getOpenId()));
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }
}
