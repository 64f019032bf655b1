// Stand-in for the Facebook Android SDK's FacebookSdk (not available here): holds the app id and
// whether the SDK was initialised.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private static String applicationId;
    private static Context applicationContext;

    private FacebookSdk() {
    }

    public static void setApplicationId(String id) {
        applicationId = id;
    }

    /** Like the real SDK, initialising without an app id fails. */
    public static void sdkInitialize(Context context) {
        // There is no manifest lookup here, unlike the real SDK.
        if (applicationId == null || applicationId.isEmpty()) {
            throw new FacebookException("A valid Facebook app id must be set");
        }
        applicationContext = context.getApplicationContext();
    }

    public static boolean isInitialized() {
        return applicationContext != null;
    }
}
