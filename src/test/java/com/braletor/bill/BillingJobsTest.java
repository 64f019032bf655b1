package com.braletor.bill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.android.billingclient.api.StandInPlayStore;
import com.braletor.engine_common.event.EventBus;
import com.braletor.engine_common.event.EventListener;
import com.braletor.lib_billing.common.BillStartUp;
import com.braletor.lib_billing.common.PayListener;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The ways to pay, from BillStartUp as the engine calls it; the test plays the engine's part of the events. */
@RunWith(RobolectricTestRunner.class)
public class BillingJobsTest {

    private final Map<Integer, List<Object>> events = new HashMap<>();
    private final List<String> payFails = new ArrayList<>();
    private final EventListener recorder = new EventListener() {
        @Override
        public void onEvent(int eventId, Object eventData) {
            events.computeIfAbsent(eventId, k -> new ArrayList<>()).add(eventData);
        }
    };
    private static final int[] RECORDED = {1102, 1104, 1111, 1202};
    private Application app;
    private Activity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        shadowOf(app.getPackageManager()).installPackage(gms);
        StandInPlayStore.reset();
        BillStartUp.initApplication(app);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        BillStartUp.initPurchase(activity);
        BillStartUp.setPayListener(new PayListener() {
            @Override public void paySuccess(String info) { }
            @Override public void payFail(String message) { payFails.add(message); }
            @Override public void paying(String message) { }
            @Override public void payCancel(String message) { }
            @Override public void selectPay(String result) { }
        });
        for (int id : RECORDED) {
            EventBus.getInstance().addListener(id, recorder);
        }
        idle();
    }

    @After
    public void tearDown() {
        for (int id : RECORDED) {
            EventBus.getInstance().removeListener(id, recorder);
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String buyJson(String iapId) throws Exception {
        return new JSONObject().put("iapId", iapId).put("cpOrderId", "cp-1").put("extraParams", "")
                .put("realCurrencyAmount", 99).put("realCurrencyType", "USD").put("serverId", 3)
                .put("roleId", "r1").put("cpOpenId", "cp-open").put("roleName", "hero")
                .put("roleCreateTime", 0).put("roleLevel", 1).put("vipLevel", 0).put("goodsName", "Gems").toString();
    }

    /** What the engine does with 1111: the server creates the order and 1106 carries it back. */
    private static String createdOrder(String chosenJson, String orderId) throws Exception {
        JSONObject chosen = new JSONObject(chosenJson);
        return new JSONObject().put("order_id", orderId).put("iap_id", chosen.getString("iapId"))
                .put("cp_order_id", chosen.getString("cpOrderId")).put("product_type", 1)
                .put("real_currency_amount", chosen.getInt("realCurrencyAmount"))
                .put("real_currency_type", chosen.getString("realCurrencyType")).toString();
    }

    @Test
    public void googlePlayUnpaidTellsTheGameItFailed() throws Exception {
        BillStartUp.buy(buyJson("gems_100"));
        idle();
        String chosen = (String) events.get(1111).get(0);
        assertEquals("google_pay", new JSONObject(chosen).getString("paymentType"));

        EventBus.getInstance().fireEvent(1106, createdOrder(chosen, "order-1"));
        idle();

        assertEquals(1, payFails.size());
        JSONObject fail = new JSONObject(payFails.get(0));
        assertEquals(-10004, fail.getInt("code"));
        assertEquals("order-1", fail.getString("order_id"));
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent broadcast = sent.get(sent.size() - 1);
        assertEquals("com.bradedex.action.purchasefail", broadcast.getAction());
        assertEquals("gems_100", broadcast.getStringExtra("content_id"));
    }
}
