// Stand-in for the customer-service SDK's parameter error (outside code, not served here).
package com.quanorix.android.game.core.open.exception;

public class ParametersException extends Exception {
    public ParametersException(String message) {
        super(message);
    }
}
