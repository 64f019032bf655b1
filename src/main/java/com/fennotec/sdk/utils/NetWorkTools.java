/*
 * Runs Request objects over HttpURLConnection on a pool of three worker threads and hands each
 * outcome to a Callback on the main thread. enqueue writes the body, reads the reply, and decides
 * success from the HTTP status and the JSON "code" field. onSuccess and onFail only repost to the
 * main looper, so callback methods never run on a worker. One lazily created instance, with its
 * pool and handler, is shared by all callers of getSingleCase.
 */
package com.fennotec.sdk.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.fennotec.sdk.api.Callback;
import com.fennotec.sdk.api.Request;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * Singleton HTTP helper: requests run on a fixed pool of three worker threads and results are
 * posted back to the main looper. A reply succeeds when it is HTTP 200 with "code" 0.
 */
public class NetWorkTools {

    private static NetWorkTools mNetWorkTools;
    private final Handler mainHandler;
    private final ExecutorService mExecutorService;

    public static NetWorkTools getSingleCase(Context context) {
        // The outer check skips locking once the instance exists. The inner one stops two threads
        // that both saw null from each creating an instance.
        if (mNetWorkTools == null) {
            synchronized (NetWorkTools.class) {
                if (mNetWorkTools == null) {
                    mNetWorkTools = new NetWorkTools();
                }
            }
        }
        return mNetWorkTools;
    }

    private NetWorkTools() {
        // At most three requests run at once; later ones wait in the pool's queue.
        mExecutorService = Executors.newFixedThreadPool(3);
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public void enqueue(final Request request, final Callback callback) {
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) request.url().openConnection();
                    conn.setDoInput(true);
                    // Output is always enabled and a body is always written, as zero bytes when
                    // the request's body is null.
                    conn.setDoOutput(true);
                    conn.setRequestMethod(request.method());
                    conn.setUseCaches(false);
                    // Connecting may take up to 50 seconds, but once connected, each read may wait
                    // at most 10 seconds.
                    conn.setConnectTimeout(50000);
                    conn.setReadTimeout(10000);
                    // Content-Type is set before the request's own headers, so a header of the
                    // same name in the request replaces it.
                    conn.setRequestProperty(StringUtils.Content_Type, StringUtils.application_json);
                    for (Map.Entry<String, String> header : request.headers().entrySet()) {
                        conn.setRequestProperty(header.getKey(), header.getValue());
                    }
                    OutputStream out = conn.getOutputStream();
                    out.write(request.body() != null ? request.body().getBytes("UTF-8") : new byte[0]);
                    out.close();
                    int responseCode = conn.getResponseCode();
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        String content = readStream(conn.getInputStream());
                        // A 200 reply that is not JSON or lacks an integer "code" throws and ends
                        // in the catch with -1. A non-zero code passes the whole body and that
                        // code to onFail; for example, {"code":1001} gives onFail(body, 1001).
                        int code = new JSONObject(content).getInt("code");
                        if (code == 0) {
                            onSuccess(callback, content);
                        } else {
                            onFail(callback, content, code);
                        }
                    } else {
                        // Any status other than 200 reports the error-stream text with code -1.
                        onFail(callback, readStream(conn.getErrorStream()), -1);
                    }
                    conn.disconnect();
                } catch (Exception e) {
                    Log.i("LogUtils", "onFail : " + e.getMessage());
                    // Every exception, whether from connecting, writing, reading or parsing,
                    // becomes onFail with the exception message and -1.
                    onFail(callback, e.getMessage(), -1);
                }
            }
        });
    }

    /**
     * Posting to the main looper means callback code may touch views directly.
     */
    private void onSuccess(final Callback callback, final String msg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(msg);
            }
        });
    }

    private void onFail(final Callback callback, final String msg, final int code) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFail(msg, code);
            }
        });
    }

    /**
     * Decodes UTF-8 line by line and appends '\n' after each line. A non-empty reply therefore
     * always ends with a newline, and "\r\n" endings come back as "\n".
     */
    private static String readStream(InputStream stream) throws java.io.IOException {
        StringBuilder builder = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line).append('\n');
            }
        }
        return builder.toString();
    }
}
