/*
 * Wraps the Google Pay helpers behind one shared instance. init passes the application context to
 * SdkConfig and GooglePayManager, and purchases, history consumption and product queries are then
 * handed to GooglePayManager. Purchase results come back either through a GooglePayVerifyListener
 * given to setPayListener or through a Handler.Callback given to init, which setPayCallBack wraps
 * in a listener. Callback results arrive as Message objects told apart by what: 0 for a successful
 * purchase, 1 for a failed purchase and 2 for a product list.
 */
package com.fennotec.sdk;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.fennotec.sdk.bean.User;
import com.fennotec.sdk.config.SdkConfig;
import com.fennotec.sdk.googlepay.GooglePayManager;
import com.fennotec.sdk.googlepay.GooglePayUtil;
import com.fennotec.sdk.googlepay.GooglePayVerifyListener;
import com.fennotec.sdk.utils.ManiUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GooglePaySDK {
    private static GooglePaySDK mGooglePaySDK;
    /**
     * Set by the two-argument init; while it is null, setPayCallBack installs nothing.
     */
    private static Handler.Callback sCallback;
    private static Handler.Callback sQuerySKUCallback;

    public static final String[] requestPermissions = {
    };

    public static User mUser;


    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static GooglePaySDK getInstance() {
        if (mGooglePaySDK == null) {
            synchronized (GooglePaySDK.class) {
                if (mGooglePaySDK == null) {
                    mGooglePaySDK = new GooglePaySDK();
                }
            }
        }
        return mGooglePaySDK;
    }

    public synchronized void init(Activity activity) {
        Log.d("LogUtils", "GooglePaySDK--init");
        SdkConfig.init(activity.getApplicationContext());
        GooglePayManager.init(activity.getApplicationContext());
    }

    public void init(Activity activity, Handler.Callback callback) {
        // Stored before setPayCallBack runs, because that method returns at once while sCallback
        // is null.
        sCallback = callback;
        setPayCallBack();
        init(activity);
    }
    /**
     * 发起Google Pay购买
     */
    public synchronized void launchPurchase(Activity activity,String orderId, String productId,String subscribe,String email,int cpType) {
        try {
            GooglePayManager.launchPurchase(activity,orderId, productId,subscribe,email,cpType);
        } catch (Exception e) {
            Log.i("LogUtils", "Purchase error : " + e.getCause());
            e.printStackTrace();
        }

    }

    /**
     * 消耗历史购买记录
     */
    public synchronized void consumeHistoryPurchases() {
        GooglePayManager.consumeHistoryPurchases();

    }



    public synchronized void queryProductList(Map orderIds, final Handler.Callback callback) {
        GooglePayManager.queryProductList(orderIds, new GooglePayUtil.QueryProductListener() {
            @Override
            public void onResult(String result) {
                Message message = Message.obtain();
                message.what = 2;
                message.obj = result;
                // Called directly rather than posted through a Handler, so the callback runs on
                // whatever thread delivers the result.
                callback.handleMessage(message);
            }
        });
    }

    /**
     * 请求权限
     */
    private static void requestPermissions(Activity activity) {
        // Runtime permission requests exist only from API 23 (M), so older versions skip the
        // check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ManiUtils.checkRequestPermissions(activity, requestPermissions,
                    Build.VERSION.SDK_INT);
        }
    }

    /**
     * 使用监听方式获取google pay订单信息
     */
    public synchronized void setPayListener(GooglePayVerifyListener listener) {
        GooglePayUtil.setGooglePayVerifyListener(listener);

    }

    /**
     * 使用回调方式获取google pay 订单信息
     */
    public synchronized void setPayCallBack() {
        if (sCallback == null) return;
        GooglePayUtil.setGooglePayVerifyListener(new GooglePayVerifyListener() {
            @Override
            public void onSuccess(String payContent, String orderId) {
                JSONObject jsonObject = new JSONObject();
                // If put throws, the exception is printed and the message is still sent with
                // whatever keys were added before the failure.
                try {
                    jsonObject.put("pay_content", payContent);
                    jsonObject.put("order_id", orderId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Message message = Message.obtain();
                message.what = 0;
                message.obj = jsonObject.toString();

                sCallback.handleMessage(message);
            }

            @Override
            public void onFail(String error) {
                Message message = Message.obtain();
                message.what = 1;
                message.obj = error;
                sCallback.handleMessage(message);
            }
        });
    }
}
