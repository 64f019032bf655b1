/*
 * Tests the SDK login UI under Robolectric. Each test opens either the first popup through
 * Initialization.showLogin or the full panel through openLoginPanel, then clicks and types into
 * views by resource id. It then waits for the login callback fields (loggedInName, loggedInType,
 * errorCode) or checks the latest toast. Successful sign-ins must finish the hosting activity,
 * while refusals must leave it open with the mask hidden. Forgot-password tests follow each new
 * page with topPage and advance the main looper clock to watch the resend countdown. Some tests
 * post straight to the server endpoints to set up or confirm account state.
 */
package com.evlato.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.evlato.sdk.Initialization;
import com.evlato.sdk.R;
import com.evlato.sdk.oauth.OAuthManager;
import com.evlato.sdk.ui.activity.WebBrowsingActivity;
import com.evlato.sdk.utils.CryptoUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The login panel that Initialization.showLogin opens, and the sign-ins a player makes on it. */
@RunWith(RobolectricTestRunner.class)
public class LoginPanelTest extends ScreenTestBase {

    /**
     * Resolves the string resource through the activity, so assertions compare against the same
     * text the UI shows rather than a literal.
     */
    private static String text(Activity activity, int id) {
        return activity.getString(id);
    }

    @Test
    public void guestLoginFromTheFirstPopup() throws Exception {
        Initialization.showLogin(game);
        // The popup is the WebBrowsingActivity that showLogin starts, kept so the test can check
        // that it closes itself.
        WebBrowsingActivity popup = open(game, WebBrowsingActivity.class);

        click(dialogView(), 2001); // HomePlane: guest login

        // Login finishes asynchronously, so the test polls until the callback sets the name before
        // checking the type.
        waitFor(() -> loggedInName != null);
        assertEquals(1, loggedInType);
        assertEquals(1, OAuthManager.getAccountInfo().getAccountType());
        assertTrue(popup.isFinishing());
    }

    @Test
    public void guestLoginFromTheFullPanel() throws Exception {
        Activity panel = openLoginPanel();

        click(panel.getWindow().getDecorView(), R.id.jk_btn_guest);

        waitFor(() -> loggedInName != null);
        assertEquals(1, loggedInType);
        assertTrue(panel.isFinishing());
    }

    @Test
    public void twitterSignInFromTheFullPanel() throws Exception {
        Activity panel = openLoginPanel();

        click(panel.getWindow().getDecorView(), R.id.jk_btn_login_twitter);

        waitFor(() -> loggedInType == 10003);
        assertTrue(panel.isFinishing());
    }

    @Test
    public void registerLogsTheNewAccountIn() throws Exception {
        Activity panel = openLoginPanel();
        View root = panel.getWindow().getDecorView();
        click(root, R.id.jk_btn_account_register);
        // The nanoTime remainder keeps the name short and new on each run: a remainder of 123456
        // gives "player123456", 12 characters.
        String name = "player" + System.nanoTime() % 1000000;
        type(root, R.id.edt_jk_account, name);
        type(root, R.id.edt_jk_pwd, "secret12");

        // The same txt_jk_login button submits whichever form is showing, here the register form.
        click(root, R.id.txt_jk_login);

        waitFor(() -> loggedInName != null);
        assertEquals(name, loggedInName);
        assertEquals(4, loggedInType);
        assertTrue(panel.isFinishing());
    }

    @Test
    public void accountLoginWithAnEmailAccount() throws Exception {
        String email = "login" + System.nanoTime() % 1000000 + "@mail.example";

        Activity panel = loginWithEmail(email);

        waitFor(() -> loggedInName != null);
        assertEquals(email, loggedInName);
        assertEquals(8, OAuthManager.getAccountInfo().getAccountType());
        assertTrue(panel.isFinishing());
    }

    @Test
    public void accountLoginShowsTheServersRefusal() throws Exception {
        Activity panel = openLoginPanel();
        View root = panel.getWindow().getDecorView();
        click(root, R.id.jk_btn_account_login);
        type(root, R.id.edt_jk_account, "nobody" + System.nanoTime() % 1000000);
        type(root, R.id.edt_jk_pwd, "secret12");

        click(root, R.id.txt_jk_login);

        // The refusal shows a toast first, and the error code reaches the callback after it, so
        // each one gets its own wait.
        waitFor(() -> text(panel, R.string.error_account_no_exist).equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> errorCode == 1101);
        assertNull(loggedInName);
        // The loading mask must be hidden again and the panel left open so the player can retry.
        assertEquals(View.INVISIBLE, root.findViewById(R.id.jk_mask).getVisibility());
        assertTrue(!panel.isFinishing());
    }

