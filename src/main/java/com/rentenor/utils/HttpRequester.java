/*
 * OnCreate starts one config request and only logs its outcome. request builds a JSON body of the
 * app and platform ids from TrackSdkConfig and POSTs it with 10 s connect and read timeouts on a
 * new thread named after TAG. It reads the whole reply and then calls the listener exactly once on
 * that worker thread, not the main thread: onSucceed only for status 200, onFailed for any other
 * status or any exception.
 */
package com.rentenor.utils;

import android.util.Log;

import com.braletor.main.Constant;
import com.braletor.utils.TrackSdkConfig;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Asks the SDK's server for the game's config data (Constant.URL.GAME_CONFIG_DATA) when the splash
 * starts. The request runs on its own thread; the answer goes to an HttpRequesterListener.
 */
public class HttpRequester {
    private static final String TAG = "HttpRequester";

    public static void OnCreate() {
        request(Constant.URL.GAME_CONFIG_DATA, new HttpRequesterListener() {
            @Override
            public void onSucceed(String jsonMsg) {
                Log.d(TAG, "config data: " + jsonMsg);
            }

            @Override
            public void onFailed(String errorMsg) {
                Log.w(TAG, "config data failed: " + errorMsg);
            }
        });
    }

    private static void request(final String url, final HttpRequesterListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject body = new JSONObject();
                    body.put(TrackSdkConfig.APP_ID, TrackSdkConfig.getInstance().get(TrackSdkConfig.APP_ID));
                    body.put(TrackSdkConfig.PLATFORM_ID, TrackSdkConfig.getInstance().get(TrackSdkConfig.PLATFORM_ID));
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod(Constant.URL.POST);
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    OutputStream out = connection.getOutputStream();
                    out.write(body.toString().getBytes("UTF-8"));
                    out.close();
                    int code = connection.getResponseCode();
                    // For status 400 and above the body is read from the error stream, which may
                    // be null; the loop's null check then leaves the answer empty.
                    InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
                    ByteArrayOutputStream answer = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    // read returns -1 at the end of the stream, which ends the loop; the 4096-byte
                    // buffer means a read never returns 0 before that.
                    for (int n; in != null && (n = in.read(buffer)) > 0; ) {
                        answer.write(buffer, 0, n);
                    }
                    connection.disconnect();
                    // Any other status counts as failure, including other 2xx codes: a 204 with no
                    // body gives "HTTP 204 ".
                    if (code == HttpURLConnection.HTTP_OK) {
                        listener.onSucceed(answer.toString("UTF-8"));
                    } else {
                        listener.onFailed("HTTP " + code + " " + answer.toString("UTF-8"));
                    }
                } catch (Exception e) {
                    // Timeouts, I/O errors and JSON errors all end here, reported as the
                    // exception's toString.
                    listener.onFailed(String.valueOf(e));
                }
            }
        }, TAG).start();
    }
}
