/*
 * Creates pay orders on the server and follows their outcome by polling. selectPay fills in the
 * channel product name and type from ProductRegistry. It signs the order with an HMAC-SHA1 of the
 * app id plus the Unix-second time, posts it, and reports the server order id or an error on the
 * "selectThirdPay" event. scheduleQuery starts a query on the thread pool. queryOrder and
 * scheduleRetry then call each other, with a growing delay, until the order leaves the pending
 * state or the attempt count passes maxRetryCount. notifyPayResult publishes each status on
 * "payListener", along with a purchase or failure broadcast.
 */
package com.evlato.sdk.oauth.pay;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.evlato.sdk.TrackSDK;
import com.evlato.sdk.api.ApiUrls;
import com.evlato.sdk.config2.SdkConfig2;
import com.evlato.sdk.eventbus.EventBus2;
import com.google.gson.Gson;
import com.evlato.sdk.network.HttpCallback;
import com.evlato.sdk.network.HttpClient;
import com.evlato.sdk.network.Request2;
import com.evlato.sdk.oauth.OAuthManager;
import com.evlato.sdk.report.model.ApiResponse;
import com.evlato.sdk.order.OrderInfo;
import com.evlato.sdk.utils.CryptoUtils;
import com.evlato.sdk.utils.DeviceInfo;
import com.evlato.sdk.utils.JsonUtils2;
import com.evlato.sdk.utils.PrefsUtils;
import com.evlato.sdk.utils.ProductRegistry;
import com.evlato.sdk.utils.TimeUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单管理工具类
 */
public class PayManager {

    private Context context;

    /**
     * Attempts above this count stop polling. Once an order leaves the pending state, queryOrder
     * stores this value plus one in prefs under the order id.
     */
    private int maxRetryCount = 5;// 订单总的轮询查单次数
    private int queryIntervalSeconds = 60;
    /**
     * Base delay: the wait before attempt n is n times this, so attempts 1 to 5 wait 10 s, 20 s,
     * 30 s, 40 s and 50 s.
     */
    private int retryDelayMs = 10000;// 查单失败的轮询周期
    private int timeoutMs = 5000;

    /** 查单/轮询的线程池大小为10 */
    private ExecutorService executor = Executors.newFixedThreadPool(10);

    private Gson gson;

    /**
     * Handles pay type 1 in commonPayVerify and is also the target of cacheOrder and pending-order
     * retries.
     */
    private GooglePayVerifier localStore;
    /**
     * Handles pay type 2 in commonPayVerify and pending-order retries.
     */
    private HwPayVerifier remoteStore;

    /**
     * Set once by getInstance and keeps the Context from the first call.
     */
    private static PayManager instance;

    private PayManager(Context context) {
        this.context = context;
        gson = JsonUtils2.createGson();
        localStore = new GooglePayVerifier(context, gson);
        remoteStore = new HwPayVerifier(context, gson);
        // Loads the product registry on first construction so selectPay can map item ids to
        // channel names, types and ids.
        if (!ProductRegistry.initialized) {
            ProductRegistry.init(context, DeviceInfo.getAppId(),
                    DeviceInfo.getPlatformId(), null);
        }
    }

    /**
     * PayManager的单例获取
     */
    public static PayManager getInstance(Context mContext) {
        // The outer test skips the lock once the instance exists. The inner test stops two threads
        // that both saw null from each building one. Later calls ignore their Context argument.
        if (instance == null) {
            synchronized (PayManager.class) {
                if (instance == null) {
                    instance = new PayManager(mContext);
                }
            }
        }
        return instance;
    }

    /**
     * Each verifier retries its own pending orders.
     */
    public void retryPendingOrders() {
        Log.i("LogUtils", getClass().getName() + " onLoginSuccess");
        localStore.retryPendingOrders();
        remoteStore.retryPendingOrders();
    }

