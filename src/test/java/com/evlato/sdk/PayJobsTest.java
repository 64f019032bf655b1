/*
 * Runs the payment calls against the server with a logged-in buyer: creating an order, verifying
 * it, querying its state, listing a verified subscription and querying products. setUp installs
 * pay and create-order listeners that append tagged strings to two lists, then starts the activity
 * and registers a fresh account, so every test starts logged in. Tests wait on those lists and
 * clear them between steps, so each wait sees only the answer to the step just taken.
 */
package com.evlato.sdk;

import static com.evlato.sdk.CoreTestEnv.init;
import static com.evlato.sdk.CoreTestEnv.startActivity;
import static com.evlato.sdk.CoreTestEnv.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.evlato.sdk.account.UserInfo2;
import com.evlato.sdk.eventbus.EventBus2;
import com.evlato.sdk.utils.ProductRegistry;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Orders and payments: order creation, payment verification, order query, subscriptions and products. */
@RunWith(RobolectricTestRunner.class)
public class PayJobsTest {
    private final CoreTestEnv.LoginRecorder login = new CoreTestEnv.LoginRecorder();
    /**
     * Pay callbacks as "success:<data>", "fail:<code>", "processing:<msg>" or "cancel:<code>", in
     * arrival order.
     */
    private final List<String> pay = new ArrayList<>();
    /**
     * Create-order answers: the JSON message on success, "fail:<code>" otherwise.
     */
    private final List<String> created = new ArrayList<>();
    private Application app;
    private android.app.Activity activity;

    @Before
    public void setUp() throws Exception {
        CoreTestEnv.reset();
        app = init(false);
        Initialization.setLoginListener(login);
        Initialization.setPayListener(new PayListener() {
            @Override
            public void onSuccess(int productType, String data) {
                pay.add("success:" + data);
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                pay.add("fail:" + errCode);
            }

            @Override
            public void onProcessing(int statusCode, String statusMsg) {
                pay.add("processing:" + statusMsg);
            }

            @Override
            public void onCancel(int cancelCode, String cancelMsg) {
                pay.add("cancel:" + cancelCode);
            }
        });
        Initialization.setCreateOrderListener(new CreateOrderListener() {
            @Override
            public void onSuccess(int statusCode, String msg) {
                created.add(msg);
            }

            @Override
            public void onFail(int statusCode, String msg) {
                created.add("fail:" + statusCode);
            }
        });
        activity = startActivity();
        // Each test's buyer is a new account, unique by nanoTime, and setUp returns only once its
        // login is recorded.
        EventBus2.getDefault().post(new UserInfo2().setAccountName("buyer" + System.nanoTime())
                .setAccountPassword("secret1").setAccountType(4), "registerAccount");
        waitFor("login", () -> !login.events.isEmpty());
    }

    /** UserCenterForeign.launchPurchase's arguments, in its order. */
    private String createOrder(String productId) throws Exception {
        // The cp order id is made unique by nanoTime; the first create answer is parsed as JSON,
        // so a "fail:" entry would throw here instead of returning an id.
        Initialization.launchPurchase(productId, "cp-" + System.nanoTime(), "extra", 99, "USD", 1, "1", "d1",
                "role-1", 1, 1, 2, "7", "google");
        waitFor("order", () -> !created.isEmpty());
        JSONObject order = new JSONObject(created.get(0));
        // Clearing the list lets a second createOrder in the same test wait for its own answer.
        created.clear();
        return order.getString("order_id");
    }

    @Test
    public void orderCreateVerifyAndQueryReachThePayListener() throws Exception {
        String orderId = createOrder("gem_100");

        // Before any verification the order query answers as processing.
        Initialization.queryOrder(orderId);
        waitFor("unpaid order", () -> !pay.isEmpty());
        assertTrue(pay.get(0), pay.get(0).startsWith("processing:"));

        // The channel confirmation is recorded on the server first; the verification then names
        // the order under pay_verify_order_id.
        CoreTestEnv.channelConfirms(orderId);
        Initialization.commonPayVerify("{\"JK_PAY_TYPE\":2,\"pay_verify_order_id\":\"" + orderId + "\"}");
        // Dropping the earlier processing entry keeps it from being mistaken for the answer to the
        // second query.
        pay.clear();
        Initialization.queryOrder(orderId);
        // a query that reaches the server before the verification answers "processing" and asks again later
        CoreTestEnv.waitForDelayed("paid order", () -> pay.stream().anyMatch(p -> p.startsWith("success:")));
        // substring(8) strips "success:", eight characters, leaving the JSON data whose order_id
        // must be the created order.
        String paid = pay.stream().filter(p -> p.startsWith("success:")).findFirst().get();
        assertEquals(orderId, new JSONObject(paid.substring(8)).getString("order_id"));
    }

    @Test
    public void verifiedSubscriptionIsListedAndProductsAreQueried() throws Exception {
        String orderId = createOrder("vip_month");
        final String[] subscriptions = new String[1];
        // The subscription listener goes in before verifying so the list sent after verification
        // is caught.
        Initialization.setSubscribeListener(list -> subscriptions[0] = list);

        // The purchase data is a JSON string escaped inside the argument, naming vip_month with
        // purchaseState 0; the listed subscription's iap_id must then be vip_month.
        Initialization.commonPayVerify("{\"JK_PAY_TYPE\":1,\"order_id\":\"" + orderId + "\",\"product_type\":\"2\","
                + "\"inapp_purchase_data\":\"{\\\"productId\\\":\\\"vip_month\\\",\\\"purchaseState\\\":0}\","
                + "\"inapp_data_signature\":\"sig\"}");
        waitFor("subscription list", () -> subscriptions[0] != null);
        JSONArray list = new JSONObject(subscriptions[0]).getJSONArray("subscription_list");
        assertEquals(1, list.length());
        assertEquals("vip_month", list.getJSONObject(0).getString("iap_id"));

        final String[] products = new String[1];
        // Products are asked for only after ProductRegistry.enabled turns true.
        waitFor("product catalogue", () -> ProductRegistry.enabled);
        Initialization.setProductQueryListener(list2 -> products[0] = list2);
        // the host starts Google Play billing before it asks for products
        Initialization.initGooglePay(activity);
        Initialization.queryProductList();
        waitFor("product list", () -> products[0] != null);
        // The list carries the com.security.* product ids, not the gem_100 and vip_month ids used
        // for orders.
        assertTrue(products[0], products[0].contains("com.security.gem100"));
        assertTrue(products[0], products[0].contains("com.security.vip.month"));
    }
}