    @Test
    public void forgotPasswordSendsACodeThenResetsThePassword() throws Exception {
        String email = "reset" + System.nanoTime() % 1000000 + "@mail.example";
        // Creates the account directly through the API, sending the MD5 of the password as the
        // login request at the end also does.
        post("https://api.gamesdk.example/v2/register_account/1001/1", "{\"account_name\":\"" + email
                + "\",\"account_password\":\"" + CryptoUtils.md5("oldpass1") + "\",\"account_type\":8}");
        Activity panel = openLoginPanel();
        View root = panel.getWindow().getDecorView();
        click(root, R.id.jk_btn_account_login);
        // Choosing account login opens a new page, so the link is looked up on the top page, and
        // root is then moved to the forgot-password page.
        click(topPage(panel), R.id.txt_jk_forget_pwd);
        root = topPage(panel);
        type(root, R.id.edt_jk_account, email);

        click(root, R.id.txt_jk_get_code);

        // The countdown swaps in for the code button as soon as it is clicked, before the server
        // answers.
        TextView remain = (TextView) root.findViewById(R.id.txt_jk_remain_get_code);
        assertEquals(View.VISIBLE, remain.getVisibility());
        assertEquals(View.INVISIBLE, root.findViewById(R.id.txt_jk_get_code).getVisibility());
        waitFor(() -> text(panel, R.string.verify_code_sent).equals(ShadowToast.getTextOfLatestToast()));
        // Running the pending main-looper tasks lets the countdown tick, so its text reads from
        // 10s to 59s, for example "59s" after the first tick.
        idle();
        assertTrue(remain.getText().toString(), remain.getText().toString().matches("[1-5][0-9]s"));
        // Sixty simulated seconds run the countdown out, which brings back the code button and
        // hides the countdown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(View.VISIBLE, root.findViewById(R.id.txt_jk_get_code).getVisibility());
        assertEquals(View.INVISIBLE, remain.getVisibility());
        // mailedCode supplies the code sent to this address.
        type(root, R.id.edt_jk_smscode, mailedCode(email));
        type(root, R.id.edt_jk_pwd, "newpass1");

        click(root, R.id.txt_jk_login);

        waitFor(() -> text(panel, R.string.pass_reset_success).equals(ShadowToast.getTextOfLatestToast()));
        // The player goes back before the page closes itself a second later.
        click(root, R.id.jk_btn_back);
        // Two simulated seconds let the page's delayed close run after the manual back. The top
        // page must still be the account-login page, so no second page was popped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(topPage(panel).findViewById(R.id.txt_jk_forget_pwd) != null);
        // The reset counts only if the server accepts a login with the new password's hash.
        String answer = post("https://api.gamesdk.example/v2/login_account/1001/1", "{\"account_name\":\""
                + email + "\",\"account_password\":\"" + CryptoUtils.md5("newpass1") + "\"}");
        assertTrue(answer, answer.contains("\"code\":0"));
    }

    @Test
    public void registerRefusesAnEmailOrTooShortName() throws Exception {
        Activity panel = openLoginPanel();
        View root = panel.getWindow().getDecorView();
        click(root, R.id.jk_btn_account_register);
        type(root, R.id.edt_jk_pwd, "secret12");

        // The three names are an email, a four-character name, and one with a space and '!'. Each
        // name is also the assertion message, so a failure shows which input slipped through.
        for (String name : new String[]{"me@mail.example", "abcd", "bad name!"}) {
            type(root, R.id.edt_jk_account, name);
            click(root, R.id.txt_jk_login);
            assertEquals(name, text(panel, R.string.input_account_error), ShadowToast.getTextOfLatestToast());
        }
        // Validation rejects every name before any request, so the mask never appears.
        assertEquals(View.INVISIBLE, root.findViewById(R.id.jk_mask).getVisibility());
    }

    @Test
    public void forgotPasswordRefusesBadInputAndRestoresTheCodeButtonOnARefusedRequest() throws Exception {
        Activity panel = openLoginPanel();
        click(topPage(panel), R.id.jk_btn_account_login);
        click(topPage(panel), R.id.txt_jk_forget_pwd);
        View page = topPage(panel);

        type(page, R.id.edt_jk_account, "not-an-email");
        // A malformed address is refused locally, and the code button stays visible because no
        // countdown started.
        click(page, R.id.txt_jk_get_code);
        assertEquals(text(panel, R.string.error_mail_incorrect), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, page.findViewById(R.id.txt_jk_get_code).getVisibility());

        type(page, R.id.edt_jk_account, "someone@mail.example");
        type(page, R.id.edt_jk_smscode, "123456");
        // A five-character password falls below the six-character minimum the toast names.
        type(page, R.id.edt_jk_pwd, "short");
        click(page, R.id.txt_jk_login);
        assertEquals(text(panel, R.string.input_pass_less_6_error), ShadowToast.getTextOfLatestToast());

        // No account holds this address: the server refuses the code and the button comes back.
        type(page, R.id.edt_jk_account, "unbound" + System.nanoTime() % 1000000 + "@mail.example");
        click(page, R.id.txt_jk_get_code);
        // Unlike the local checks, this refusal comes back from the server, so the test waits for
        // it.
        waitFor(() -> text(panel, R.string.error_mail_unbound).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, page.findViewById(R.id.txt_jk_get_code).getVisibility());
        assertEquals(View.INVISIBLE, page.findViewById(R.id.txt_jk_remain_get_code).getVisibility());
    }

    @Test
    public void offlineGuestLoginOnlyShowsNotConnected() throws Exception {
        Initialization.showLogin(game);
        WebBrowsingActivity popup = open(game, WebBrowsingActivity.class);
        ConnectivityManager connectivity = (ConnectivityManager) game.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network makes the device look offline to the SDK.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        click(dialogView(), 2001);

        // The offline toast appears at once without a wait, and the dialog and popup both stay
        // open with no login reported.
        assertEquals(text(popup, R.string.not_connected), ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(!popup.isFinishing());
        assertNull(loggedInName);
    }
}
