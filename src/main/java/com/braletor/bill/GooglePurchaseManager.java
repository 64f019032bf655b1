/*
 * Routes a game purchase through a pay-type chooser to Google Play, MyCard or PayerMax, using
 * numbered EventBus events. buy() keeps the raw order JSON and shows the chooser; the chosen type
 * is written into that JSON and posted as event 1111. The created order comes back through onEvent
 * as 1106, which calls pay(), or as 1109, which reports failure. Google verification posts 1102,
 * and order queries go out later as 1104. Login (1105) supplies the open id PayerMax needs, device
 * info (1201) feeds the helpers, and initSdk must run before buy or onEvent.
 */
package com.braletor.bill;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.fennotec.sdk.GooglePaySDK;
import com.fennotec.sdk.googlepay.GoogleConnectionListener;
import com.fennotec.sdk.googlepay.GooglePayUtil;
import com.fennotec.sdk.googlepay.GooglePayVerifyListener;
import com.braletor.engine_common.event.EventBus;
import com.braletor.engine_common.utils.LogUtils;
import com.braletor.lib_billing.common.CommonPurchase;
import com.braletor.lib_billing.common.bean.Order;
import com.braletor.lib_billing.common.util.JsonUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GooglePurchaseManager extends CommonPurchase {

    /**
     * This is the order last received with event 1106; it stays null until then and is read by the
     * MyCard and PayerMax jump callbacks and by onPayFail.
     */
    private Order mOrder;
    private PayTypeManager payTypeManager;
    private MyCardHelper myCardHelper;
    private PayerMaxHelper payerMaxHelper;

    /**
     * This holds the chooser's pay type: 1 Google, 2 MyCard, 3 PayerMax. pay() switches on it, so
     * it must be set before event 1106 arrives, unless the created order names its payment_type.
     */
    private int curPayType;
    /**
     * Set only by event 1105 when its code is 0; pay() refuses PayerMax with -10003 while this is
     * null.
     */
    private String mOpenId;
    /**
     * Raw camelCase order JSON from buy(); onChoose rewrites it, and onClose and event 1109 parse
     * it to recover iapId and cpOrderId.
     */
    private String buyOriJson;

    @Override
    public void initSdk(Activity activity) {
        super.initSdk(activity);
        LogUtils.i("GooglePurchaseManager--initSdk");
        GooglePaySDK.getInstance().init(mActivity);
        initPayListener();

        // The chooser's callback records the pay type, tags the order JSON with it and hands that
        // JSON on; closing the chooser counts as a cancel.
        payTypeManager = new PayTypeManager(activity, new PayTypeManager.ChooseListener() {
            @Override
            public void onChoose(int payType, Object data) {
                curPayType = payType;
                // Each branch re-parses buyOriJson, adds fields and writes it back; if parsing
                // fails, buyOriJson is left as it was but is still posted.
                switch (payType) {
                    // Google 支付
                    case PayTypeManager.GOOGLEPAY:
                        try {
                            JSONObject order = new JSONObject(buyOriJson);
                            order.put("paymentType", "google_pay");
                            buyOriJson = order.toString();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    // MyCard 支付
                    case PayTypeManager.MYCARD:
                        // For MyCard the currency is fixed to TWD, and the amount is whatever the
                        // chooser passed as data.
                        try {
                            JSONObject order = new JSONObject(buyOriJson);
                            order.put("realCurrencyType", "TWD");
                            order.put("realCurrencyAmount", data);
                            order.put("paymentType", "mycard_pay");
                            buyOriJson = order.toString();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    // PayerMax 支付
                    case PayTypeManager.PAYERMAX:
                        try {
                            JSONObject order = new JSONObject(buyOriJson);
                            order.put("paymentType", "payermax_pay");
                            buyOriJson = order.toString();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
                // Event 1111 is posted after every choice, even for a pay type no case matches,
                // which leaves the JSON unchanged.
                EventBus.getInstance().postEvent(1111, buyOriJson);
            }

            @Override
            public void onClose() {
                // The user closing the chooser is reported as -10001 "cancel"; if buyOriJson can't
                // be parsed, the ids are sent empty.
                if (mPayListener != null) {
                    try {
                        JSONObject order = new JSONObject(buyOriJson);
                        mPayListener.payFail(getPayMessage(order.optString("iapId"), "", -10001, "cancel", order.optString("cpOrderId")));
                    } catch (Exception e) {
                        e.printStackTrace();
                        mPayListener.payFail(getPayMessage("", "", -10001, "cancel", ""));
                    }
                }
            }
        });
        // Once the user has been sent to MyCard, the chooser is hidden and an order query (1104)
        // is scheduled for 20 seconds later.
        myCardHelper = new MyCardHelper(activity, new MyCardHelper.PayListener() {

            @Override
            public void alreadyJump() {
                LogUtils.i(getClass().getName() + " mycard alreadyJump");
                payTypeManager.dismiss();
                // With no created order there is no id to query, so nothing is scheduled.
                if(mOrder == null){
                    return;
                }
                // The id is copied now so the delayed task queries this order even if a later 1106
                // replaces mOrder within the 20 seconds.
                final String queryOrderId = mOrder.getOrderId();
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Map<String, String> pData = new HashMap<>();
                        pData.put("jk_order_id", queryOrderId);
                        EventBus.getInstance().postEvent(1104, pData);
                    }
                }, 20 * 1000L);
            }

            @Override
            public void fail(String msg) {
                LogUtils.i(getClass().getName() + " mycard onFail：" + msg + " " + String.valueOf(mOrder));
                payTypeManager.dismiss();
                onPayFail(msg);
            }
        });
        // PayerMax follows the same pattern as MyCard: on a jump, a delayed 1104 query after 20
        // seconds; on failure, onPayFail.
        payerMaxHelper = new PayerMaxHelper(activity, new PayerMaxHelper.PayListener() {
            @Override
            public void alreadyJump() {
                LogUtils.i(getClass().getName() + " payermax alreadyJump");
                payTypeManager.dismiss();
                if(mOrder == null){
                    return;
                }
                final String queryOrderId = mOrder.getOrderId();
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Map<String, String> pData = new HashMap<>();
                        pData.put("jk_order_id", queryOrderId);
                        EventBus.getInstance().postEvent(1104, pData);
                    }
                }, 20 * 1000L);
            }

            @Override
            public void fail(String msg) {
                LogUtils.i(getClass().getName() + " payermax onFail：" + msg + " " + String.valueOf(mOrder));
                payTypeManager.dismiss();
                onPayFail(msg);
            }
        });
    }

    /**
     * Registers the Google verification and connection listeners; initSdk calls this right after
     * initialising GooglePaySDK.
     */
    private void initPayListener() {
        GooglePayUtil.setGooglePayVerifyListener(new GooglePayVerifyListener() {
            @Override
            public void onSuccess(String purchaseData, String orderId) {
                LogUtils.d("GooglePurchaseManager--initPayListener--onSuccess--");
                // A blank order id is dropped with only a log line, so neither event 1102 nor a
                // failure is reported.
                if (TextUtils.isEmpty(orderId)) {
                    LogUtils.e(getClass().getName() + " orderId is null ???");
                    return;
                }

                // getString throws if the signature or purchase data is missing, which skips to
                // the catch, so nothing is posted for that purchase.
                try {
                    JSONObject json = new JSONObject(purchaseData);
                    JSONObject object = new JSONObject();
                    object.put("JK_PAY_TYPE", 1);
                    object.put("inapp_data_signature", json.getString("inapp_data_signature"));
                    object.put("inapp_purchase_data", json.getString("inapp_purchase_data"));
                    // 商品类型，缺省为1
                    object.put("product_type", json.optString("product_type","1"));
                    object.put("order_id", orderId);
                    Map<String, String> paramData = new HashMap<>();
                    paramData.put("orderInfo", object.toString());
                    // The verified purchase goes out as event 1102 under the key orderInfo, with
                    // JK_PAY_TYPE 1.
                    EventBus.getInstance().postEvent(1102, paramData);

                    // 商品类型为1时，延迟再查询一遍订单
                    if(json.optString("product_type","1").equals("1")){
                        // Product type "1", which is also the value used when the type is absent,
                        // gets a follow-up 1104 query 1.5 seconds later; other types get only
                        // 1102.
                        final String queryOrderId = orderId;
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Map<String, String> pData = new HashMap<>();
                                pData.put("jk_order_id", queryOrderId);
                                EventBus.getInstance().postEvent(1104, pData);
                            }
                        }, 1500L);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String msg) {
                LogUtils.d("GooglePurchaseManager--initPayListener--onFail--Google支付失败：" + msg + " " + String.valueOf(mOrder));
                // Event 1202 is posted before the failure is reported; login (1105) posts the same
                // event.
                EventBus.getInstance().postEvent(1202);
                onPayFail(msg);
            }
        });
        GooglePayUtil.setGoogleConnectionListener(new GoogleConnectionListener() {
            @Override
            public void onCallBack(int code, String message) {
                // Connection results pass straight to mConnectionListener, and are dropped if none
                // is set.
                if(mConnectionListener != null){
                    mConnectionListener.onCallBack(code, message);
                }
            }
        });
    }

    /**
     * @param type ：具体事件类型
     * @param obj  ：自定义内容，消息携带，消息的内容，根据具体事件类型自定义
     * @description 事件处理，以及发送通知统一处理入口
     */
    @Override
    public void onEvent(int type, Object obj) {
        // The base class handles the event first, and this switch then adds the purchase-specific
        // handling.
        super.onEvent(type, obj);
        switch (type) {
            // 登录成功
            case 1105:
                LogUtils.i(getClass().getName() + "--" + "THIRD_LOGIN_SUCCESS === ");
                // For example, {"code":0,"open_id":"u1"} sets mOpenId to "u1", and code 0 with no
                // open_id sets it to null. A nonzero code, a non-String obj or a parse failure
                // leaves it unchanged.
                if (obj instanceof String) {
                    try {
                        JSONObject object = new JSONObject(obj.toString());
                        int code = object.optInt("code", -1);
                        if (code == 0) {
                            mOpenId = object.optString("open_id", null);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                // new Handler() binds to the calling thread's Looper, so this case must be
                // delivered on a thread that has one; unconsumed Google purchases are handled 2
                // seconds later.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        GooglePaySDK.getInstance().consumeHistoryPurchases();
                    }
                }, 2 * 1000);

                // 1202 is posted for every login event, whether or not an open id was read.
                EventBus.getInstance().postEvent(1202);
                break;
            // 下单成功
            case 1106:
                // Only a String payload is handled: it is mapped onto Order, kept in mOrder and
                // paid at once.
                if (obj instanceof String) {
                    LogUtils.d(getClass().getName() + "--" + "THIRD_CREATE_ORDER_SUCCESS === ");
                    mOrder = JsonUtils.fromJson(obj.toString(), Order.class);
                    pay(mOrder);
                }
                break;

            // 下单失败
            case 1109:
                LogUtils.d(getClass().getName() + "--" + "THIRD_CREATE_ORDER_FAIL === ");
                // A failed order creation closes the chooser and reports -10002 "cancel", with ids
                // recovered from buyOriJson where possible.
                payTypeManager.dismiss();
                if (mPayListener != null) {
                    try {
                        JSONObject order = new JSONObject(buyOriJson);
                        mPayListener.payFail(getPayMessage(order.optString("iapId"), "", -10002, "cancel", order.optString("cpOrderId")));
                    } catch (Exception e) {
                        e.printStackTrace();
                        mPayListener.payFail(getPayMessage("", "", -10002, "cancel", ""));
                    }
                }
                break;
            // 设备信息
            case 1201:
                LogUtils.i(getClass().getName() + "--" + "GET_PHONE_INFO === ");
                // The device-info payload is shared with all three helpers; String.valueOf turns a
                // null payload into the text "null".
                myCardHelper.setBaseReq(String.valueOf(obj));
                payerMaxHelper.setBaseReq(String.valueOf(obj));
                payTypeManager.setBaseReq(String.valueOf(obj));
                break;
        }
    }

    @Override
    public boolean isBradedex() {
        return true;
    }

    @Override
    public void buy(final String orderStr) {
        // The work is posted to the main looper so the chooser is shown on the UI thread;
        // buyOriJson is set only when that task runs.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                LogUtils.i(getClass().getName() + " buy");
                buyOriJson = orderStr;
                try {
                    JSONObject object = new JSONObject(orderStr);
                    JSONObject obj = new JSONObject();
                    Iterator<String> keys = object.keys();
                    // 驼峰字段名转为下划线字段名
                    while (keys.hasNext()) {
                        String key = keys.next();
                        StringBuilder newKey = new StringBuilder();
                        for (int i = 0; i < key.length(); i++) {
                            if (!Character.isUpperCase(key.charAt(i))) {
                                newKey.append(key.charAt(i));
                            } else {
                                newKey.append('_');
                                newKey.append(Character.toLowerCase(key.charAt(i)));
                            }
                        }
                        obj.put(newKey.toString(), object.get(key));
                    }
                    // If parsing fails, the chooser is not shown and no failure is reported to
                    // mPayListener; only a stack trace is printed.
                    payTypeManager.show(JsonUtils.fromJson(obj.toString(), Order.class));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 支付，按当前选择的支付方式发起
     *
     * @param order
     */
    private void pay(Order order) {
        LogUtils.i(getClass().getName() + "pay google:" + order.getIapId());
        // The created order names its way to pay: the chooser's choice, or the game's paymentType.
        int namedPayType = Arrays.asList("google_pay", "mycard_pay", "payermax_pay").indexOf(order.getPaymentType()) + 1;
        if (namedPayType > 0) {
            curPayType = namedPayType;
        }
        switch (curPayType){
            case PayTypeManager.GOOGLEPAY:
                payTypeManager.dismiss();
                // Only the Google route hides the chooser here; the product type is passed on as a
                // string.
                GooglePaySDK.getInstance().launchPurchase(mActivity, order.getIapId(), "" + order.getProductType(), order.getOrderId(), order.getCpOrderId(), order.getServerId());
                break;
            case PayTypeManager.MYCARD:
                // The chooser stays open until the MyCard helper reports a jump or a failure.
                myCardHelper.pay(order.getRealCurrencyAmount(), order);
                break;
            case PayTypeManager.PAYERMAX:
                // PayerMax needs the open id captured from a successful login event (1105).
                if(mOpenId != null){
                    payerMaxHelper.pay(mOpenId, order);
                }else {
                    if (mPayListener != null) {
                        mPayListener.payFail(getPayMessage(order.getIapId(), order.getOrderId(), -10003, "not login success", order.getCpOrderId()));
                    }
                }
                break;
            // Reached when no type was chosen and the order names none, for example when
            // curPayType is still 0.
            default:
                if (mPayListener != null) {
                    mPayListener.payFail(getPayMessage(order.getIapId(), order.getOrderId(), -10003, "unknown pay type", order.getCpOrderId()));
                }
                break;
        }
    }

    /**
     * Broadcasts a purchasefail intent and then reports -10004. Without an order it sends
     * content_id "", currency "USD", amount 0 and the message "fail" instead of msg.
     */
    private void onPayFail(String msg) {
        Bundle bundle = new Bundle();
        bundle.putString("content_id", mOrder == null ? "" : mOrder.getIapId());
        bundle.putInt("content_num", 1);
        bundle.putString("currency", mOrder == null ? "USD" : mOrder.getRealCurrencyType());
        bundle.putInt("currency_amount", mOrder == null ? 0 : mOrder.getRealCurrencyAmount());
        Intent intent = new Intent();
        intent.setAction("com.bradedex.action.purchasefail");
        intent.putExtras(bundle);
        mActivity.sendBroadcast(intent);
        if (mPayListener != null) {
            if (mOrder != null) {
                mPayListener.payFail(getPayMessage(mOrder.getIapId(), mOrder.getOrderId(), -10004, msg, mOrder.getCpOrderId()));
            } else {
                mPayListener.payFail(getPayMessage("", "", -10004, "fail", ""));
            }
        }
    }

    /**
     * Connecting to the Google billing service is handed entirely to GooglePayUtil.
     */
    @Override
    public void googleServiceConnect(Activity activity) {
        GooglePayUtil.connectService(activity);
    }
}
