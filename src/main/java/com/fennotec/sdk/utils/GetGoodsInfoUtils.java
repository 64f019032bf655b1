/*
 * Fetches the goods configuration for one app and platform from the SDK server and fills three
 * static maps keyed by the server goods ID: the channel goods ID, the price and the name. The
 * request body is a JSON object with app_id and platform_id. When every item parses,
 * hasGetGoodsInfo becomes true and the listener hears success; otherwise it hears an error code
 * and message.
 */
package com.fennotec.sdk.utils;

import android.content.Context;
import android.util.Log;

import com.fennotec.sdk.api.Callback;
import com.fennotec.sdk.api.Request;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取商品配置
 */
public class GetGoodsInfoUtils {
    public static final String APP_ID = "app_id";
    public static final String PLATFORM_ID = "platform_id";
    public static final String PLATFORM_IAP_ID = "platform_iap_id";
    public static final String IAP_ID = "iap_id";
    public static final String PRICE = "price";
    public static final String GOODS_NAME = "goods_name";
    /**
     * Set true only after a response's data array is fully parsed, and never set back to false
     * here.
     */
    public static Boolean  hasGetGoodsInfo = false;
    //这个代表在我服务器上的商品ID==key____自己渠道的商品ID==value
    public static Map<String, String> goodsIdMap = new HashMap<>();
    //这个代表针对各渠道商品的售价
    public static Map<String, String> channelGoodsPriceMap = new HashMap<>();
    //这个代表针对各渠道商品的名称
    public static Map<String, String> channelGoodsNameMap = new HashMap<>();
    /**
     * 根据服务器商品ID获取渠道商品ID
     *
     */
    public static void getGoodsIdInfo(final Context context, final int appId, final int platformId, final OnGetGoodsInfoListener listener) {
        synchronized (hasGetGoodsInfo) {
            // These early returns happen before any request and never call the listener, so a
            // caller waiting on it gets no answer when the context is null or either ID is -1.
            if (context == null) return;
            if (appId == -1) return;
            if (platformId == -1) return;
            String params = "";
            try {
                JSONObject dataJson = new JSONObject();
                dataJson.put(APP_ID, appId);
                dataJson.put(PLATFORM_ID, platformId);
                // If building the JSON fails, the body stays empty and the request is still sent.
                params = dataJson.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            Request request = new Request.Builder("https://api.sdkserver.example/v1/commonServer/getIapConfigData")
                    .method(StringUtils.POST)
                    .addBody(params)
                    .build();
            NetWorkTools.getSingleCase(context).enqueue(request, new Callback() {
                @Override
                public void onSuccess(String info) {
                    try {
                        Log.i("LogUtils", "获取商品ID配置成功:" + info);
                        JSONObject object = new JSONObject(info);
                        JSONArray array = object.getJSONArray("data");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject objectItem = array.getJSONObject(i);
                            String platformIapId = objectItem.getString(PLATFORM_IAP_ID);
                            String iapId = objectItem.getString(IAP_ID);
                            String price = objectItem.getString(PRICE);
                            String goodsName = objectItem.getString(GOODS_NAME);

                            // Items are keyed by iap_id, so a later item or a later call with the
                            // same iap_id overwrites earlier entries, while entries under other
                            // keys stay; an item with iap_id "1001" and platform_iap_id "g1" makes
                            // goodsIdMap map "1001" to "g1".
                            goodsIdMap.put(iapId, platformIapId);
                            channelGoodsPriceMap.put(iapId, price);
                            channelGoodsNameMap.put(iapId, goodsName);
                        }
                        hasGetGoodsInfo = true;
                        if (listener != null) {
                            listener.onGetGoodsInfoSuccess("get info success");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (listener != null) {
                            listener.onGetGoodsInfoFail(-1, String.valueOf(e.getMessage()));
                        }
                    }
                }

                @Override
                public void onFail(String msg, int code) {
                    Log.e("LogUtils", "获取商品配置失败:" + code + "，msg:" + msg);
                    if (listener != null) {
                        listener.onGetGoodsInfoFail(code, msg);
                    }
                }
            });
        }
    }

    //商品获取接口
    public interface OnGetGoodsInfoListener {
        public void onGetGoodsInfoSuccess(String info);

        public void onGetGoodsInfoFail(int code, String msg);
    }

}
