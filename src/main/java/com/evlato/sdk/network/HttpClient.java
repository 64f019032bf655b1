/*
 * Runs the HTTP requests described by Request2 on a pool of three threads and delivers each
 * outcome to an HttpCallback on the main thread. executePost and executeGet follow the same steps.
 * Each opens a connection, giving HTTPS a reset default socket factory and a hostname verifier
 * that delegates to the platform one. It then applies timeouts and headers, reads the body from
 * the input or error stream, and parses it as ApiResponse to pick success or failure. The
 * singleton keeps the application context in a static field, and the network checks read that
 * field.
 */
package com.evlato.sdk.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.evlato.sdk.R;
import com.evlato.sdk.config2.SdkConfig2;
import com.google.gson.Gson;
import com.evlato.sdk.report.model.ApiResponse;
import com.evlato.sdk.utils.StreamUtils;
import com.evlato.sdk.utils.ToastUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.security.SecureRandom;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;

/**
 * HTTP客户端
 * 用于发送GET和POST请求
 * 使用线程池管理网络请求
 */
public class HttpClient {
    /**
     * Application Context
     */
    private static Context appContext;

    /**
     * 单例实例
     */
    private static HttpClient instance;

    /**
     * 执行器线程池，用于执行网络请求
     */
    private ExecutorService executorService;

    /**
     * 主线程Handler，用于执行回调
     */
    private Handler mainHandler;

    /**
     * 获取HttpClient单例实例
     * @param context 上下文，用于获取Application Context
     * @return HttpClient单例实例
     */
    public static HttpClient getInstance(Context context) {
        // Only the first call's context is used. Later calls ignore their argument and return the
        // same instance.
        if (instance == null){
            synchronized (HttpClient.class){
                if (instance == null){
                    instance = new HttpClient(context);
                }
            }
        }
        return instance;
    }

