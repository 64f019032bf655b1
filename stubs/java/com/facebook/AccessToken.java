// Stand-in for the Facebook Android SDK's AccessToken (not available here): the token of the
// user the stand-in signed in, kept as the current token until logout.
package com.facebook;

import java.util.Date;

public final class AccessToken {
    /**
     * Kept in memory only, while the real SDK caches the current token across restarts.
     */
    private static AccessToken current;

    private final String token;
    private final String userId;
    private final String userName;
    private final Date expires;

    public AccessToken(String token, String userId, String userName, Date expires) {
        this.token = token;
        this.userId = userId;
        this.userName = userName;
        this.expires = expires;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken token) {
        current = token;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    String getUserName() {
        return userName;
    }

    public Date getExpires() {
        return expires;
    }

    public boolean isExpired() {
        return new Date().after(expires);
    }
}
