/*
 * Sends a Google Play purchase to the server for verification, stores purchases whose first
 * attempt fails in SharedPreferences, and resends them later. verifyPurchase signs and posts the
 * request. On a first attempt its failure callback calls saveOrder; on a retry its success
 * callback calls removeOrder. A stored order therefore leaves the list only when a retry succeeds.
 * retryPendingOrders replays the stored orders of the signed-in account through verifyPurchase
 * with isRetry set. After a successful verification of product type "2", queryOrders fetches
 * active subscriptions, and notifySubscriptions posts them on EventBus2.
 */
package com.evlato.sdk.oauth.pay;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.evlato.sdk.api.ApiUrls;
import com.evlato.sdk.config2.SdkConfig2;
import com.evlato.sdk.eventbus.EventBus2;
import com.google.gson.Gson;
import com.evlato.sdk.model.OrderInfo;
import com.evlato.sdk.model.OrderList;
import com.evlato.sdk.model.OrderVerifyRequest;
import com.evlato.sdk.network.HttpCallback;
import com.evlato.sdk.network.HttpClient;
import com.evlato.sdk.network.Request2;
import com.evlato.sdk.oauth.OAuthManager;
import com.evlato.sdk.utils.CryptoUtils;
import com.evlato.sdk.utils.DeviceInfo;
import com.evlato.sdk.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Google Play支付验证器
 * 处理Google Play支付成功后的服务器验证逻辑
 */
public class GooglePayVerifier {

    /**
     * Preference key under which pending orders are kept as one OrderList JSON string in the
     * "GooglePayShare" file.
     */
    private static String pendingKey = "googlePayverifyfailure";
    private Context context;
    private Gson gson;
    private SharedPreferences prefs;

    /**
     * 构造函数
     * @param context 上下文
     * @param gson Gson实例
     */
    public GooglePayVerifier(Context context, Gson gson) {
        this.context = context;
        this.gson = gson;
        this.prefs = context.getSharedPreferences("GooglePayShare", Context.MODE_PRIVATE);
    }

    /**
     * 验证Google Play支付
     * @param info 支付信息JSON字符串
     */
    public void verifyPurchase(String info) {
        // First attempt: a failure is saved for a later retry, and a success removes nothing.
        verifyPurchase(info, false);
    }

