// Stand-in for Google Play services' common.api.ApiException (not available here): carries the
// status code of a failed call; the message starts with it, as in the real class.
package com.google.android.gms.common.api;

public class ApiException extends Exception {
    private final int statusCode;

    public ApiException(int statusCode, String message) {
        super(statusCode + ": " + message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
