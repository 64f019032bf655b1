/*
 * Sends a purchase record to the common pay verification endpoint, and keeps the raw input of
 * first attempts that fail in SharedPreferences, keyed by order id. The stored value is the same
 * string verifyPurchase received, so retryPendingOrders can pass each one straight back with
 * isRetry set. A successful retry then calls removeOrderId for that id. Storage is one JSON object
 * under payFailureKey that maps each order id to its input string.
 */
package com.evlato.sdk.oauth.pay;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.evlato.sdk.network.HttpCallback;
import com.evlato.sdk.network.HttpClient;
import com.evlato.sdk.network.Request2;
import com.evlato.sdk.api.ApiUrls;
import com.evlato.sdk.config2.SdkConfig2;
import com.evlato.sdk.oauth.OAuthManager;
import com.evlato.sdk.report.model.ReportRequest;
import com.evlato.sdk.utils.CryptoUtils;
import com.evlato.sdk.utils.DeviceInfo;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 华为支付验证器
 * 验证失败的请求按订单ID保存，之后可重试
 */
public class HwPayVerifier {

    private static String payFailureKey = "payverifyfailure";
    private Context context;
    private Gson gson;
    private SharedPreferences prefs;

    /**
     * 构造函数
     * @param context 上下文
     * @param gson Gson实例
     */
    public HwPayVerifier(Context context, Gson gson) {
        this.context = context;
        this.gson = gson;
        this.prefs = context.getSharedPreferences("HWPayShare", Context.MODE_PRIVATE);
    }

    /**
     * 验证华为支付
     * @param info 支付信息JSON字符串
     */
    public void verifyPurchase(String info) {
        verifyPurchase(info, false);
    }

    /**
     * 验证华为支付
     * @param info 支付信息JSON字符串
     * @param isRetry 是否为重试请求
     */
    public void verifyPurchase(String info, boolean isRetry) {
        Log.i("LogUtils", this.getClass().getName() + " payVerify");
        try {
            JSONObject jsonObject = new JSONObject(info);
            JSONObject reqObj = new JSONObject();

            // pay_verify_order_id must be present; getString throws otherwise, and the outer catch
            // only logs, so the record is neither sent nor saved.
            String orderId = jsonObject.getString("pay_verify_order_id");
            reqObj.put("order_id", jsonObject.getString("pay_verify_order_id"));
            // The whole input object is nested as order_info.
            reqObj.put("order_info", jsonObject);

            // Seconds; the same value is sent and signed, as in the Google verifier: appId 42 and
            // eventTime 100 sign "42100".
            long eventTime = System.currentTimeMillis() / 1000;
            reqObj.put("event_time_client", eventTime);

            String appId = String.valueOf(DeviceInfo.getAppId());
            String strKey = String.valueOf(appId) + String.valueOf(eventTime);
            String sign = CryptoUtils.hmacSha1(DeviceInfo.getAppKey(), strKey).trim();
            reqObj.put("signature", sign);

            // The body starts from the JSON of a default ReportRequest, and every key of reqObj is
            // then copied over it, so a ReportRequest field with the same name is replaced by the
            // request value.
            JSONObject jsonHead = new JSONObject(gson.toJson(new ReportRequest()));
            Iterator<String> keys = reqObj.keys();
            String key;
            while (keys.hasNext()) {
                key = keys.next();
                jsonHead.put(key, reqObj.get(key));
            }

            final String requestBody = jsonHead.toString();

            Request2 req = new Request2.RequestBuilder(ApiUrls.commonPayVerifyUrl)
                    .setMethod(SdkConfig2.postMethod)
                    .addHeader("Authorization", "Bearer " + OAuthManager.getAccountInfo().getAccessToken())
                    .setBody(requestBody)
                    .build();

            // 发送支付验证请求
            com.evlato.sdk.network.HttpClient.getInstance(context).executePost(req, new HttpCallback() {
                @Override
                public void onSuccess(String body) {
                    Log.i("LogUtils", this.getClass().getName() + " payVerify  success");
                    // Only a retry has a stored entry to remove.
                    if (isRetry) {
                        removeOrderId(orderId);
                    }
                }

                @Override
                public void onFailure(String error, int code) {
                    Log.i("LogUtils", this.getClass().getName() + " payVerify  fail:" + code + " " + error);
                    // A failed retry does not save again, so the existing entry is left for the
                    // next retry.
                    if (!isRetry) {
                        // the input is kept, as a retry passes it to verifyPurchase again
                        saveOrderId(orderId, info);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("LogUtils", this.getClass().getName() + " googlePayVerify", e);
        }
    }

    /**
     * 保存待验证订单ID
     * @param orderId 订单ID
     * @param body 请求体
     */
    private synchronized void saveOrderId(String orderId, String body) {
        // A missing entry starts from an empty object. Stored text that does not parse is dropped
        // and replaced by a fresh object holding only this order.
        String orderInfoJson = prefs.getString(payFailureKey, "{}");
        JSONObject orderJson;
        try {
            orderJson = new JSONObject(orderInfoJson);
        } catch (Exception e) {
            e.printStackTrace();
            orderJson = new JSONObject();
        }
        try {
            // put replaces any earlier input saved under the same order id, so each id is stored
            // at most once.
            orderJson.put(orderId, body);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        prefs.edit().putString(payFailureKey, orderJson.toString()).apply();
    }

    /**
     * 重试待验证订单
     */
    public synchronized void retryPendingOrders() {
        // Each stored input is re-verified asynchronously, and its removal happens later in the
        // callback. If the stored text does not parse, nothing is retried.
        String orderInfoJson = prefs.getString(payFailureKey, "");
        if (TextUtils.isEmpty(orderInfoJson)) {
            return;
        }
        try {
            JSONObject orderJson = new JSONObject(orderInfoJson);
            Iterator<String> keys = orderJson.keys();
            while (keys.hasNext()) {
                verifyPurchase(orderJson.getString(keys.next()), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 移除待验证订单ID
     * @param orderId 订单ID
     */
    private synchronized void removeOrderId(String orderId) {
        String orderInfoJson = prefs.getString(payFailureKey, "");
        if (TextUtils.isEmpty(orderInfoJson)) {
            return;
        }
        try {
            JSONObject orderJson = new JSONObject(orderInfoJson);
            // Removing an id that is absent leaves the object unchanged, but it is still written
            // back.
            orderJson.remove(orderId);
            prefs.edit().putString(payFailureKey, orderJson.toString()).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
