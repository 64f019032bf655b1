/*
 * Drives a payment SDK class loaded by name through ReflectUtil, and turns the messages it sends
 * to two Handler.Callback objects into PurchaseListener and ProductListCallback calls. init loads
 * the class, creates an instance and passes it the Activity and mHandler. launchPurchase and
 * consumeHistoryPurchases then call whatever instance was stored last, so init must run first.
 * queryProductList loads a fresh instance and passes mQHandler instead. Both handlers share the
 * static mPurchasing flag: each launch or query sets it, and the first message either handler
 * receives clears it, so messages arriving while it is false are dropped.
 */
package com.evlato.sdk.oauth.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.bradedex.track.ReflectUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Google支付助手
 * 通过反射调用 com.fennotec.sdk.GooglePaySDK
 */
public class GooglePayHelper {
    
    // 静态变量
    private static boolean mPurchasing;
    private static PurchaseListener mPurchaseListener;
    /**
     * Set by init and replaced by queryProductList; launchPurchase and consumeHistoryPurchases use
     * the instance that was set last.
     */
    private static Class<?> mPayClass;
    private static Object mPayInstance;
    private static PurchaseHandler mHandler = new PurchaseHandler();
    private static QueryHandler mQHandler = new QueryHandler();
    private static ProductListCallback mListCallback;

    
    
    /**
     * 查询商品列表回调接口
     */
    public interface ProductListCallback {
        void onProductListLoaded(String productList);
    }

    /**
     * 初始化
     * @param context Activity实例
     * @param listener 支付回调
     */
    public static void init(Activity context, PurchaseListener listener) {
        try {
            // The listener is stored before the reflective lookup, so it is set even when the SDK
            // class cannot be loaded.
            mPurchaseListener = listener;
            mPayClass = Class.forName("com.fennotec.sdk.GooglePaySDK");
            mPayInstance = mPayClass.newInstance();
            ReflectUtil.invoke(mPayClass, mPayInstance, "init",
                    new Class[]{Activity.class, Handler.Callback.class}, 
                    new Object[]{context, mHandler});
            Log.i("LogUtils", "google pay helper found");
        } catch (Exception e) {
            e.printStackTrace();
            // A failure is only logged; mPayClass and mPayInstance keep their earlier values,
            // which are null if no call has succeeded yet.
            Log.i("LogUtils", "google pay", e);
        }
    }

    /**
     * 消耗历史购买
     */
    public static void consumeHistoryPurchases() {
        try {
            ReflectUtil.invoke(mPayClass, mPayInstance, "consumeHistoryPurchases");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发起购买，失败时通知支付回调
     */
    public static void launchPurchase(final Activity context, String productId, String productName,
                                     String productDescription, String coinPrice, final int extJson) {
        try {
            // Set before the call so the result message passes the gate in PurchaseHandler; if the
            // call throws, the flag stays true and the failure goes straight to the listener
            // below.
            mPurchasing = true;
            ReflectUtil.invoke(mPayClass, mPayInstance, "launchPurchase",
                    new Class[]{Activity.class, String.class, String.class, String.class, String.class, int.class},
                    new Object[]{context, productId, productName, productDescription, coinPrice, extJson});
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("LogUtils", "launchPurchase:", e);
            mPurchaseListener.onPurchaseFailed("pay fail");
        }
    }

    /**
     * 查询商品列表
     * @param queryProductIds 查询参数
     * @param cb 查询结果回调
     */
    public static void queryProductList(Map queryProductIds, final ProductListCallback cb) {
        // The callback is kept in a static field, so a second query made before the first answers
        // replaces it. Both results then go to the newer callback, and only the first result gets
        // past the mPurchasing gate.
        mListCallback = cb;
        try {
            mPurchasing = true;
            // A new instance is created here rather than reusing the one from init, and it
            // replaces the shared mPayInstance.
            mPayClass = Class.forName("com.fennotec.sdk.GooglePaySDK");
            mPayInstance = mPayClass.newInstance();
            ReflectUtil.invoke(mPayClass, mPayInstance, "queryProductList",
                    new Class[]{Map.class, Handler.Callback.class}, 
                    new Object[]{queryProductIds, mQHandler});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 支付回调接口
     */
    public interface PurchaseListener {
        /**
         * 支付成功，返回待验证的支付信息
         * @param purchaseData 待验证的支付信息JSON
         */
        void onOrderCreated(String orderId, String productType, String purchaseData);

        /**
         * 支付失败
         * @param error 错误信息
         */
        void onPurchaseFailed(String error);
    }

    /**
     * 支付结果处理器
     */
    private static class PurchaseHandler implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {
            // Only the first message after launchPurchase or queryProductList is handled, and any
            // message clears the flag whatever its what code.
            if(!mPurchasing) {
                return false;
            }else{
                mPurchasing = false;
            }

            // what 0 carries a JSON string with order_id and a nested pay_content JSON string.
            // These are flattened into the object handed to onOrderCreated, e.g.
            // {"JK_PAY_TYPE":1,"inapp_data_signature":...,"inapp_purchase_data":...,"product_type":"1","order_id":...},
            // with product_type defaulting to "1".
            if (msg.what == 0) {
                try {
                    JSONObject object = new JSONObject(msg.obj.toString());
                    String orderId = object.optString("order_id");
                    String cpInfoStr = object.optString("pay_content");
                    JSONObject cpInfo = new JSONObject(cpInfoStr);
                    String productType = cpInfo.optString("product_type", "1");
                    
                    JSONObject requestJson = new JSONObject();
                    requestJson.put("JK_PAY_TYPE", 1);
                    // getString throws if either inapp field is missing. The catch below only
                    // prints the trace, so the listener hears nothing for this purchase, and the
                    // flag is already cleared.
                    requestJson.put("inapp_data_signature", cpInfo.getString("inapp_data_signature"));
                    requestJson.put("inapp_purchase_data", cpInfo.getString("inapp_purchase_data"));
                    requestJson.put("product_type", productType);
                    requestJson.put("order_id", orderId);
                    
                    mPurchaseListener.onOrderCreated(orderId, productType, requestJson.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == 1) {
                // what 1 passes the message object's text as the error; other codes are ignored
                // once the flag is cleared.
                mPurchaseListener.onPurchaseFailed(msg.obj.toString());
            }
            
            return false;
        }
    }

    /**
     * 商品查询结果处理器
     */
    private static class QueryHandler implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {
            // This handler shares mPurchasing with PurchaseHandler, so whichever of the two
            // receives a message first clears the flag for both.
            if(!mPurchasing) {
                return false;
            }else{
                mPurchasing = false;
            }

            // Only what 2 reaches the callback, as the message object's text.
            if (msg.what == 2) {
                mListCallback.onProductListLoaded(msg.obj.toString());
            }
            
            return false;
        }
    }
}