    /**
     * @param goodsId        商品编码
     * @param goodsName      商品名称
     * @param goodsDesc      商品描述
     * @param amount         支付金额
     * @param currencyType   货币种类
     * @param cpOrderId      cp 订单号
     * @param accountId      账户ID
     * @param roleId         角色ID
     * @param levelId        等级ID
     * @param payType        支付方式
     * @param productType    商品类型ID
     * @param realAmount     交易需要支付的金额
     * @param realCurrencyId 交易币种ID
     * @param virtualCoin    游戏虚拟币数量
     */
    public void thirdPay(String goodsId, String goodsName,
                         String goodsDesc, int amount, String currencyType,
                         int cpOrderId, String accountId, String roleId,
                         String levelId, int payType, int productType, int realAmount,
                         String realCurrencyId, String virtualCoin) {
        Log.d("LogUtils", getClass().getName() + "--thirdPay");
        OrderInfo orderinfo = new OrderInfo(goodsId, goodsName, goodsDesc,
                amount, currencyType, cpOrderId, accountId, roleId, levelId,
                productType, realAmount, realCurrencyId,
                virtualCoin);
        orderinfo.setPayType(payType);
        orderinfo.setProductType(1);
        // selectPay may replace the product type set here with the registry value for this item
        // id.
        selectPay(orderinfo);
    }

    /*
     * 选择三方支付
     */
    public void selectPay(final OrderInfo orderInfo) {
        Log.d("LogUtils", getClass().getName() + "--selectPay");
        //通过商户分配ID获取渠道商品ID
        if (!ProductRegistry.channelProductIds.isEmpty()) {
            Log.i("LogUtils", "渠道商品ID不为空");
            try {
                // Name and type are replaced only when the registry holds a non-empty value for
                // this item id. A non-numeric type throws NumberFormatException, which is logged;
                // any name already replaced stays replaced.
                if (!ProductRegistry.channelGoodsMap.isEmpty()) {
                    if (!TextUtils.isEmpty(ProductRegistry.goodsNameMap.get(orderInfo.getIapId()))) {
                        orderInfo.setGoodsName(ProductRegistry.goodsNameMap.get(orderInfo.getIapId()));
                    }
                    String product_type = ProductRegistry.productTypeMap.get(orderInfo.getIapId());
                    if (!TextUtils.isEmpty(product_type)) {
                        orderInfo.setProductType(Integer.parseInt(product_type));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.i("LogUtils", "替换渠道商品价格出错，商品ID为：" + orderInfo.getIapId());
            }
            Log.i("LogUtils", "替换后的商品ID为：" + orderInfo.getIapId());
            Log.i("LogUtils", "替换后的商品类型ID为：" + orderInfo.getProductType());
            Log.i("LogUtils", "替换后的商品价格为：" + orderInfo.getRealCurrencyAmount());
        } else {
            Log.i("LogUtils", "渠道商品ID为空");
        }


        // The same seconds value becomes the order's event time and the signed suffix: app id A at
        // time 1234 signs "A1234".
        long unixSeconds = System.currentTimeMillis() / 1000;
        orderInfo.setEventTime(unixSeconds);
        //组签名参数
        String sign_s =
                DeviceInfo.getAppId() + String.valueOf(unixSeconds);
        String signature = CryptoUtils.hmacSha1(DeviceInfo.getAppKey(), sign_s);
        orderInfo.setSignature(signature.trim());
        // Serialized only after event time and signature are set, so both are in the request body.
        String json = gson.toJson(orderInfo);

        Log.d("LogUtils", "sendOrderReq--reqData:" + json);

        //创建订单
        Request2 request = new Request2.RequestBuilder(ApiUrls.createOrderUrl)
                .setMethod(SdkConfig2.postMethod)
                .addHeader("Authorization", "Bearer " + OAuthManager.getAccountInfo().getAccessToken())
                .setBody(json)
                .build();

        // Every outcome posts an ApiResponse to "selectThirdPay": code 0 with the order JSON, -1
        // with the exception message when parsing fails, or the HTTP status with the error text
        // when the request fails.
        HttpClient.getInstance(context).executePost(request, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                ApiResponse apiResModel = new ApiResponse();
                apiResModel.setCode(0);
                try {
                    // 替换渠道商品ID
                    String channelProductId = ProductRegistry.channelProductIds.get(orderInfo.getIapId());
                    // The item id is swapped only after the request body was built, so the server
                    // gets the merchant id and listeners get the channel id.
                    if (!TextUtils.isEmpty(channelProductId)) {
                        orderInfo.setIapId(channelProductId);
                    }

                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject data = jsonObject.optJSONObject("data");
                    // With no "data" object, data is null and this throws, which the catch reports
                    // as code -1.
                    orderInfo.setOrderId(data.getString("order_id"));
                    apiResModel.setMessage(JsonUtils2.createGson().toJson(orderInfo));
                    EventBus2.getInstance().post(apiResModel, "selectThirdPay");
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("LogUtils", "parse create order res fail", e);
                    apiResModel.setCode(-1);
                    apiResModel.setMessage(e.getMessage());
                    EventBus2.getInstance().post(apiResModel, "selectThirdPay");
                }
            }

            @Override
            public void onFailure(String errorMessage, int httpStatusCode) {
                ApiResponse apiResModel = new ApiResponse();
                apiResModel.setCode(httpStatusCode);
                apiResModel.setMessage(errorMessage);
                EventBus2.getInstance().post(apiResModel, "selectThirdPay");
            }
        });
    }

