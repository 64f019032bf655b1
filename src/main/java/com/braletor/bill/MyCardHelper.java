/*
 * Requests a MyCard payment authorization from the backend and, on success, opens the MyCard pay
 * page in MycardWebActivity. setBaseReq must supply a JSON string before pay is called. pay copies
 * that string, adds the order fields, the TWD amount and a time-based signature, posts it, and
 * reports through PayListener. It calls alreadyJump after the web page is launched, and fail when
 * the request fails or the reply holds no AuthCode.
 */
package com.braletor.bill;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.braletor.engine_common.utils.LogUtils;
import com.braletor.lib_billing.common.bean.Order;
import com.braletor.lib_billing.common.config.PlatformConfig;
import com.braletor.lib_billing.common.util.NetWorkTools;
import com.braletor.lib_billing.common.util.NetworkCallback;
import com.braletor.lib_billing.common.util.Request;
import com.braletor.lib_billing.common.util.SecretUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCardHelper {

    public interface PayListener{
        void alreadyJump();
        void fail(String message);
    }

    private String baseReq;
    private PayListener payListener;
    private Activity mActivity;

    public MyCardHelper(Activity activity, PayListener payListener) {
        mActivity = activity;
        this.payListener = payListener;
        // pay reads app_key through PlatformConfig.getInstance(), so the config is initialised
        // here with the activity.
        PlatformConfig.init(activity);
    }

    public void setBaseReq(String baseReq) {
        this.baseReq = baseReq;
    }

    /**
     * twdAmount is sent unchanged as Amount with Currency TWD, and the order supplies the trade
     * sequence, server, customer and product name. Each call parses baseReq afresh, so the stored
     * base string is never changed between payments.
     */
    public void pay(int twdAmount, Order order) {
        JSONObject params = null;
        try {
            params = new JSONObject(baseReq);
            params.put("FacTradeSeq", order.getOrderId());
            params.put("TradeType", "2");
            params.put("ServerId", order.getServerId());
            params.put("CustomerId", order.getCpOpenId());
            params.put("ProductName", order.getGoodsName());
            params.put("Amount", twdAmount);
            params.put("Currency", "TWD");
            // The signature is an HMAC-SHA1 keyed with app_key over app_id followed by this
            // seconds value, e.g. app_id "a1" at second 1000 gives the message "a11000". Both
            // event_time_client and the signature come from this one clock reading.
            long time = System.currentTimeMillis() / 1000;
            params.put("event_time_client", time);
            String sign = SecretUtils.hmacSHA1(PlatformConfig.getInstance().get("app_key"), params.getString("app_id") + time);
            params.put("signature", sign);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // params is null only when baseReq fails to parse, and pay then returns without calling
        // the listener. An exception after parsing leaves params set, and the request is still
        // sent.
        if (params == null) {
            return;
        }
        Request request = new Request.Builder("https://api.payment-backend.example/v2/commonServer/pay/IntegratedPayment/my_card_pay").addBody(params.toString()).build();
        LogUtils.i(getClass().getName() + " mycard start request" );
        NetWorkTools.getSingleCase(mActivity).enqueue(request, new NetworkCallback() {
            @Override
            public void onSuccess(String content) {
                LogUtils.i(getClass().getName() + " mycard request success" );
                String payUrl = null;
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    JSONObject data = jsonObject.getJSONObject("data");
                    // A missing data object or AuthCode lands in the catch and leaves payUrl null,
                    // which the empty check below turns into fail.
                    payUrl = data.getString("AuthCode");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (TextUtils.isEmpty(payUrl)) {
                    payListener.fail("backend server fail");
                    return;
                }
                // The backend returns only the code, which is appended as the AuthCode query
                // parameter of the MyCard page.
                payUrl = "https://www.mycard520.com.tw/MyCardPay?AuthCode=" + payUrl;
                LogUtils.i(getClass().getName() + " mycard jump");
                Intent intent = new Intent(mActivity, MycardWebActivity.class);
                intent.putExtra(MycardWebActivity.KEY_URL, payUrl);
                mActivity.startActivity(intent);
                // alreadyJump only means the page was opened; no payment result is reported here.
                payListener.alreadyJump();
            }

            @Override
            public void onFail(String reason, int errCode) {
                LogUtils.i(getClass().getName() + " mycard request fail");
                payListener.fail(reason);
            }
        });
    }
}
