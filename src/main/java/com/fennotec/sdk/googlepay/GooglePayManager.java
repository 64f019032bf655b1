/*
 * Static entry point for Google Play purchases. init stores the context, an ApiImpl and a Gson
 * that the other methods rely on, so it must run first. A purchase either starts directly through
 * launchPurchase or goes through getGoodsInfo. That path maps the goods id to the channel's id and
 * price, posts the order to the server and, on success, starts billing with the server's order id.
 * The billing work itself is handed to GooglePayUtil.
 */
package com.fennotec.sdk.googlepay;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.widget.Toast;

import com.fennotec.sdk.GooglePaySDK;
import com.fennotec.sdk.api.Api;
import com.fennotec.sdk.api.ApiImpl;
import com.fennotec.sdk.api.Callback;
import com.fennotec.sdk.api.Request;
import com.fennotec.sdk.bean.Order;
import com.fennotec.sdk.bean.OrderResponse;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.fennotec.sdk.utils.GetGoodsInfoUtils;
import com.fennotec.sdk.utils.PhoneInfo;
import com.fennotec.sdk.utils.SecretUtils;
import com.fennotec.sdk.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GooglePayManager {


    public static Context mContext;
    private static int RC_REQUEST = 10001;
    private static ApiImpl mApi;
    private static Gson mGson;

    public static void init(Context context) {
        Log.d("LogUtils", "GooglePayManager--init");
        mContext = context;
        mApi = ApiImpl.getInstance(context);
        mGson = new GsonBuilder().disableHtmlEscaping().create();
        GooglePayUtil.init(context);
    }


    /**
     * Collects the names of all installed packages and checks for an exact match; a null package
     * list gives false.
     */
    protected static boolean isHaveGooglePlay(final Context context, String packagename) {
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> pinfo = pm.getInstalledPackages(0);
        List<String> pName = new ArrayList<>();
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String str = pinfo.get(i).packageName;
                pName.add(str);
            }
        }
        return pName.contains(packagename);
    }


    public synchronized static void launchPurchase(Activity activity, String iapId, String payType,
                                                   String orderId,
                                                   String cpOrderId, int serverId) {
        Log.i("Phone", "launchPurchase----activity:" + activity.getPackageName());
        // Uses the stored mContext rather than the activity, so init must have been called before
        // this.
        Boolean isHaveGooglePlay = isHaveGooglePlay(mContext, StringUtils.GOOGLE_PLAY_SERVICE_PACKEGE_NAME);
        if (isHaveGooglePlay) {
            launchPurchaseFlow(activity, iapId, payType, orderId, cpOrderId, serverId);
        } else {
            Toast.makeText(mContext, " not install GooglePlay && GooglePlayService", Toast.LENGTH_SHORT).show();
        }

    }

    public static void getGoodsInfo(final Activity activity, final Order order) {
        // When the goods mapping is not loaded yet, it is fetched first and the order continues
        // from the success callback. On failure nothing further happens and no order is sent.
        if (!GetGoodsInfoUtils.hasGetGoodsInfo) {
            GetGoodsInfoUtils.getGoodsIdInfo(mContext, PhoneInfo.getAppId(), PhoneInfo.getPlatformId(), new GetGoodsInfoUtils.OnGetGoodsInfoListener() {
                @Override
                public void onGetGoodsInfoSuccess(String data) {
                    replace(activity, order);
                }

                @Override
                public void onGetGoodsInfoFail(int errCode, String errMsg) {

                }
            });
        } else {
            replace(activity, order);
        }
    }

    private static void replace(Activity activity, Order order) {
        // An empty goods-id map stops here with only a log line, so the order is never sent.
        if (!GetGoodsInfoUtils.goodsIdMap.isEmpty()) {
            Log.i("LogUtils", "渠道商品ID不为空");
            // The id is replaced before the price and name lookups, so those two maps are keyed by
            // the channel's goods id, not the original one.
            order.setIapId(GetGoodsInfoUtils.goodsIdMap.get(order.getIapId()));
            try {
                if (!GetGoodsInfoUtils.channelGoodsPriceMap.isEmpty()) {
                    // A missing price makes Integer.valueOf throw on null. The catch logs it and
                    // the order goes on with its old price and its old name, because the name is
                    // set only after the price parses.
                    order.setRealCurrencyAmount(Integer.valueOf(GetGoodsInfoUtils.channelGoodsPriceMap.get(order.getIapId())));
                    order.setGoodsName(GetGoodsInfoUtils.channelGoodsNameMap.get(order.getIapId()));
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.i("LogUtils", "替换渠道商品价格出错，商品ID为：" + order.getIapId());
            }
            Log.i("LogUtils", "替换后的商品ID为：" + order.getIapId());
            Log.i("LogUtils", "替换后的商品价格为：" + order.getRealCurrencyAmout());
            sendOrderReq(activity, order);
        } else {
            Log.i("LogUtils", "渠道商品ID为空");
        }
    }

    public static void sendOrderReq(final Activity activity, final Order order) {
        order.setAccountType(GooglePaySDK.mUser.getAccounType());
        order.setAccountName(GooglePaySDK.mUser.getAccountName());
        order.setEventId(118);
        // Seconds since the epoch, used both as the event time and in the signed text.
        long eventTime = System.currentTimeMillis() / 1000L;
        order.setEventTime(eventTime);
        String Data = PhoneInfo.getAppId() + String.valueOf(eventTime);
        // HMAC-SHA1 keyed with the app key over the app id followed by the time. For app id 1001
        // and time 1234, the signed text is "10011234".
        String signature = SecretUtils.hmacSHA1(PhoneInfo.getAppKey(), Data);
        order.setSignature(signature.trim());
        String reqData = mGson.toJson(order);
        Log.d("LogUtils", "sendOrderReq--url:https://api.example ");
        Log.d("LogUtils", "sendOrderReq--reqData:" + reqData);
        // POSTs the order JSON to Api.URL_GOOGLE_PAY, with the user's access token sent as a
        // Bearer header.
        final Request request = new Request.Builder(Api.URL_GOOGLE_PAY)
                .method(StringUtils.POST)
                .addHeader("Authorization", "Bearer " + GooglePaySDK.mUser.getAccessToken())
                .addBody(reqData)
                .build();
        Log.d("LogUtils", "sendOrderReq--request:" + request.toString());
        mApi.onOrder(request, new Callback() {

            @Override
            public void onSuccess(String data) {
                // The server's order id, not the cpOrderId, is passed on, together with pay type
                // "1" and the iap id that replace has already swapped in.
                OrderResponse orderResponse = mGson.fromJson(data, OrderResponse.class);
                OrderResponse.Data data1 = orderResponse.getData();
                String orderId = data1.getOrderId();
                launchPurchaseFlow(activity, order.getIapId(), "1", orderId, order.getCpOrderId(), order.getServerId());
            }

            @Override
            public void onFail(String msg, int code) {

            }
        });
    }

    /**
     * Both purchase paths end here, handing every purchase detail to GooglePayUtil.buyProduct.
     */
    private synchronized static void launchPurchaseFlow(Activity activity, String iapId, String payType,
                                                        String orderId,
                                                        String cpOrderId, Integer serverId) {
        GooglePayUtil.buyProduct(activity, iapId, payType, orderId, cpOrderId, serverId);
    }

    public static void consumeHistoryPurchases() {
        // Consumes past purchases first, then acknowledges them, in that order.
        GooglePayUtil.consumeHistoryPurchases();
        GooglePayUtil.acknowledgeHistoryPurchases();
    }

    /**
     * Passes the product map and listener straight to GooglePayUtil.
     */
    public static void queryProductList(Map<String, List<String>> productMap, GooglePayUtil.QueryProductListener queryProductListener) {
        GooglePayUtil.queryProductList(productMap, queryProductListener);
    }

}
