/*
 * Fetches the payment modes configured for the app and shows a full-screen overlay window where
 * the user picks one. setBaseReq signs and sends the config request, and its reply replaces
 * mPayTypeList, sorted by descending sort value. show either skips the overlay and chooses Google
 * Pay directly, or builds one button per known mode. Picking MyCard first shows a confirmation
 * view with a price looked up in that mode's exchange tables. Choices and closing are reported
 * through ChooseListener; after a choice the overlay shows a progress view until the caller calls
 * dismiss.
 */
package com.braletor.bill;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.braletor.engine_common.utils.LogUtils;
import com.braletor.lib_billing.R;
import com.braletor.lib_billing.common.bean.Order;
import com.braletor.lib_billing.common.config.PlatformConfig;
import com.braletor.lib_billing.common.util.NetWorkTools;
import com.braletor.lib_billing.common.util.NetworkCallback;
import com.braletor.lib_billing.common.util.Request;
import com.braletor.lib_billing.common.util.SecretUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayTypeManager {

    /**
     * Mode ids as read from the id field of each pay_mode entry. Any other id is kept in the list
     * but gets no button.
     */
    public static final int GOOGLEPAY = 1;
    public static final int MYCARD = 2;
    public static final int PAYERMAX = 3;

    public  interface ChooseListener{
        /**
         * extra is null for Google Pay and PayerMax. For MyCard it is the Integer price taken from
         * usd2twd_exchange, not divided by 100.
         */
        void onChoose(int payType, Object extra);
        void onClose();
    }

    /**
     * One configured mode; the two exchange tables are filled only for MyCard.
     */
    private static class PayMode implements Comparable<PayMode>{

        final int type;
        final int sort;
        JSONObject usdToTwd;
        JSONObject usdTohk;

        PayMode(int type, int sort) {
            this.type = type;
            this.sort = sort;
        }

        @Override
        public int compareTo(PayMode payMode) {
            // Orders by descending sort, e.g. sorts 1, 3, 2 become 3, 2, 1. Equal values compare
            // as 0, and Collections.sort is stable, so tied modes keep the server order.
            return sort == payMode.sort ? 0 : (sort > payMode.sort ? -1 : 1);
        }
    }

    /**
     * Empty until a config reply parses, so a show called before that falls back to Google Pay.
     */
    private List<PayMode> mPayTypeList = Collections.emptyList();
    private Activity mActivity;
    private ChooseListener mChooseListener;
    private RelativeLayout mContainer;
    private View mChoosePayContainer;

    private String baseReq;

    public PayTypeManager(Activity activity, ChooseListener chooseListener) {
        mActivity = activity;
        mChooseListener = chooseListener;
    }

    public void setBaseReq(String baseReq) {
        this.baseReq = baseReq;
        JSONObject v2Base = null;
        try {
            v2Base = new JSONObject(baseReq);
            long time = System.currentTimeMillis() / 1000;
            v2Base.put("event_time_client", time);
            // Signed the same way as the pay requests: HMAC-SHA1 with app_key over app_id followed
            // by the seconds value in event_time_client.
            String v2Signature = SecretUtils.hmacSHA1(PlatformConfig.getInstance().get("app_key"), v2Base.getString("app_id") + time);
            v2Base.put("signature", v2Signature);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Only a baseReq that fails to parse stops the request here. The app_id and platform_id in
        // the URL are read with optString, so a missing one does not throw.
        if (v2Base == null) {
            return;
        }
        Request request = new Request.Builder("https://api.payment-backend.example/v2/commonServer/app-config/get-pay-mode-config/" + v2Base.optString("app_id") + "/" + v2Base.optString("platform_id")).addBody(v2Base.toString()).build();
        NetWorkTools.getSingleCase(mActivity).enqueue(request, new NetworkCallback() {
            @Override
            public void onSuccess(String content) {
                LogUtils.i(getClass().getName() + " pay mode config: " + content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    JSONObject dataObj = jsonObject.getJSONObject("data");
                    JSONArray payModeArray = dataObj.getJSONArray("pay_mode");
                    // A fresh list is assigned before the loop. A reply that fails partway
                    // therefore leaves the modes read so far, unsorted, while a failed request
                    // keeps the previous list.
                    mPayTypeList = new ArrayList<>();
                    for (int i = 0; i < payModeArray.length(); i ++) {
                        // id and sort are required ints; a missing one throws and ends the loop.
                        PayMode payMode = new PayMode(payModeArray.getJSONObject(i).getInt("id"), payModeArray.getJSONObject(i).getInt("sort"));
                        if (payMode.type == MYCARD) {
                            // params and both tables are optional. A MyCard mode without
                            // usd2twd_exchange still gets a button, but its confirm step stops
                            // with the wrong config toast.
                            JSONObject params = payModeArray.getJSONObject(i).optJSONObject("params");
                            if (params != null) {
                                payMode.usdToTwd = params.optJSONObject("usd2twd_exchange");
                                payMode.usdTohk = params.optJSONObject("usd2hkd_exchange");
                            }
                        }
                        mPayTypeList.add(payMode);
                    }
                    Collections.sort(mPayTypeList);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("UNITYCALL", "parse pay mode error", e);
                }
            }

            @Override
            public void onFail(String reason, int errCode) {
                LogUtils.i(getClass().getName() + " pay mode config fail " + reason + " " + errCode );
            }
        });
    }

    public void show(final Order order) {
        // No overlay is shown when no modes are known or the only one is Google Pay. showLoading
        // then only has an effect if an earlier overlay is still attached. A list holding just
        // PayerMax still shows the overlay, with one button.
        if (mPayTypeList.size() == 0 || mPayTypeList.size() == 1 && mPayTypeList.get(0).type == GOOGLEPAY) {
            mChooseListener.onChoose(GOOGLEPAY, null);
            showLoading();
            return;
        }
        WindowManager windowManager = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();

        // The overlay is a non-focusable panel window over the activity, filling the screen and
        // allowed to extend beyond it.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        params.format = PixelFormat.RGBA_8888;
        params.gravity = Gravity.CENTER;
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.width =  WindowManager.LayoutParams.MATCH_PARENT;

        mContainer = new RelativeLayout(mActivity);
        mContainer.setBackgroundColor(0xaa000000);
        mContainer.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // Vertical padding is a tenth of the display height on each side, e.g. 1920 px gives 192
        // px above and below the dialog.
        mContainer.setPadding(0, display.getHeight() / 10, 0, display.getHeight() / 10);

        LayoutInflater inflater = LayoutInflater.from(mActivity);
        mChoosePayContainer = inflater.inflate(R.layout.billing_google_layout_choose_pay, mContainer, false);
        // 关闭按钮
        mChoosePayContainer.findViewById(R.id.billing_google_btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mChooseListener.onClose();
                dismiss();
            }
        });
        // 支付方式列表
        LinearLayout linearLayout = mChoosePayContainer.findViewById(R.id.billing_google_linearlayout_pay);
        // The list is read as it stands now, so a config reply arriving later does not change an
        // open overlay.
        for (int i = 0; i < mPayTypeList.size(); i ++) {
            int payType = mPayTypeList.get(i).type;
            View itemView = inflater.inflate(R.layout.billing_google_layout_pay_item, linearLayout, false);
            // res stays -1 for unknown ids, and the res > 0 check below skips such rows.
            int res = -1;
            switch (payType) {
                case GOOGLEPAY:
                    res = R.drawable.billing_google_icon_googlepay;
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mChooseListener.onChoose(GOOGLEPAY, null);
                            showLoading();
                        }
                    });
                    break;
                case MYCARD:
                    res = R.drawable.billing_google_icon_mycard;
                    // The mode is captured per row so the click uses this mode's exchange tables.
                    final PayMode payMode = mPayTypeList.get(i);
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            gotoMyCardConfirm(order, payMode);
                        }
                    });
                    break;
                case PAYERMAX:
                    res = R.drawable.billing_google_icon_payermax;
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mChooseListener.onChoose(PAYERMAX, null);
                            showLoading();
                        }
                    });
                    break;
            }
            if (res > 0) {
                itemView.setBackgroundResource(res);
                linearLayout.addView(itemView);
            }
        }
        mContainer.addView(mChoosePayContainer);
        windowManager.addView(mContainer, params);
    }

    private void gotoMyCardConfirm(Order order, PayMode payMode) {
        // The chooser is only hidden, not removed, so the back button can restore it.
        mChoosePayContainer.setVisibility(View.INVISIBLE);
        final View mycardConfirmContainer = LayoutInflater.from(mActivity).inflate(R.layout.billing_google_layout_mycard_confirm, mContainer, false);
        mycardConfirmContainer.findViewById(R.id.billing_google_btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContainer.removeView(mycardConfirmContainer);
                mChoosePayContainer.setVisibility(View.VISIBLE);
            }
        });
        ((TextView) mycardConfirmContainer.findViewById(R.id.billing_google_txt_product)).setText(mActivity.getResources().getString(R.string.billing_google_str_good, order.getGoodsName()));
        int twdPrice = -1;
        if (payMode.usdToTwd != null) {
            // The order's amount is used as a string key, e.g. an amount of 499 looks up "499". A
            // missing key or a value of 0 or below shows the wrong config toast and returns to the
            // chooser.
            twdPrice = payMode.usdToTwd.optInt(String.valueOf(order.getRealCurrencyAmount()), -1);
        }
        if (twdPrice <= 0) {
            mChoosePayContainer.setVisibility(View.VISIBLE);
            Toast.makeText(mActivity, "wrong config", Toast.LENGTH_SHORT).show();
            return;
        }
        ((TextView) mycardConfirmContainer.findViewById(R.id.billing_google_txt_price)).setText(mActivity.getResources().getString(R.string.billing_google_str_price, twdPrice / 100));
        double hkPrice = 0;
        if (payMode.usdTohk != null) {
            hkPrice = payMode.usdTohk.optDouble(String.valueOf(order.getRealCurrencyAmount()), 0);
        }
        // The prices are shown divided by 100. A TWD value of 15000 shows as 150 by integer
        // division, while the HKD value and the order amount keep fractions, e.g. 3890 shows as
        // 38.9 and 499 as 4.99. A missing HKD entry shows 0.
        hkPrice = hkPrice / 100;
        ((TextView) mycardConfirmContainer.findViewById(R.id.billing_google_txt_tip)).setText(mActivity.getResources().getString(R.string.billing_google_str_tip, twdPrice / 100, twdPrice / 100, hkPrice, ((double)order.getRealCurrencyAmount()) / 100));
        // The undivided TWD value is passed on, e.g. 15000 rather than 150.
        final Integer extraPoints = twdPrice;
        mycardConfirmContainer.findViewById(R.id.billing_google_btn_mycard_continue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mChooseListener.onChoose(MYCARD, extraPoints);
                showLoading();
            }
        });
        mContainer.addView(mycardConfirmContainer);
    }

    private void showLoading() {
        // There is nothing to replace when no overlay was built, as on the direct Google Pay path.
        if (mContainer == null) {
            return;
        }
        // Replaces the chooser or confirm view with the progress view, and the window stays
        // attached until dismiss.
        mContainer.removeAllViews();
        LayoutInflater.from(mActivity).inflate(R.layout.billing_google_layout_progress, mContainer, true);
    }

    public void dismiss() {
        // removeView is called only when a container exists. The fields are cleared either way, so
        // a later show builds a new overlay.
        if (mContainer != null) {
            WindowManager windowManager = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
            windowManager.removeView(mContainer);
        }
        mContainer = null;
        mChoosePayContainer = null;
    }
}
