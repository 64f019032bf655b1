/*
 * Sends the SDK's account and login requests as POSTs through a shared HttpClient, passing the
 * caller's HttpCallback along. One ApiClient is created lazily and keeps the application context,
 * which it hands to HttpClient.getInstance on every call. All twelve post methods have the same
 * body. So which endpoint is hit depends only on what the Request2 and HttpClient hold, not on
 * which method is called.
 */
package com.evlato.sdk.api;

import com.evlato.sdk.network.HttpCallback;
import com.evlato.sdk.network.HttpClient;
import com.evlato.sdk.network.Request2;

/**
 * Implementing ApiUrls brings its URL constants into scope without qualification.
 */
public class ApiClient implements ApiUrls {


    /**
     * Created on the first getInstance call; later calls return it and ignore their context
     * argument.
     */
    private static ApiClient instance;

    private android.content.Context appContext;

    private ApiClient(android.content.Context context) {
        // Keeps the application context rather than the one passed in, so the long-lived singleton
        // does not hold on to an Activity.
        appContext = context.getApplicationContext();
    }

    public static ApiClient getInstance(android.content.Context context) {
        if (instance == null) {
            instance = new ApiClient(context);
        }
        return instance;
    }

    public void postAppInit(Request2 request, HttpCallback httpCallback) {
        HttpClient.getInstance(appContext).executePost(request, httpCallback);
    }

    public void postDeviceActivate(Request2 request, HttpCallback httpCallback) {
        HttpClient.getInstance(appContext).executePost(request, httpCallback);
    }

    public void postGetApiToken(Request2 request, HttpCallback httpCallback) {
        HttpClient.getInstance(appContext).executePost(request, httpCallback);
    }

    public void postRegisterAccount(Request2 request, HttpCallback httpCallback) {
        HttpClient.getInstance(appContext).executePost(request, httpCallback);
    }

    public void postLoginAccount(Request2 request, HttpCallback httpCallback) {
        HttpClient.getInstance(appContext).executePost(request, httpCallback);
    }

    public void postRegisterAnonymous(Request2 request, HttpCallback httpCallback) {
        HttpClient.getInstance(appContext).executePost(request, httpCallback);
    }

    public void postLoginAnonymous(Request2 request, HttpCallback httpCallback) {
        HttpClient.getInstance(appContext).executePost(request, httpCallback);
    }

    public void postGetOpenId(Request2 request, HttpCallback httpCallback) {
        HttpClient.getInstance(appContext).executePost(request, httpCallback);
    }

    public void postRefreshToken(Request2 request, HttpCallback httpCallback) {
        HttpClient.getInstance(appContext).executePost(request, httpCallback);
    }

    public void postLogout(Request2 request, HttpCallback httpCallback) {
        HttpClient.getInstance(appContext).executePost(request, httpCallback);
    }

    public void postOtherLogin(Request2 request, HttpCallback httpCallback){
        HttpClient.getInstance(appContext).executePost(request, httpCallback);
    }

    public void postEmailRequest(Request2 request, HttpCallback httpCallback) {
        HttpClient.getInstance(appContext).executePost(request, httpCallback);
    }

}
