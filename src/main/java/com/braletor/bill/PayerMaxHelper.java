/*
 * Asks the backend for a PayerMax payment URL for an order and opens it in PayerMaxWebActivity.
 * setBaseReq must supply a JSON string before pay is called. pay copies that string and adds the
 * order id, the given open id, the goods name, the order's USD amount and a time-based signature,
 * then posts it. It reports through PayListener: alreadyJump once the page is launched, and fail
 * on a failed request or a reply without pay_url.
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

public class PayerMaxHelper {

    public interface PayListener{
        void alreadyJump();
        void fail(String message);
    }

    private String baseReq;
    private PayListener payListener;
    private Activity mActivity;

    public PayerMaxHelper(Activity activity, PayListener payListener) {
        mActivity = activity;
        this.payListener = payListener;
        PlatformConfig.init(activity);
    }

    public void setBaseReq(String baseReq) {
        this.baseReq = baseReq;
    }

    /**
     * Unlike the MyCard flow, the amount is the order's own real currency amount, sent as USD with
     * no conversion here.
     */
    public void pay(String openId, Order order) {
        JSONObject params = null;
        try {
            params = new JSONObject(baseReq);
            params.put("order_id", order.getOrderId());
            params.put("open_id", openId);
            params.put("goods_name", order.getGoodsName());
            params.put("real_currency_amount", order.getRealCurrencyAmount());
            params.put("real_currency_type", "USD");
            // HMAC-SHA1 keyed with app_key over app_id followed by this same seconds value, so
            // event_time_client and the signature come from one clock reading.
            long time = System.currentTimeMillis() / 1000;
            params.put("event_time_client", time);
            String sign = SecretUtils.hmacSHA1(PlatformConfig.getInstance().get("app_key"), params.getString("app_id") + time);
            params.put("signature", sign);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Only an unparsable baseReq leaves params null, and pay then returns without any listener
        // call.
        if (params == null) {
            return;
        }
        Request request = new Request.Builder("https://api.payment-backend.example/v2/commonServer/pay/IntegratedPayment/payermax").addBody(params.toString()).build();
        LogUtils.i(getClass().getName() + " payermax start request");
        NetWorkTools.getSingleCase(mActivity).enqueue(request, new NetworkCallback() {
            @Override
            public void onSuccess(String content) {
                LogUtils.i(getClass().getName() + " payermax request success");
                String payUrl = null;
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    JSONObject data = jsonObject.getJSONObject("data");
                    // Unlike MyCard, the reply carries the complete URL, which is used as is.
                    payUrl = data.getString("pay_url");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (TextUtils.isEmpty(payUrl)) {
                    payListener.fail("backend server fail");
                    return;
                }
                LogUtils.i(getClass().getName() + " payermax jump");
                Intent intent = new Intent(mActivity, PayerMaxWebActivity.class);
                // The extra key is written here as a literal string.
                intent.putExtra("KEY_URL", payUrl);
                mActivity.startActivity(intent);
                payListener.alreadyJump();
            }

            @Override
            public void onFail(String reason, int errCode) {
                LogUtils.i(getClass().getName() + " payermax request fail");
                payListener.fail(reason);
            }
        });
    }
}
