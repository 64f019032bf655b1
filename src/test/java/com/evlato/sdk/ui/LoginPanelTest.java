package com.evlato.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evlato.sdk.Initialization;
import com.evlato.sdk.oauth.OAuthManager;
import com.evlato.sdk.ui.activity.WebBrowsingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The login panel that Initialization.showLogin opens, and the sign-ins a player makes on it. */
@RunWith(RobolectricTestRunner.class)
public class LoginPanelTest extends ScreenTestBase {

    @Test
    public void guestLoginFromTheFirstPopup() throws Exception {
        Initialization.showLogin(game);
        WebBrowsingActivity panel = open(game, WebBrowsingActivity.class);

        click(dialogView(), 2001); // HomePlane: guest login

        waitFor(() -> loggedInName != null);
        assertEquals(1, loggedInType);
        assertEquals(1, OAuthManager.getAccountInfo().getAccountType());
        assertTrue(panel.isFinishing());
    }
}
