// Stand-in for the Facebook Android SDK's LoginBehavior (not available here).
package com.facebook.login;

/**
 * Only NATIVE_ONLY here; the SDK's enum has more values.
 */
public enum LoginBehavior {
    NATIVE_ONLY
}
