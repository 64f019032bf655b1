package com.evlato.sdk.ui.widget.loginv2;

import com.evlato.sdk.event.EventManager;
import com.evlato.sdk.utils.TimeUtils;

/**
 * Login-funnel events of the login pages and user centers. Each is sent as a login step (event
 * 177) whose progress id is the event's code.
 */
public class LoginEventUtil {

    /**
     * The codes are sent as they stand as progress ids, so changing one changes what is recorded.
     * A new event needs a new code.
     */
    public enum Eve {
        HOME(200001),
        GUEST_LOGIN(200002),
        GUEST_LOGIN_COMPLETE(200003),
        BRADEDEX_LOGIN(200004),
        BRADEDEX_LOGIN_COMPLETE(200005),
        ACCOUNT_REGISTER(200006),
        ACCOUNT_REGISTER_ENTER(200007),
        GOOGLE_LOGIN(200008),
        GOOGLE_LOGIN_COMPLETE(200009),
        FACEBOOK_LOGIN(200010),
        FACEBOOK_LOGIN_COMPLETE(200011),
        TWITTER_LOGIN(200012),
        TWITTER_LOGIN_COMPLETE(200013),
        LINE_LOGIN(200014),
        LINE_LOGIN_COMPLETE(200015),
        FORGOTPWD_CODE(200016),
        FORGOTPWD_SHENSU(200017),
        FORGOTPWD_SUBMIT(200018),
        HISTORY_ACCOUNT_SHOW(200019),
        HISTORY_ACCOUNT_CHANGE(200020),
        PRIVACY_SHOW(200021);

        public final int code;

        Eve(int code) {
            this.code = code;
        }
    }

    public static void reportEvent(Eve eve) {
        // The event time is the current Unix time in seconds.
        EventManager.sendLoginStep(eve.code, TimeUtils.currentUnixSeconds());
    }
}