    public void commonPayVerify(String payRes) {
        Log.i("LogUtils", getClass().getName() + " commonPayVerify");
        //解析JK_PAY_TYPE判断哪个方式支付的，调用对应的验单。
        try {
            JSONObject payResJson = new JSONObject(payRes);
            // getInt throws when the key is absent or not a number; the exception is only printed
            // and no verifier runs. Values other than 1 and 2 are ignored.
            int payType = payResJson.getInt("JK_PAY_TYPE");
            Log.i("LogUtils", getClass().getName() + " commonPayVerify " + payType);
            //移除该字段
            payResJson.remove("JK_PAY_TYPE");
            if (payType == 1) {
                localStore.verifyPurchase(payRes);
            } else if (payType == 2) {
                remoteStore.verifyPurchase(payRes);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 开启查单的异步线程
     */
    public void scheduleQuery(final String orderID, final int attemptCount, final String purchaseJson) {
        Log.i("LogUtils", "OrderHandler--startThreadPool");
        final Runnable orderThread = new Runnable() {
            @Override
            public void run() {
                String queryBody = buildQueryBody(orderID);
                queryOrder(queryBody, orderID, attemptCount, purchaseJson);
            }
        };
        // Only the first query runs on the pool; later attempts are posted by scheduleRetry.
        executor.execute(orderThread);
    }

    private String buildQueryBody(String orderID) {
        //组签名参数
        long l = TimeUtils.currentUnixSeconds();
        // The signed string is event_time_client=<seconds>&order_id=<id>, e.g. 1234 and 42 give
        // "event_time_client=1234&order_id=42". The body carries the same two values.
        String sign_s = "event_time_client" +
                "=" +
                String.valueOf(l)
                +
                "&" +
                "order_id" +
                "=" + orderID;
        String signature = CryptoUtils.hmacSha1("YOUR_QUERY_SIGN_KEY", sign_s);
        JSONObject body = new JSONObject();
        // On JSONException, the fields put so far are still returned.
        try {
            body.put("event_time_client", l);
            body.put("order_id", orderID);
            body.put("product_type", 1);
            body.put("signature", signature.trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body.toString();
    }

    /**
     * 主动查单
     */
    private void queryOrder(String queryBody, final String orderId, final int attemptCount, final String purchaseJson) {
        Log.d("LogUtils", "查单中");
        // Each query counts as one attempt, whether it succeeds or fails.
        final int nextAttemptCount = attemptCount + 1;

        Request2 request = new Request2.RequestBuilder(ApiUrls.orderListUrl)
                .setMethod(SdkConfig2.postMethod)
                .addHeader("Authorization", "Bearer " + OAuthManager.getAccountInfo().getAccessToken())
                .setBody(queryBody)
                .build();
        HttpClient.getInstance(context).executePost(request, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                Log.e("LogUtils", " queryOrder onSuccess: ");
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.optJSONArray("data");
                    // An empty or missing data array, or a first entry with a different order_id,
                    // ends polling with no notification and no retry.
                    if (jsonArray != null && jsonArray.length() > 0) {
                        String order_id = jsonArray.getJSONObject(0).getString("order_id");
                        jsonArray.getJSONObject(0).optString("real_currency_amount");

                        if (order_id.equals(orderId)) {
                            String pay_status = jsonArray.getJSONObject(0).getString("pay_status");
                            Log.d("LogUtils", "订单状态：" + pay_status);
                            // Status "0" is pending: listeners get code -2 and a retry is
                            // scheduled. -10005 becomes the final code if the limit is reached
                            // while still pending.
                            if ("0".equals(pay_status)) {
                                // 订单未完成 继续轮询
                                notifyPayResult(-2, -2,
                                        jsonArray.getJSONObject(0).toString());
                                scheduleRetry(order_id, nextAttemptCount, purchaseJson, jsonArray.getJSONObject(0).toString(),
                                        -10005);
                            } else {
                                // Any status other than "0" stores a count already past the limit
                                // and is reported as code 0.
                                PrefsUtils.putInt(context, orderId, maxRetryCount + 1);

                                notifyPayResult(0, 0,
                                        jsonArray.getJSONObject(0).toString());
                            }
                        }
                    }
                } catch (JSONException e) {
                    // A malformed response ends polling here without any result event.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String errorMessage, int httpStatusCode) {
                Log.i("LogUtils", "query order fail : " + errorMessage);
                JSONObject orderJson = new JSONObject();
                try {
                    orderJson.put("order_id", orderId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // If the limit is reached, the HTTP status becomes the final code and the order id
                // JSON the final message.
                scheduleRetry(orderId, nextAttemptCount, purchaseJson, orderJson.toString(), httpStatusCode);
            }
        });
    }

    /**
     * 查询发送给公共接口最后的支付结果
     */
    public void notifyPayResult(int payType, int payStatus, String message) {
        // 将上报结果通知给上游
        Bundle newBundle = new Bundle();
        // Listeners on "payListener" get every call, including pending (-2) updates.
        newBundle.putInt("KEY_PAY_TYPE", payType);
        newBundle.putInt("KEY_PAY_CODE", payStatus);
        newBundle.putString("KEY_MESSAGE", message);
        EventBus2.getInstance().post(newBundle, "payListener");

        // Status 0 sends the purchase broadcast, -2 sends no broadcast, and any other status sends
        // the failure broadcast.
        if (payStatus == 0) {
            // 支付成功, 发送广播
            try {
                // 解析payRes, 组装广播数据
                JSONObject payResJson = new JSONObject(message);
                Bundle newBundle2 = new Bundle();
                newBundle2.putString("content_id", payResJson.optString("iap_id"));
                newBundle2.putInt("content_num", 1);
                newBundle2.putString("currency", payResJson.optString("real_currency_type"));
                // optInt gives 0 when the amount is missing or not numeric.
                newBundle2.putInt("currency_amount", payResJson.optInt("real_currency_amount"));
                TrackSDK.postBroadcast("com.bradedex.action.purchase", newBundle2);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("LogUtils", "pay success broadcast", e);
            }
        }

        if (payStatus != 0 && payStatus != -2) {
            // 支付失败, 发送广播
            try {
                // 解析payRes, 组装广播数据
                JSONObject payResJson = new JSONObject(message);
                Bundle newBundle2 = new Bundle();
                newBundle2.putString("content_id", payResJson.optString("iap_id"));
                newBundle2.putInt("content_num", 1);
                newBundle2.putString("currency", payResJson.optString("real_currency_type"));
                newBundle2.putInt("currency_amount", payResJson.optInt("real_currency_amount"));
                TrackSDK.postBroadcast("com.bradedex.action.purchasefail", newBundle2);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("LogUtils", "pay fail broadcast", e);
            }
        }
    }

    /**
     * 轮询需等待回调完成再做下一次查单
     */
    private void scheduleRetry(final String orderId, final int attemptCount, final String purchaseJson,
                               String message, int httpStatusCode) {
        // The count is saved before the limit check, so prefs hold the latest attempt even when
        // polling stops.
        PrefsUtils.putInt(context, orderId, attemptCount);
        // 轮询
        int maxCount = maxRetryCount;

        // With attemptCount 3 the next query waits 30000 ms. Attempt 6 exceeds the limit of 5 and
        // ends polling.
        int delay = retryDelayMs * attemptCount;
        if (attemptCount <= maxCount) {
            // The Handler binds to the Looper of the thread calling scheduleRetry.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    String queryBody = buildQueryBody(orderId);
                    queryOrder(queryBody, orderId, attemptCount, purchaseJson);
                }
            }, delay);
        } else {
            // The final result uses pay type 1 with the last status code and message.
            notifyPayResult(1, httpStatusCode, message);
        }
    }

    /**
     * 将订单缓存在本地
     */
    public void cacheOrder(String singleOrder) {
        // Passes the order straight to localStore.queryOrders.
        localStore.queryOrders(singleOrder);
    }

}