    /**
     * 私有构造函数
     * 初始化线程池和主线程Handler
     * @param context 上下文
     */
    private HttpClient(Context context) {
        // Only the application context is stored, so the static field does not keep an Activity
        // alive.
        appContext = context.getApplicationContext();
        // 创建固定大小的线程池，提供3个请求并发处理能力
        executorService = Executors.newFixedThreadPool(3);
        // notifySuccess and notifyFailure post through this handler, so every callback runs on the
        // main thread and never on a pool thread.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * 检查网络连接是否可用
     * @return true表示网络可用，false表示网络不可用
     */
    public boolean isNetworkAvailable() {
        if (appContext != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) appContext
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // getActiveNetworkInfo returns null when there is no default network, and that case
            // reports false.
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null) {
                return activeNetworkInfo.isAvailable();
            }
        }
        return false;
    }

    /**
     * 检查网络状态并在不可用时显示提示
     * @return true表示网络可用，false表示网络不可用
     */
    public boolean checkNetworkAndToast() {
        // A toast is shown only when the network check fails. The method then returns false so the
        // caller can skip the request.
        if (appContext != null && !isNetworkAvailable()) {
            ToastUtils.showToast(appContext, R.string.not_connected);
            return false;
        }
        return true;
    }


    /*----------------------------POST 请求-------------------------*/

    /**
     * 执行POST请求
     * @param request Request2请求对象
     * @param callback HTTP回调接口
     */
    public void executePost(final Request2 request, final HttpCallback callback) {
        // 使用线程池执行HTTP请求
        executorService.execute(new Runnable() {
            // Runs on a pool thread. Any exception while connecting, sending, reading or parsing
            // is caught below and reported as a failure.
            @Override
            public void run() {
                try {
                    HttpURLConnection connection;
                    // The scheme is compared case-insensitively. request.url is non-null here
                    // because RequestBuilder.build rejects a null URL.
                    if ("HTTPS".equals(request.url.getProtocol().toUpperCase())) {
                        // The process-wide default SSL factory is replaced before openConnection,
                        // so the new HTTPS connection takes it. All later HttpsURLConnections in
                        // the process are affected too.
                        initDefaultSslSocketFactory();
                        HttpsURLConnection httpsConn = (HttpsURLConnection) request.url.openConnection();
                        httpsConn.setHostnameVerifier(DEFAULT_HOSTNAME_VERIFIER);
                        connection = httpsConn;
                    } else {
                        connection = (HttpURLConnection) request.url.openConnection();
                    }
                    // 允许写入输出流
                    connection.setDoInput(true);
                    // doOutput must be true before getOutputStream, which the body write below
                    // needs.
                    connection.setDoOutput(true);
                    connection.setRequestMethod(request.getMethod());
                    connection.setUseCaches(false);
                    // 设置连接超时和读取超时
                    connection.setConnectTimeout(50000);
                    // Both timeouts are in milliseconds: 50 s to connect and 10 s per read. Either
                    // timeout raises SocketTimeoutException, which the catch maps to code 2018.
                    connection.setReadTimeout(10000);
                    // The JSON content type is set first. setRequestProperty overwrites, so a
                    // request header with the same name replaces it.
                    connection.setRequestProperty(SdkConfig2.contentTypeHeader, SdkConfig2.jsonContentType);

                    // 设置请求头
                    if (request.getHeaders() != null) {
                        // The raw TreeMap is cast entry by entry, so every key and value must be a
                        // String. Anything else throws ClassCastException, which is reported as a
                        // failure with code -1. Headers are applied in sorted key order. A null
                        // body is sent as zero bytes.
                        for (Map.Entry entry : (Set<Map.Entry>) request.getHeaders().entrySet()) {
                            connection.setRequestProperty((String) entry.getKey(), (String) entry.getValue());
                        }
                    }

                    // 建立连接
                    connection.connect();

                    // 获取输出流并发送请求数据
                    connection.getOutputStream().write(request.getBody() != null ? request.getBody().getBytes() : new byte[0]);
                    // 清空缓冲区，发送数据
                    connection.getOutputStream().flush();
                    // 关闭输出流
                    connection.getOutputStream().close();

                    // 获取HTTP响应状态码
                    int responseCode = connection.getResponseCode();
                    // Only status 200 reads the normal stream. Every other status, including other
                    // 2xx codes, reads the error stream.
                    Log.i("LogUtils", "ResponseCode = " + responseCode);

                    Gson gson = new Gson();
                    String response;

                    // 读取服务器响应数据
                    if(responseCode == HttpURLConnection.HTTP_OK){
                        InputStream inputStream = connection.getInputStream();
                        response = StreamUtils.readStream(inputStream);
                    }else {
                        InputStream inputStream = connection.getErrorStream();
                        response = StreamUtils.readStream(inputStream);
                    }

                    // 尝试解析为统一响应格式
                    ApiResponse errorResponse;
                    try {
                        // A body that is not JSON throws, and this leaves errorResponse null. An
                        // empty body also gives null, because Gson returns null for empty input.
                        errorResponse = gson.fromJson(response, ApiResponse.class);
                    } catch (Exception e) {
                        errorResponse = null;
                    }

                    if (errorResponse != null) {
                        // Success depends on the body's code, not on the HTTP status. For example,
                        // status 400 with {"code":0} still calls onSuccess with the raw body.
                        // Status 500 with {"code":1001,"message":"x"} calls onFailureWithCode("x",
                        // 1001, 500).
                        if (errorResponse.getCode() == 0) {
                            // 请求成功，调用成功回调
                            notifySuccess(callback, response);
                        } else {
                            Log.i("LogUtils", "onFail : " + response);
                            notifyFailure(callback, errorResponse.getMessage(), errorResponse.getCode(), responseCode);
                        }
                    } else {
                        // 请求失败（非JSON格式），调用失败回调
                        Log.i("LogUtils", "onFail : " + response);
                        // With no parsable body, the raw text becomes the message and the HTTP
                        // status fills both codes. For example, a 502 HTML page gives (html, 502,
                        // 502).
                        notifyFailure(callback, response, responseCode, responseCode);
                    }

                    connection.disconnect();
                } catch (Exception e) {
                    // 捕获并处理异常
                    if (e instanceof SocketTimeoutException) {
                        // 连接超时异常
                        notifyFailure(callback, "当前网络状况不佳", 2018, -1);
                    } else {
                        // 其他异常
                        notifyFailure(callback, e.getMessage(), -1, -1);
                    }
                    // The failure has already been posted at this point. A SocketTimeoutException
                    // gives code 2018 with HTTP status -1. Any other exception gives its message
                    // with -1 for both codes, because no status was read.
                    Log.i("LogUtils", "onFail : " + e.getMessage());
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 执行GET请求
     * @param request Request2请求对象
     * @param callback HTTP回调接口
     */
    public void executeGet(final Request2 request, final HttpCallback callback) {
        // 使用线程池执行HTTP请求
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection;
                    if ("HTTPS".equals(request.url.getProtocol().toUpperCase())) {
                        initDefaultSslSocketFactory();
                        HttpsURLConnection httpsConn = (HttpsURLConnection) request.url.openConnection();
                        httpsConn.setHostnameVerifier(DEFAULT_HOSTNAME_VERIFIER);
                        connection = httpsConn;
                    } else {
                        connection = (HttpURLConnection) request.url.openConnection();
                    }
                    // The request's method is used as given. RequestBuilder defaults to POST, so a
                    // GET request needs setMethod. No body is written on this path, even when one
                    // is set.
                    connection.setRequestMethod(request.getMethod());
                    // 设置连接超时和读取超时
                    connection.setConnectTimeout(50000);
                    connection.setReadTimeout(10000);
                    connection.setRequestProperty(SdkConfig2.contentTypeHeader, SdkConfig2.jsonContentType);

                    // 设置请求头
                    if (request.getHeaders() != null) {
                        for (Map.Entry entry : (Set<Map.Entry>) request.getHeaders().entrySet()) {
                            connection.setRequestProperty((String) entry.getKey(), (String) entry.getValue());
                        }
                    }
                    // 建立连接
                    connection.connect();

                    // 获取HTTP响应状态码
                    int responseCode = connection.getResponseCode();
                    Log.i("LogUtils", "ResponseCode = " + responseCode);

                    // From here the response is handled the same way as in executePost.
                    Gson gson = new Gson();
                    String response;
                    // 读取服务器响应数据
                    if(responseCode == HttpURLConnection.HTTP_OK){
                        InputStream inputStream = connection.getInputStream();
                        response = StreamUtils.readStream(inputStream);
                    }else {
                        InputStream inputStream = connection.getErrorStream();
                        response = StreamUtils.readStream(inputStream);
                    }

                    // 尝试解析为统一响应格式
                    ApiResponse errorResponse;
                    try {
                        errorResponse = gson.fromJson(response, ApiResponse.class);
                    } catch (Exception e) {
                        errorResponse = null;
                    }

                    if (errorResponse != null) {
                        if (errorResponse.getCode() == 0) {
                            // 请求成功，调用成功回调
                            notifySuccess(callback, response);
                        } else {
                            // 请求失败（业务错误），调用失败回调
                            Log.i("LogUtils", "onFail : " + response);
                            notifyFailure(callback, errorResponse.getMessage(), errorResponse.getCode(), responseCode);
                        }
                    } else {
                        // 请求失败（非JSON格式），调用失败回调
                        Log.i("LogUtils", "onFail : " + response);
                        notifyFailure(callback, response, responseCode, responseCode);
                    }

                    connection.disconnect();
                } catch (Exception e) {
                    // 捕获并处理异常
                    if (e instanceof SocketTimeoutException) {
                        // 连接超时异常
                        notifyFailure(callback, "当前网络状况不佳", 2018, -1);
                    } else {
                        // 其他异常
                        notifyFailure(callback, e.getMessage(), -1, -1);
                    }
                    Log.i("LogUtils", "onFail : " + e.getMessage());
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 在主线程中回调成功结果
     * @param callback Http回调接口
     * @param response 响应数据
     */
    private void notifySuccess(final HttpCallback callback, final String response) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The callback must be non-null. Otherwise the failure is a NullPointerException
                // on the main thread, not in the pool.
                callback.onSuccess(response);
            }
        });
    }

    /**
     * 在主线程中回调失败结果
     * @param callback Http回调接口
     * @param errorMessage 错误信息
     * @param errorCode 错误码（业务错误码）
     * @param httpStatusCode HTTP状态码
     */
    private void notifyFailure(final HttpCallback callback, final String errorMessage, final int errorCode, final int httpStatusCode) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The default onFailureWithCode forwards to onFailure and drops the HTTP status. A
                // subclass can override either method.
                callback.onFailureWithCode(errorMessage, errorCode, httpStatusCode);
            }
        });
    }


    /**
     * The platform default verifier is looked up on every verify call. A later change made through
     * setDefaultHostnameVerifier is therefore picked up.
     */
    public static final HostnameVerifier DEFAULT_HOSTNAME_VERIFIER = new HostnameVerifier() {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            // 使用系统默认的主机名验证
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    };

    public static void initDefaultSslSocketFactory() {
        try {
            // 使用系统默认的证书校验
            SSLContext sc = SSLContext.getInstance("TLS");
            // Passing null key and trust managers makes the SSLContext use the default ones. If
            // init throws, the exception is only printed and the previous default factory stays.
            sc.init(null, null, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
        } catch (Exception e) { e.printStackTrace(); }
    }

}
