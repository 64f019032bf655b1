/*
 * Fetches the app's product catalogue from the server with a signed POST and fills static lookup
 * tables that other code reads directly. For each merchant product id, the tables hold the channel
 * product id, the catalogue entry, the goods name and the type. The channel ids are also split
 * into an in-app list and a subscription list. The reply is parsed in the HttpClient callback, and
 * the outcome goes to the optional ResultCallback.
 */
package com.evlato.sdk.utils;

import android.content.Context;
import android.os.Bundle;

import com.evlato.sdk.api.ApiUrls;
import com.evlato.sdk.app.ResultCallback;
import com.evlato.sdk.config2.SdkConfig2;
import com.evlato.sdk.network.HttpCallback;
import com.evlato.sdk.network.HttpClient;
import com.evlato.sdk.network.Request2;
import com.evlato.sdk.report.model.ReportRequest;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 渠道商品目录：从服务器拉取本应用的商品列表
 * [{iap_id, channel_product_id, goods_name, product_type(1 内购, 2 订阅)}]，
 * 下单时用来替换商品名称、类型和渠道商品ID，查询商品时按类型分组
 */
public class ProductRegistry {
    public static final String productListUrl = "https://api.gamesdk.example/v2/product/list" + ApiUrls.commonQuery;

    /**
     * Set at the start of init, before any reply arrives, and cleared again by onFailure. True
     * therefore means a fetch is running or has succeeded, not that the catalogue is loaded.
     */
    public static boolean initialized = false;
    /** 目录非空时为 true */
    public static boolean enabled = false;
    /** 商户商品ID → 渠道商品ID */
    public static Map<String, String> channelProductIds = new ConcurrentHashMap<>();
    /** 商户商品ID → 该商品的目录项 */
    public static Map<String, JSONObject> channelGoodsMap = new ConcurrentHashMap<>();
    /**
     * goodsNameMap and productTypeMap are keyed by merchant product id; the type is stored as the
     * string "1" or "2".
     */
    public static Map<String, String> goodsNameMap = new ConcurrentHashMap<>();
    public static Map<String, String> productTypeMap = new ConcurrentHashMap<>();
    /** 渠道商品ID，按类型分组 */
    public static List<String> inAppProducts = new ArrayList<>();
    public static List<String> subscriptionProducts = new ArrayList<>();

    /** callback 可为 null；成功时 resultCode 为 0，data 带商品数 count */
    public static void init(Context context, int appId, int platformId, final ResultCallback callback) {
        initialized = true;
        ReportRequest body = new ReportRequest();
        long time = TimeUtils.currentUnixSeconds();
        body.setEventTime(time);
        // The signature is HMAC-SHA1, keyed with the app key, over the app id followed by the same
        // Unix-second time sent as the event time. For example, appId 12 at time 1000 signs the
        // text "121000".
        body.setSignature(CryptoUtils.hmacSha1(DeviceInfo.getAppKey(), String.valueOf(appId) + time).trim());
        Request2 request = new Request2.RequestBuilder(productListUrl)
                .setMethod(SdkConfig2.postMethod)
                .setBody(JsonUtils2.getGson().toJson(body))
                .build();
        HttpClient.getInstance(context).executePost(request, new HttpCallback() {
            @Override
            public void onSuccess(String responseData) {
                try {
                    JSONArray products = new JSONObject(responseData).optJSONArray("data");
                    List<String> inApp = new ArrayList<>();
                    List<String> subscriptions = new ArrayList<>();
                    // If "data" is missing or not an array, products is null and the loop adds
                    // nothing.
                    for (int i = 0; products != null && i < products.length(); i++) {
                        JSONObject product = products.getJSONObject(i);
                        // A missing iap_id makes getString throw, which goes to the catch and then
                        // to onFailure. Entries put before that point stay in the maps.
                        String iapId = product.getString("iap_id");
                        // The channel id defaults to the merchant id and the type defaults to 1.
                        // Any type other than 2 lands in the in-app list.
                        String channelId = product.optString("channel_product_id", iapId);
                        int type = product.optInt("product_type", 1);
                        channelProductIds.put(iapId, channelId);
                        channelGoodsMap.put(iapId, product);
                        goodsNameMap.put(iapId, product.optString("goods_name"));
                        productTypeMap.put(iapId, String.valueOf(type));
                        (type == 2 ? subscriptions : inApp).add(channelId);
                    }
                    // Both lists are replaced with ones built from this reply alone rather than
                    // added to.
                    inAppProducts = inApp;
                    subscriptionProducts = subscriptions;
                    // This is evaluated after the loop, so it reflects the map's size once this
                    // reply's entries are in.
                    enabled = !channelProductIds.isEmpty();
                    if (callback != null) {
                        Bundle data = new Bundle();
                        data.putInt("count", channelProductIds.size());
                        callback.onResult(0, data);
                    }
                } catch (Exception e) {
                    // Parse errors are reported like network failures: code -1 with the exception
                    // message. This also resets initialized.
                    onFailure(e.getMessage(), -1);
                }
            }

            @Override
            public void onFailure(String errorMessage, int errorCode) {
                initialized = false;
                if (callback != null) {
                    Bundle data = new Bundle();
                    data.putString("message", errorMessage);
                    // On failure the callback gets the error code, with the text under "message"
                    // in data.
                    callback.onResult(errorCode, data);
                }
            }
        });
    }
}
