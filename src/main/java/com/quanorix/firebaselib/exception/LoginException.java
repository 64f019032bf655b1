package com.quanorix.firebaselib.exception;

/**
 * <Pre>
 *     error happens in login
 * </Pre>
 */
public class LoginException extends RuntimeException {

    /**
     * Unchecked, so callers need not declare it; passed to PlatformActionListener.onError.
     */
    public LoginException(String msg) {
        super(msg);
    }

}
