/*
 * Checks that a Facebook, Google or Twitter sign-in ends in an SDK account login. listen installs
 * a platform listener on the loginer that keeps the signed-in Platform and posts its user on the
 * EventBus2 topic "loginThirdAccount" with the test's account type. Each test then drives its
 * loginer's sign-in, and assertSdkLogin waits for the login listener and checks the platform name,
 * event, account type and user id.
 */
package com.evlato.sdk;

import static com.evlato.sdk.CoreTestEnv.init;
import static com.evlato.sdk.CoreTestEnv.startActivity;
import static com.evlato.sdk.CoreTestEnv.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.evlato.sdk.account.UserInfo2;
import com.evlato.sdk.eventbus.EventBus2;
import com.quanorix.firebaselib.data.bean.Platform;
import com.quanorix.firebaselib.exception.LoginException;
import com.quanorix.firebaselib.listener.PlatformActionListener;
import com.quanorix.firebaselib.login.ILogin;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * Facebook, Google and Twitter sign-in to an SDK account: the loginer signs the stand-in's user in, and
 * the result goes to OAuthManager as the login screen posts it ("loginThirdAccount").
 */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartySignInTest {
    private final CoreTestEnv.LoginRecorder listener = new CoreTestEnv.LoginRecorder();
    private Activity activity;
    /**
     * Written by the platform listener before it posts, so it is already set when assertSdkLogin
     * sees the login.
     */
    private Platform signedIn;

    @Before
    public void setUp() throws Exception {
        CoreTestEnv.reset();
        init(false);
        Initialization.setLoginListener(listener);
        activity = startActivity();
    }

    /** What LoginPresenter does with a sign-in: the platform's user goes to the SDK account login. */
    private void listen(ILogin loginer, final int accountType) {
        // Cancel and error do nothing, so a failed sign-in shows up as a timeout in
        // assertSdkLogin's wait.
        loginer.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void OnComplete(Platform platform) {
                signedIn = platform;
                // The platform's name, open id and token go along with the account type and the
                // enabled flag set to true.
                EventBus2.getDefault().post(new UserInfo2().setNickName(platform.getUserName())
                        .setOtherOpenId(platform.getOpenId()).setOtherToken(platform.getToken())
                        .setAccountType(accountType).setEnabled(true), "loginThirdAccount");
            }

            @Override
            public void onCancel(Platform platform) {
            }

            @Override
            public void onError(Platform platform, LoginException e) {
            }
        });
    }

    private void assertSdkLogin(String platformName, int accountType) throws Exception {
        waitFor(platformName + " login", () -> !listener.events.isEmpty());
        assertEquals(platformName, signedIn.getName());
        // "login:third" is the first event the recorder must log for this kind of login.
        assertEquals("login:third", listener.events.get(0));
        assertEquals(accountType, listener.accountType);
        // The SDK user id is the open id, an underscore and the account type: open id "x" with
        // Google's 10005 gives "x_10005".
        assertEquals(signedIn.getOpenId() + "_" + accountType, listener.userId);
    }

    @Test
    public void facebookSignInLogsIntoAnSdkAccount() throws Exception {
        ILogin facebook = TrackSDK.getFacebookLoginer();
        listen(facebook, 6);
        facebook.signIn(activity);
        // The Facebook page was started for result; its own intent and request code are passed
        // back with RESULT_OK.
        ShadowActivity.IntentForResult page = shadowOf(activity).getNextStartedActivityForResult();
        facebook.onActivityResult(page.requestCode, Activity.RESULT_OK, page.intent);
        assertSdkLogin("Facebook", 6);
    }

    @Test
    public void googleSignInLogsIntoAnSdkAccount() throws Exception {
        ILogin google = TrackSDK.getGoogleLoginer();
        listen(google, 10005);
        google.signIn(activity);
        Intent signIn = shadowOf(activity).getNextStartedActivityForResult().intent;
        // the host forwards the sign-in activity's result
        google.onActivityResult(9001, Activity.RESULT_OK, signIn);
        assertSdkLogin("Google", 10005);
    }

    @Test
    public void twitterSignInLogsIntoAnSdkAccount() throws Exception {
        ILogin twitter = TrackSDK.getTwitterLoginer();
        listen(twitter, 10003);
        // Twitter needs no forwarded result: signIn alone leads to the login.
        twitter.signIn(activity);
        assertSdkLogin("Twitter", 10003);
    }
}
