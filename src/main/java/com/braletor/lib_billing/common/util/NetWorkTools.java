/*
 * Sends HTTP and HTTPS requests on a fixed pool of three worker threads and delivers each outcome
 * to a NetworkCallback on the main thread. A caller gets the shared instance from getSingleCase
 * and passes a Request to enqueue. The worker opens the connection, writes the body, reads the
 * response and routes it to onSuccess or onFail, and both of these post to the main-thread
 * Handler. Success means HTTP 200 with a JSON body whose integer "code" is 0; every other outcome,
 * including exceptions, ends in onFail.
 */
package com.braletor.lib_billing.common.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;

import org.json.JSONObject;

public class NetWorkTools {

    private static Context mContext;
    private static NetWorkTools mNetWorkTools;
    private Handler mainHandler;
    private ExecutorService mExecutorService;
    private final boolean isDebug = false ;

    /**
     * Double-checked lazy creation: the first caller's context is reduced to its application
     * context, and later calls ignore their argument.
     */
    public static NetWorkTools getSingleCase(Context context) {
        if (mNetWorkTools == null) {
            synchronized (NetWorkTools.class) {
                if (mNetWorkTools == null) {
                    mNetWorkTools = new NetWorkTools(context);
                }
            }
        }
        return mNetWorkTools;
    }

    private NetWorkTools(Context context) {
        this.mContext = context.getApplicationContext();
        // At most three requests run at once; further enqueue calls wait in the pool's queue.
        mExecutorService = Executors.newFixedThreadPool(3);
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Runs the request on the worker pool and reports the result on the main thread.
     */
    public void enqueue(final Request request, final NetworkCallback callback) {

        Runnable taskRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    if (isDebug) {
                        Log.i("LogUtils", "request.url() : " + request.url().toString());
                        if (!TextUtils.isEmpty(request.body()))
                            Log.i("LogUtils", "request.body() : " + request.body().toString());
                    }
                    HttpURLConnection conn;
                    // The protocol is upper-cased before comparison, so both https and HTTPS take
                    // this branch. Each HTTPS request reinstalls the default socket factory before
                    // opening its connection.
                    if (request.url.getProtocol().toUpperCase().equals("HTTPS")) {
                        trustAllHosts();
                        HttpsURLConnection https = (HttpsURLConnection) request.url.openConnection();
                        https.setHostnameVerifier(DO_NOT_VERIFY);
                        conn = https;
                    } else {
                        conn = (HttpURLConnection) request.url.openConnection();
                    }
                    conn.setDoInput(true);
                    // Output is enabled and a body is written, even an empty one for a null body,
                    // for every method except GET.
                    final boolean writesBody = !"GET".equalsIgnoreCase(request.method());
                    conn.setDoOutput(writesBody);
                    conn.setRequestMethod(request.method());
                    conn.setUseCaches(false);
                    // The connect timeout is 50000 ms (50 s) and the read timeout is 10000 ms (10
                    // s); either expiry throws and reaches the catch below as onFail with -1, -1.
                    conn.setConnectTimeout(50000);
                    conn.setReadTimeout(10000);
                    // The JSON content type is set first, so a caller header with the same key
                    // replaces it, because setRequestProperty overwrites an earlier value.
                    conn.setRequestProperty(Constant.Content_Type, Constant.application_json);
                    if (request.headers() != null) {
                        for (Map.Entry<String, String> stringStringEntry : request.headers().entrySet()) {
                            conn.setRequestProperty(stringStringEntry.getKey(), stringStringEntry.getValue());
                            if (isDebug) {
                                Log.i("LogUtils", "key : " + stringStringEntry.getKey());
                                Log.i("LogUtils", "value  : " + stringStringEntry.getValue());
                            }
                        }
                    }

                    conn.connect();
                    // The body is sent as bytes in the platform default charset, after connect and
                    // before getResponseCode reads the server's reply.
                    if (writesBody) {
                        conn.getOutputStream().write(request.body() != null ? request.body().getBytes() : new byte[0]);
                        conn.getOutputStream().flush();
                        conn.getOutputStream().close();
                    }
                    int responseCode = conn.getResponseCode();
                    Log.i("LogUtils", "ResponseCode = " + responseCode);
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        String json_str = readStream(conn.getInputStream());

                        // A 200 body that is not a JSON object, or that lacks an integer "code",
                        // throws JSONException and is reported through the catch as onFail with
                        // -1, -1 instead of the body.
                        JSONObject object = new JSONObject(json_str);
                        int code = object.getInt( "code" );
                        if ( code == 0 ) {
                            if (isDebug) {
                                Log.i("LogUtils", "onSuccess = " + json_str);
                            }
                            onSuccess(callback, json_str);
                        } else {
                            // Here code is the server's nonzero value and the HTTP status is 200,
                            // e.g. a body of {"code":3} gives onFail(body, 3, 200).
                            onFail(callback, json_str, code,responseCode);
                        }
                        conn.disconnect();
                    }else{
                        // Non-200 statuses report the error-stream text with code -1 and the real
                        // status, e.g. a 404 gives onFail(text, -1, 404).
                        String fail_response = readStream(conn.getErrorStream());
                        onFail(callback, fail_response , -1 ,responseCode);
                        conn.disconnect();
                    }
                } catch (Exception e) {
                    // Both codes are -1 here, which lets a callback tell transport or parse
                    // failures apart from replies that carry an HTTP status.
                    onFail(callback, e.getMessage(), -1, -1);
                    Log.i("LogUtils", "onFail : " + e.getMessage());
                    e.printStackTrace();
                }
            }
        };
        mExecutorService.execute(taskRunnable);
    }


    /**
     * Posts to the main looper, so callback.onSuccess runs on the UI thread whichever worker
     * finished the request.
     */
    private void onSuccess(final NetworkCallback callback, final String msg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(msg);
            }
        });
    }

    /**
     * Logs on the calling worker thread, then posts the three-argument onFail to the main thread.
     */
    private void onFail(final NetworkCallback callback, final String msg, final int code, final int httpstatuscode) {
        Log.i("LogUtils", "onFail :" + httpstatuscode + " " + msg);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFail(msg, code, httpstatuscode);
            }
        });
    }

    /**
     * Hostname verifier for HTTPS requests, backed by the platform default verifier
     */
    public static final HostnameVerifier DO_NOT_VERIFY = new HostnameVerifier() {
        // Delegates each check to the platform default hostname verifier, so a hostname that
        // verifier rejects makes the connection fail.
        public boolean verify(String hostname, SSLSession session) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }

    };
    /**
     * Replaces the process-wide default socket factory used by every HttpsURLConnection created
     * afterwards; if setting up the SSLContext fails, the error is printed and the previous
     * factory stays in place.
     */
    public static void trustAllHosts() {
        // Install an SSL context that uses the platform's default trust managers
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, null, new SecureRandom());
            HttpsURLConnection
                    .setDefaultSSLSocketFactory(sc.getSocketFactory());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the whole stream line by line and appends a newline after every line, so lines a and b
     * come back as "a\nb\n". It decodes with the platform default charset, closes both the reader
     * and the stream, and returns whatever was read before an IOException.
     */
    private static String readStream(InputStream stream) {

        BufferedReader reader = null;
        reader = new BufferedReader(new InputStreamReader(stream));
        StringBuilder builder = new StringBuilder();
        String line;
        try {
            while ((line = reader.readLine()) != null) {
                builder.append(line);
                builder.append("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                reader.close();
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return builder.toString();

    }
}