    /**
     * 验证Google Play支付
     * @param info 支付信息JSON字符串
     * @param isRetry 是否为重试请求
     */
    public void verifyPurchase(String info, boolean isRetry) {
        Log.i("LogUtils", this.getClass().getName() + " googlePayVerify");
        try {
            JSONObject payResult = new JSONObject(info);
            OrderVerifyRequest vReq = new OrderVerifyRequest();
            // Reads the same keys that PurchaseHandler in GooglePayHelper puts into its
            // purchaseData string. A missing product_type becomes "1"; a non-numeric one makes
            // parseInt throw, so the outer catch logs it and nothing is sent or saved.
            String productType = payResult.optString("product_type", "1");
            vReq.setInappDataSignature(payResult.getString("inapp_data_signature"));
            vReq.setInappPurchaseData(payResult.getString("inapp_purchase_data"));
            vReq.setOrderId(payResult.getString("order_id"));
            vReq.setProductType(Integer.parseInt(productType));
            vReq.setSourceType(115);

            // 签名处理
            long eventTime = System.currentTimeMillis() / 1000;
            // Seconds since the epoch; the same value goes into the body and into the signed
            // string.
            vReq.setEventTime(eventTime);

            String appId = String.valueOf(DeviceInfo.getAppId());
            // The signed string is appId followed directly by eventTime: appId 42 and eventTime
            // 100 give "42100", which is passed to CryptoUtils.hmacSha1 with the app key.
            String strKey = String.valueOf(appId) + String.valueOf(eventTime);
            String sign = CryptoUtils.hmacSha1(DeviceInfo.getAppKey(), strKey).trim();
            vReq.setSignature(sign);

            // The access token is read when the request is built, so a retry uses the token of the
            // account signed in at that moment.
            Request2 req = new Request2.RequestBuilder(ApiUrls.verifyOrderUrl)
                    .setMethod(SdkConfig2.postMethod)
                    .addHeader("Authorization", "Bearer " + OAuthManager.getAccountInfo().getAccessToken())
                    .setBody(gson.toJson(vReq))
                    .build();

            // 发送支付验证请求
            com.evlato.sdk.network.HttpClient.getInstance(context).executePost(req, new HttpCallback() {
                @Override
                public void onSuccess(String body) {
                    Log.i("LogUtils", this.getClass().getName() + " googlePayVerify  success");
                    // Only type "2" triggers a subscription refresh. A retried order also matches,
                    // because retryPendingOrders stores the type as a number and optString turns
                    // it back into "2".
                    if(productType.equals("2")) {
                        queryOrders(productType);
                    }
                    // On a retry the stored entry is removed by orderId; a first attempt stored
                    // nothing, so there is nothing to remove.
                    if (isRetry) {
                        OrderInfo oInf = new OrderInfo();
                        oInf.setOrderId(vReq.getOrderId());
                        removeOrder(oInf);
                    }
                }

                @Override
                public void onFailure(String error, int code) {
                    Log.i("LogUtils", this.getClass().getName() + " googlePayVerify  fail:" + code + " " + error);
                    // Only a first attempt saves; a failed retry leaves its stored entry
                    // unchanged, so it is tried again on the next retryPendingOrders.
                    if (!isRetry) {
                        OrderInfo oInf = new OrderInfo();
                        oInf.setOrderId(vReq.getOrderId());
                        oInf.setProductType(vReq.getProductType());
                        oInf.setInappPurchaseData(vReq.getInappPurchaseData());
                        oInf.setInappDataSignature(vReq.getInappDataSignature());
                        // Records the openId of the account signed in when the failure arrives;
                        // retryPendingOrders later matches against it.
                        oInf.setOpenId(OAuthManager.getAccountInfo().getOpenId());
                        saveOrder(oInf);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("LogUtils", this.getClass().getName() + " googlePayVerify", e);
        }
    }

    /**
     * 保存待验证订单
     * @param order 订单信息
     */
    private synchronized void saveOrder(OrderInfo order) {
        String orderInfoJson = prefs.getString(pendingKey, "");
        List<OrderInfo> orderList = new ArrayList<>();
        OrderList orderInfoList = new OrderList();
        // Appends without checking for an entry with the same orderId, so two failed first
        // attempts of one order are stored twice.
        if (TextUtils.isEmpty(orderInfoJson)) {
            orderList.add(order);
        } else {
            // The stored list is extended and written back whole; apply() writes to disk
            // asynchronously.
            orderInfoList = gson.fromJson(orderInfoJson, OrderList.class);
            orderList = orderInfoList.getOrders();
            orderList.add(order);
        }
        orderInfoList.setOrders(orderList);
        orderInfoJson = gson.toJson(orderInfoList);
        prefs.edit().putString(pendingKey, orderInfoJson).apply();
    }

    /**
     * 重试待验证订单
     */
    public synchronized void retryPendingOrders() {
        String orderInfoJson = prefs.getString(pendingKey, "");
        // Nothing stored means nothing to retry.
        if (TextUtils.isEmpty(orderInfoJson)) {
            return;
        }
        OrderList orderInfoList = gson.fromJson(orderInfoJson, OrderList.class);
        if (orderInfoList.getOrders() == null) {
            return;
        }
        // Orders of other accounts are skipped and stay stored. Each match starts an asynchronous
        // verification, and its removal happens later in the callback. That callback rereads the
        // preference, so the list this loop walks is not modified by it.
        for (OrderInfo order : orderInfoList.getOrders()) {
            if (order.getOpenId() != null && order.getOpenId().equals(OAuthManager.getAccountInfo().getOpenId())) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("inapp_data_signature", order.getInappDataSignature());
                    jsonObject.put("inapp_purchase_data", order.getInappPurchaseData());
                    jsonObject.put("order_id", order.getOrderId());
                    // product_type is stored as a number; verifyPurchase reads it back with
                    // optString.
                    jsonObject.put("product_type", order.getProductType());
                    verifyPurchase(jsonObject.toString(), true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 移除待验证订单
     * @param order 订单信息
     */
    private synchronized void removeOrder(OrderInfo order) {
        // An order without an id cannot be matched, so the stored list is left alone.
        if (TextUtils.isEmpty(order.getOrderId())) {
            return;
        }
        String orderInfoJson = prefs.getString(pendingKey, "");
        if (TextUtils.isEmpty(orderInfoJson)) {
            return;
        }
        OrderList orderInfoList = gson.fromJson(orderInfoJson, OrderList.class);
        if (orderInfoList.getOrders() == null) {
            return;
        }
        int position = -1;
        List<OrderInfo> orderList = orderInfoList.getOrders();
        for (int i = 0; i < orderList.size(); i++) {
            // Only the first entry with a matching orderId is removed; a duplicate left by
            // saveOrder stays until another successful retry of that order.
            if (order.getOrderId().equals(orderList.get(i).getOrderId())) {
                position = i;
                break;
            }
        }
        if (position >= 0) {
            orderList.remove(position);
        }
        // The list is written back even when no entry matched.
        orderInfoList.setOrders(orderList);
        orderInfoJson = gson.toJson(orderInfoList);
        prefs.edit().putString(pendingKey, orderInfoJson).apply();
    }


    /**
     * The request result is posted through notifySubscriptions, with an empty list when the
     * request fails. If the response body is not valid JSON, nothing is posted.
     */
    public void queryOrders(String productType){
        String bodyJson = buildQueryBody(productType);
        Request2 req = new Request2.RequestBuilder(ApiUrls.orderListUrl)
                .setMethod(SdkConfig2.postMethod)
                .addHeader("Authorization", "Bearer " + OAuthManager.getAccountInfo().getAccessToken())
                .setBody(bodyJson).build();

        HttpClient.getInstance(context).executePost(req, new HttpCallback() {
            @Override
            public void onSuccess(String body) {
                Log.e("LogUtils"," queryOrder onSuccess: ");
                try {
                    JSONObject rsp = new JSONObject(body);
                    JSONArray subscriptionArray =  rsp.optJSONArray("data");
                    JSONArray mSubscriptionArray = new JSONArray();
                    // Missing or empty data yields an empty array. Each element is cut down to
                    // four fields, with optString giving "" for any that are absent, e.g.
                    // {"iap_id":"a","cp_order_id":"b","subscription_start_time":"","subscription_expiry_time":""}.
                    // An element that is not an object makes getJSONObject throw, and then nothing
                    // is posted.
                    if (subscriptionArray != null && subscriptionArray.length() > 0 ) {
                        for (int i = 0; i < subscriptionArray.length(); i++) {
                            JSONObject subscriptionJsonObject = subscriptionArray.getJSONObject(i);
                            JSONObject subscriptionObject = new JSONObject();
                            subscriptionObject.put("iap_id",subscriptionJsonObject.optString("iap_id"));
                            subscriptionObject.put("cp_order_id",subscriptionJsonObject.optString("cp_order_id"));
                            subscriptionObject.put("subscription_start_time",subscriptionJsonObject.optString("subscription_start_time"));
                            subscriptionObject.put("subscription_expiry_time",subscriptionJsonObject.optString("subscription_expiry_time"));
                            mSubscriptionArray.put(subscriptionObject);
                        }
                    }

                    notifySubscriptions(mSubscriptionArray);

                    Log.e("LogUtils"," querySubscribeList onSuccess: "+mSubscriptionArray.toString());

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String err, int code) {
                Log.i("LogUtils","querySubscribeList fail : " + err);
                notifySubscriptions( new JSONArray());
            }
        });
    }

    /**
     * Builds the signed body from event_time_client in seconds, product_type as an int (parseInt
     * needs a numeric string) and subscription_status 1. The signature covers appId followed by
     * eventTime, using the key string given here rather than the app key that verifyPurchase uses.
     */
    private String buildQueryBody(String productType) {
        JSONObject queryBody = new JSONObject();
        long eventTime = TimeUtils.currentUnixSeconds();
        String appId = String.valueOf(DeviceInfo.getAppId());
        String strKey = appId + String.valueOf(eventTime);
        try {
            queryBody.put("event_time_client", eventTime);
            queryBody.put("product_type", Integer.parseInt(productType));
            queryBody.put("subscription_status", 1);
            queryBody.put("signature", CryptoUtils.hmacSha1("YOUR_SIGN_KEY", strKey).trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return queryBody.toString();
    }

    /**
     * Wraps the array as {"subscription_list":[...]} under KEY_MESSAGE in a Bundle, posted on
     * EventBus2 with the tag "subscribeListener".
     */
    public void notifySubscriptions(JSONArray data){
        JSONObject json = new JSONObject();
        try {
            json.put("subscription_list",data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Bundle bundle = new Bundle();
        bundle.putString("KEY_MESSAGE",json.toString());
        EventBus2.getInstance().post(bundle,"subscribeListener");
    }
}
