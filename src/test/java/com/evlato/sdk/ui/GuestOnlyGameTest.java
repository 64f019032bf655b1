package com.evlato.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.evlato.sdk.Initialization;
import com.evlato.sdk.R;
import com.evlato.sdk.account.AccountIdentity;
import com.evlato.sdk.oauth.OAuthManager;
import com.evlato.sdk.ui.activity.WebBrowsingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

/**
 * A game in the bundled guest-only mode: the player is logged in as a guest without a panel, and
 * its user center is the dialog that the Google Play build opens.
 */
@RunWith(RobolectricTestRunner.class)
public class GuestOnlyGameTest extends ScreenTestBase {

    @Override
    protected boolean guestOnlyGame() {
        return true;
    }

    @Test
    public void userCenterDialogBindsGoogleToTheGuest() throws Exception {
        Initialization.showLogin(game);
        waitFor(() -> loggedInName != null);
        String guest = OAuthManager.getAccountInfo().getOpenId();

        Initialization.startUserCenter();
        WebBrowsingActivity host = open(game, WebBrowsingActivity.class);
        assertNotNull(withText(dialogView(), loggedInName));

        press(withText(dialogView(), R.string.jk_str_google));
        ShadowActivity.IntentForResult signIn = shadowOf(host).getNextStartedActivityForResult();
        shadowOf(host).receiveResult(signIn.intent, Activity.RESULT_OK, signIn.intent);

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
        assertTrue(withText(dialogView(), R.string.jk_str_logout).isEnabled());
    }
}
