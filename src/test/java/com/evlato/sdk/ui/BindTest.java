/*
 * Drives the login and user-center screens to bind an account: an email bound from the user center
 * after registering, and Google or Facebook bound from the prompt shown to a guest after login.
 * ScreenTestBase supplies opening screens, typing, clicking, waiting and the recorded login state;
 * answerSignInPage feeds platform sign-in pages their result and bound searches the account list.
 * Each test checks that the binding reached OAuthManager and, for guests, that the open id stayed
 * the guest's.
 */
package com.evlato.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.evlato.sdk.Initialization;
import com.evlato.sdk.R;
import com.evlato.sdk.account.AccountIdentity;
import com.evlato.sdk.oauth.OAuthManager;
import com.evlato.sdk.ui.activity.ThirdUserCenterV2Activity;
import com.evlato.sdk.ui.activity.WebBrowsingActivity;
import com.evlato.sdk.utils.PrefsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Binding an e-mail or a third-party account to the player's account. */
@RunWith(RobolectricTestRunner.class)
public class BindTest extends ScreenTestBase {

    @Test
    public void registeredPlayerBindsAnEmailFromTheUserCenter() throws Exception {
        Activity panel = openLoginPanel();
        View root = panel.getWindow().getDecorView();
        click(root, R.id.jk_btn_account_register);
        // The name is "binder" plus at most six digits from nanoTime, so reruns do not collide on
        // a taken name.
        type(root, R.id.edt_jk_account, "binder" + System.nanoTime() % 1000000);
        type(root, R.id.edt_jk_pwd, "secret12");
        click(root, R.id.txt_jk_login);
        waitFor(() -> loggedInName != null);
        Initialization.startUserCenter();
        ThirdUserCenterV2Activity center = open(game, ThirdUserCenterV2Activity.class);
        // A registered player's user center shows the email entry that starts the bind.
        assertEquals(View.VISIBLE, center.findViewById(R.id.jk_login_container_email).getVisibility());

        click(center.getWindow().getDecorView(), R.id.jk_login_container_email);
        WebBrowsingActivity bind = open(center, WebBrowsingActivity.class);
        View page = topPage(bind);
        String email = "bind" + System.nanoTime() % 1000000 + "@mail.example";
        type(page, R.id.edt_jk_account, email);
        click(page, R.id.txt_jk_get_code);
        // The verify_code_sent toast shows the code request went through before the code is
        // fetched.
        waitFor(() -> bind.getString(R.string.verify_code_sent).equals(ShadowToast.getTextOfLatestToast()));
        type(page, R.id.edt_jk_smscode, mailedCode(email));
        click(page, R.id.txt_jk_bind);

        TextView state = center.findViewById(R.id.jk_login_email_bind_state);
        waitFor(() -> center.getString(R.string.jk_str_binded).contentEquals(state.getText()));
        assertEquals("b***" + email.charAt(email.indexOf('@') - 1) + "@mail.example",
                ((TextView) center.findViewById(R.id.jk_login_email_username)).getText().toString());
        assertEquals(email, OAuthManager.getAccountInfo().getEmail());
        // A finished bind closes the bind screen.
        assertTrue(bind.isFinishing());
    }

    @Test
    public void guestBindsGoogleFromThePromptAfterLogin() throws Exception {
        // The operator turns on the bind prompt for returning guests: a setting of the SDK's public
        // config (kept in its preferences), which the stand-in server answers switched off.
        waitFor(() -> PrefsUtils.getInt(game, "mobile_bind_login_alert_interval_day_num") == 7);
        // The status is written after the wait shows the public config was stored, so it is
        // written last.
        PrefsUtils.putInt(game, "mobile_bind_login_alert_status", 1);
        loginAsGuest();
        String guest = OAuthManager.getAccountInfo().getOpenId();
        // With the prompt switched on, the guest login leads straight to the bind screen.
        WebBrowsingActivity prompt = open(game, WebBrowsingActivity.class);
        assertEquals(View.VISIBLE, prompt.findViewById(R.id.container_jk_bind).getVisibility());

        click(prompt.getWindow().getDecorView(), R.id.jk_bind_google);
        ShadowActivity.IntentForResult signIn = shadowOf(prompt).getNextStartedActivityForResult();
        // The sign-in intent comes back as its own result data, with RESULT_OK.
        shadowOf(prompt).receiveResult(signIn.intent, Activity.RESULT_OK, signIn.intent);

        waitFor(prompt::isFinishing);
        assertTrue(bound(10005));
        // Binding keeps the guest's own account: the open id is unchanged.
        assertEquals(guest, OAuthManager.getAccountInfo().getOpenId());
    }

    @Test
    public void guestBindsFacebookFromThePromptAfterAFacebookPlayerLoggedOut() throws Exception {
        waitFor(() -> PrefsUtils.getInt(game, "mobile_bind_login_alert_interval_day_num") == 7);
        Activity panel = openLoginPanel();
        // A sign-in page that the player cancels logs nobody in, and the panel stays.
        click(topPage(panel), R.id.jk_btn_login_facebook);
        answerSignInPage(panel, Activity.RESULT_CANCELED);
        // Type 0 means no login was recorded.
        assertEquals(0, loggedInType);
        assertFalse(panel.isFinishing());

        click(topPage(panel), R.id.jk_btn_login_facebook);
        answerSignInPage(panel, Activity.RESULT_OK);
        waitFor(() -> loggedInType == 6);
        Initialization.logout();
        // The Facebook player must be logged out before the guest logs in, so the prompt appears
        // for the guest.
        waitFor(() -> loggedOut);

        PrefsUtils.putInt(game, "mobile_bind_login_alert_status", 1);
        loginAsGuest();
        String guest = OAuthManager.getAccountInfo().getOpenId();
        WebBrowsingActivity prompt = open(game, WebBrowsingActivity.class);
        click(prompt.getWindow().getDecorView(), R.id.jk_bind_facebook);
        answerSignInPage(prompt, Activity.RESULT_OK);

        waitFor(prompt::isFinishing);
        assertTrue(bound(6));
        assertEquals(guest, OAuthManager.getAccountInfo().getOpenId());
    }

    /** The player answers the sign-in page that the activity started; its result goes back to that activity. */
    private static void answerSignInPage(Activity from, int resultCode) {
        ShadowActivity.IntentForResult page = shadowOf(from).getNextStartedActivityForResult();
        // The page started for result is also the next started activity, the same intent; reading
        // it here removes it from the queue.
        assertEquals(page.intent, shadowOf(from).getNextStartedActivity());
        shadowOf(from).receiveResult(page.intent, resultCode, page.intent);
        // Lets the work started by the result run before the caller checks the outcome.
        idle();
    }

    /**
     * True when any identity in OAuthManager's account list has the type; these tests ask for
     * 10005 after a Google bind and 6 after a Facebook bind.
     */
    private static boolean bound(int accountType) {
        for (AccountIdentity identity : OAuthManager.getAccountList()) {
            if (identity.getAccountType() == accountType) {
                return true;
            }
        }
        return false;
    }
}
