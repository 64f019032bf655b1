/*
 * Robolectric tests that drive BillStartUp's ways to pay end to end against the SDK's HTTP server.
 * Each test gets a fresh account, purchase manager and event bus. The recorder keeps the data of
 * events 1102, 1104 and 1111, and the pay listener keeps each payFail message. Tests start a
 * purchase with BillStartUp.buy, click through the chooser overlay, and create the server order
 * themselves. Progress is awaited by running the main looper with idle, idleFor or waitFor.
 */
package com.braletor.bill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.billingclient.api.StandInPlayStore;
import com.braletor.engine_common.event.EventBus;
import com.braletor.engine_common.event.EventListener;
import com.braletor.lib_billing.R;
import com.braletor.lib_billing.common.BillStartUp;
import com.braletor.lib_billing.common.PayListener;
import com.fennotec.sdk.GooglePaySDK;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The ways to pay, from BillStartUp as the engine calls it, against the stand-in server. The test
 * plays the engine's part of the events: it sends 1201 and 1105, and turns 1111 into a server order
 * (1106) as the account SDK does.
 */
@RunWith(RobolectricTestRunner.class)
public class BillingJobsTest {

    /**
     * Device info fired with 1201 in loadPayModes to ask for the pay-mode list.
     */
    private static final String BASE_REQ = "{\"app_id\":1001,\"platform_id\":1,\"device_id\":\"dev-1\"}";
    /**
     * The tests read 1102 for the orderInfo sent for verification, 1104 for the jk_order_id of a
     * queried order, and 1111 for the payment the player chose.
     */
    private static final int[] RECORDED = {1102, 1104, 1111};

    /**
     * Event id to the data of each firing, in firing order. It is filled by recorder and emptied
     * only where a test clears it.
     */
    private final Map<Integer, List<Object>> events = new HashMap<>();
    private final List<JSONObject> payFails = new ArrayList<>();
    private final EventListener recorder = (eventId, eventData) ->
            events.computeIfAbsent(eventId, k -> new ArrayList<>()).add(eventData);
    private Application app;
    private Activity activity;
    /** The signed-in player's token, as the account SDK holds it. */
    private String token;
    /**
     * The register_anonymous reply; login takes its open_id and account_name from it.
     */
    private JSONObject account;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // A new anonymous account for each test. Its access token is the bearer for the test's own
        // server calls.
        account = server("/v2/register_anonymous", new JSONObject().put("device_id", "billing-test"), null);
        token = account.getString("access_token");
        // Installs a package named com.google.android.gms, so any check for it finds it installed.
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        shadowOf(app.getPackageManager()).installPackage(gms);
        // Clears paid and owned purchases left by an earlier test.
        StandInPlayStore.reset();
        // A fresh purchase manager for each test, as at program start: the last one leaves the bus.
        Field manager = BillStartUp.class.getDeclaredField("sCommonPurchase");
        manager.setAccessible(true);
        if (manager.get(null) != null) {
            // The old manager's listeners are removed from every id in this range, without knowing
            // which ids it registered for.
            for (int id = -2001; id <= 1201; id++) {
                EventBus.getInstance().removeListener(id, (EventListener) manager.get(null));
            }
        }
        // and a bus as at program start: no listener of an earlier test (the engine's) plays the engine's part
        EventBus.getInstance().destroyInstance();
        // Clears isInit so the initApplication below is treated as the first one.
        Field isInit = BillStartUp.class.getDeclaredField("isInit");
        isInit.setAccessible(true);
        isInit.set(null, false);
        // Empties the log so loadPayModes only finds lines written by this test.
        ShadowLog.clear();

        // Order matters: application init first, then an activity set up through its lifecycle,
        // then purchase init with it, then the listener.
        BillStartUp.initApplication(app);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        BillStartUp.initPurchase(activity);
        BillStartUp.setPayListener(new PayListener() {
            @Override public void paySuccess(String info) { }
            @Override public void payFail(String message) {
                try {
                    // Every payFail message must be JSON; otherwise the callback fails the test at
                    // once.
                    payFails.add(new JSONObject(message));
                } catch (Exception e) {
                    throw new AssertionError(message, e);
                }
            }
            @Override public void paying(String message) { }
            @Override public void payCancel(String message) { }
            @Override public void selectPay(String result) { }
        });
        for (int id : RECORDED) {
            EventBus.getInstance().addListener(id, recorder);
        }
        // Runs the work that init posted to the main looper before the test starts.
        idle();
    }

    @After
    public void tearDown() {
        // The purchase manager stays on the bus, as BillStartUp knows it.
        for (int id : RECORDED) {
            // Only the recorder is removed; the next setUp destroys the bus anyway.
            EventBus.getInstance().removeListener(id, recorder);
        }
    }

    // ---- jobs ----

    @Test
    public void chooserShowsTheServersPayModesAndTheChosenOrderGoesThatWay() throws Exception {
        // The pay modes must be loaded before buy for the chooser to open.
        loadPayModes();
        BillStartUp.buy(buyJson("security.gems.60", 99));
        idle();

        LinearLayout modes = chooser().findViewById(R.id.billing_google_linearlayout_pay);
        // The server offers three modes; by these tests, index 0 is Google, 1 is MyCard and 2 is
        // PayerMax.
        assertEquals(3, modes.getChildCount());
        modes.getChildAt(0).performClick();
        idle();
        // 1111 carries the chosen purchase as a JSON string.
        JSONObject chosen = new JSONObject((String) events.get(1111).get(0));
        assertEquals("google_pay", chosen.getString("paymentType"));

        String orderId = engineCreatesTheOrder();
        // The stand-in Play store answers unpaid, so the Google way ends in a failure for this order.
        waitFor(() -> !payFails.isEmpty());
        assertEquals(orderId, payFails.get(0).getString("order_id"));
        // No chooser overlay is left once the Google way has failed.
        assertTrue(windows().isEmpty());
    }

    @Test
    public void googlePlayUnpaidTellsTheGameItFailed() throws Exception {
        // No pay modes are loaded here, so buy shows no chooser and goes straight to google_pay,
        // as the next assertion checks.
        BillStartUp.buy(buyJson("security.gems.60", 99));
        idle();
        assertEquals("google_pay", new JSONObject((String) events.get(1111).get(0)).getString("paymentType"));
        String orderId = engineCreatesTheOrder();

        waitFor(() -> !payFails.isEmpty());
        assertEquals(-10004, payFails.get(0).getInt("code"));
        assertEquals(orderId, payFails.get(0).getString("order_id"));
        // The last broadcast the app sent is the purchase-fail action, carrying the product id and
        // amount from buyJson.
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent broadcast = sent.get(sent.size() - 1);
        assertEquals("com.bradedex.action.purchasefail", broadcast.getAction());
        assertEquals("security.gems.60", broadcast.getStringExtra("content_id"));
        assertEquals(99, broadcast.getIntExtra("currency_amount", 0));
    }

    @Test
    public void googlePlayPaidIsVerifiedAndTheOrderQueriedPaid() throws Exception {
        // The store now answers paid, so the flow goes on to consume and verify.
        StandInPlayStore.setPaid(true);
        BillStartUp.buy(buyJson("security.gems.300", 499));
        idle();
        String orderId = engineCreatesTheOrder();

        // The purchase is consumed 3 s after the store answers, then sent for verification.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // 1102 carries a Map whose orderInfo holds the order JSON.
        JSONObject orderInfo = new JSONObject(((Map<?, ?>) events.get(1102).get(0)).get("orderInfo").toString());
        assertEquals(orderId, orderInfo.getString("order_id"));
        assertEquals(1, orderInfo.getInt("JK_PAY_TYPE"));
        // The test posts orderInfo to the verify path itself, playing the engine's part; the
        // server answers the code "0" as a string.
        assertEquals("0", server("/v2/order/verify", orderInfo, token).getString("code"));

        // Two more seconds of looper time let the order query run and fire 1104.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(orderId, ((Map<?, ?>) events.get(1104).get(0)).get("jk_order_id"));
        JSONObject query = server("/v2/order/list", new JSONObject().put("order_id", orderId), token);
        // The server's order list reports pay_status "1" for the verified order.
        assertEquals("1", query.getJSONArray("data").getJSONObject(0).getString("pay_status"));
        assertTrue(payFails.isEmpty());
    }

    @Test
    public void myCardOpensItsPageWithTheServersAuthCodeAndTheOrderIsQueriedAfter() throws Exception {
        loadPayModes();
        BillStartUp.buy(buyJson("security.gems.60", 99));
        idle();
        LinearLayout modes = chooser().findViewById(R.id.billing_google_linearlayout_pay);
        // Index 1 replaces the chooser's panel with the MyCard confirmation, which chooser() then
        // returns.
        modes.getChildAt(1).performClick();
        View confirm = chooser();
        assertEquals("Price: 32 TWD", ((TextView) confirm.findViewById(R.id.billing_google_txt_price)).getText().toString());
        confirm.findViewById(R.id.billing_google_btn_mycard_continue).performClick();
        idle();
        JSONObject chosen = new JSONObject((String) events.get(1111).get(0));
        assertEquals("mycard_pay", chosen.getString("paymentType"));
        // The order carries 3200, the shown 32 TWD times 100, not the 99 USD cents of buyJson.
        assertEquals(3200, chosen.getInt("realCurrencyAmount"));
        String orderId = engineCreatesTheOrder();

        // The page opens only after the server's auth code arrives, so the test polls for it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(MycardWebActivity.class.getName(), page.getComponent().getClassName());
        String url = page.getStringExtra(MycardWebActivity.KEY_URL);
        assertTrue(url, url.matches("https://www\\.mycard520\\.com\\.tw/MyCardPay\\?AuthCode=MC\\w+"));
        // The overlay is gone once the page has started.
        assertTrue(windows().isEmpty());

        MycardWebActivity web = Robolectric.buildActivity(MycardWebActivity.class, page).setup().get();
        View exit = web.findViewById(R.id.billing_google_btn_mycard_web_exit);
        // The exit button is hidden at first; back shows it instead of closing the page.
        assertFalse(exit.isShown());
        web.onBackPressed();
        assertTrue(exit.isShown());

        // Twenty seconds of looper time for the follow-up order query, which reports the order
        // through 1104.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals(orderId, ((Map<?, ?>) events.get(1104).get(0)).get("jk_order_id"));
    }

    @Test
    public void payerMaxOpensTheServersPayPageAfterLogin() throws Exception {
        // PayerMax needs the 1105 login first; payerMaxWithoutLoginFails covers the other case.
        login();
        loadPayModes();
        BillStartUp.buy(buyJson("security.gems.60", 99));
        idle();
        ((LinearLayout) chooser().findViewById(R.id.billing_google_linearlayout_pay)).getChildAt(2).performClick();
        idle();
        assertEquals("payermax_pay", new JSONObject((String) events.get(1111).get(0)).getString("paymentType"));
        String orderId = engineCreatesTheOrder();

        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayerMaxWebActivity.class.getName(), page.getComponent().getClassName());
        String url = page.getStringExtra(PayerMaxWebActivity.KEY_URL);
        assertTrue(url, url.startsWith("https://api.payment-backend.example/payermax-checkout/"));
        // The trailing & makes sure the whole order id is present, not just a prefix of a longer
        // one.
        assertTrue(url, url.contains("order_id=" + orderId + "&"));
        PayerMaxWebActivity web = Robolectric.buildActivity(PayerMaxWebActivity.class, page).setup().get();
        assertNotNull(web.findViewById(R.id.billing_google_btn_mycard_web_exit));
    }

    @Test
    public void leftoverPurchasesAreConsumedAndSentForVerificationAfterLogin() throws Exception {
        // The order is created on the server before any login, and the store is given an owned,
        // unconsumed purchase for it.
        String orderId = server("/v2/create_order/1001/1", new JSONObject().put("iap_id", "security.gems.60"), token)
                .getJSONObject("data").getString("order_id");
        StandInPlayStore.own("security.gems.60", "inapp", orderId);

        // Logging in makes the SDK look at leftover purchases. The 6 s of looper time then covers
        // the 3 s delay before consuming and the verification that follows.
        login();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));

        JSONObject orderInfo = new JSONObject(((Map<?, ?>) events.get(1102).get(0)).get("orderInfo").toString());
        assertEquals(orderId, orderInfo.getString("order_id"));
        assertEquals("0", server("/v2/order/verify", orderInfo, token).getString("code"));
        // Consumed: a second look finds nothing left to report.
        events.clear();
        // A second pass over the history must find nothing, which shows the purchase was consumed.
        GooglePaySDK.getInstance().consumeHistoryPurchases();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(events.containsKey(1102));
    }

    @Test
    public void productListAnswersThePlayPrices() throws Exception {
        Map<String, List<String>> skus = new HashMap<>();
        skus.put("1", Arrays.asList("security.gems.60", "security.gems.300"));
        skus.put("2", Arrays.asList("security.vip.month"));
        // A one-element array, so the callback lambda can hand back the result string.
        final String[] result = new String[1];
        // skus maps a product type to its ids. The callback receives the list as a JSON string in
        // msg.obj.
        GooglePaySDK.getInstance().queryProductList(skus, msg -> {
            result[0] = (String) msg.obj;
            return true;
        });
        waitFor(() -> result[0] != null);

        JSONArray list = new JSONObject(result[0]).getJSONArray("productList");
        // Three ids across two types come back as one flat list, each entry keeping the type it
        // was asked under.
        assertEquals(3, list.length());
        Map<String, JSONObject> byId = new HashMap<>();
        for (int i = 0; i < list.length(); i++) {
            byId.put(list.getJSONObject(i).getString("id"), list.getJSONObject(i));
        }
        assertEquals(99, byId.get("security.gems.300").getInt("price"));
        assertEquals("USD", byId.get("security.gems.300").getString("currency"));
        assertEquals("1", byId.get("security.gems.60").getString("type"));
        assertEquals("2", byId.get("security.vip.month").getString("type"));
    }

    // ---- rules and error paths ----

    @Test
    public void payerMaxWithoutLoginFails() throws Exception {
        loadPayModes();
        BillStartUp.buy(buyJson("security.gems.60", 99));
        idle();
        ((LinearLayout) chooser().findViewById(R.id.billing_google_linearlayout_pay)).getChildAt(2).performClick();
        idle();
        // The order is created but not logged in, so PayerMax fails with that order's id and opens
        // no page.
        String orderId = engineCreatesTheOrder();

        assertEquals(-10003, payFails.get(0).getInt("code"));
        assertEquals(orderId, payFails.get(0).getString("order_id"));
        assertEquals(null, shadowOf(activity).peekNextStartedActivity());
    }

    @Test
    public void closingTheChooserCancelsThePurchase() throws Exception {
        loadPayModes();
        BillStartUp.buy(buyJson("security.gems.60", 99));
        idle();
        // Closing before choosing ends the purchase with no order; the fail message still carries
        // cp-1 from buyJson.
        chooser().findViewById(R.id.billing_google_btn_close).performClick();

        assertTrue(windows().isEmpty());
        assertEquals(-10001, payFails.get(0).getInt("code"));
        assertEquals("cp-1", payFails.get(0).getString("cp_order_id"));
        assertFalse(events.containsKey(1111));
    }

    @Test
    public void myCardWithoutAnExchangeRateForThePriceStaysOnTheChooser() throws Exception {
        loadPayModes();
        // 12345 cents has no MyCard price, so the click shows "wrong config" and the chooser stays
        // open with no 1111 fired.
        BillStartUp.buy(buyJson("security.gems.60", 12345));
        idle();
        ((LinearLayout) chooser().findViewById(R.id.billing_google_linearlayout_pay)).getChildAt(1).performClick();

        assertEquals("wrong config", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, chooser().getVisibility());
        assertFalse(events.containsKey(1111));
    }

    @Test
    public void myCardRefusedByTheServerFailsThePayment() throws Exception {
        loadPayModes();
        BillStartUp.buy(buyJson("security.gems.60", 99));
        idle();
        ((LinearLayout) chooser().findViewById(R.id.billing_google_linearlayout_pay)).getChildAt(1).performClick();
        chooser().findViewById(R.id.billing_google_btn_mycard_continue).performClick();
        idle();
        // The order came back with a TWD amount that is none of MyCard's prices.
        JSONObject body = new JSONObject().put("iap_id", "security.gems.60").put("real_currency_amount", 3300)
                .put("real_currency_type", "TWD").put("product_type", 1);
        // The order is built here instead of through engineCreatesTheOrder, so it can carry 3300
        // TWD, and it is fired as 1106 directly.
        JSONObject created = server("/v2/create_order/1001/1", body, token).getJSONObject("data");
        EventBus.getInstance().fireEvent(1106, created.toString());

        waitFor(() -> !payFails.isEmpty());
        assertEquals(-10004, payFails.get(0).getInt("code"));
        assertEquals(created.getString("order_id"), payFails.get(0).getString("order_id"));
        assertTrue(windows().isEmpty());
        assertEquals(null, shadowOf(activity).peekNextStartedActivity());
    }

    // ---- the engine's part and the test's helpers ----

    private static String buyJson(String iapId, int usdCents) throws Exception {
        // realCurrencyAmount is the price in USD cents. cpOrderId is always cp-1, which
        // closingTheChooserCancelsThePurchase checks.
        return new JSONObject().put("iapId", iapId).put("cpOrderId", "cp-1").put("extraParams", "x")
                .put("realCurrencyAmount", usdCents).put("realCurrencyType", "USD").put("serverId", 3)
                .put("roleId", "r1").put("cpOpenId", "cp-open").put("roleName", "hero")
                .put("roleCreateTime", 0).put("roleLevel", 1).put("vipLevel", 0).put("goodsName", "Gems").toString();
    }

    /** 1201 with the device info, then wait for the pay-mode list to arrive. */
    private void loadPayModes() {
        // No event announces the list, so the UNITYCALL log line with " pay mode config: " is the
        // sign that it arrived.
        EventBus.getInstance().fireEvent(1201, BASE_REQ);
        waitFor(() -> ShadowLog.getLogsForTag("UNITYCALL").stream().anyMatch(l -> l.msg.contains(" pay mode config: ")));
    }

    /** 1105 as JKSdkCallImpl fires it after a login. */
    private void login() throws Exception {
        // The 1105 data as a login produces it: code 0, the account's open_id and account_name,
        // and the token.
        EventBus.getInstance().fireEvent(1105, new JSONObject().put("code", 0).put("open_id", account.getString("open_id"))
                .put("account_name", account.getString("account_name")).put("access_token", token).toString());
    }

    /** The engine turns the last 1111 into a server order and hands it back as 1106; returns its id. */
    private String engineCreatesTheOrder() throws Exception {
        // Only the last 1111 counts, so each test's latest choice is the one that is ordered.
        List<Object> posted = events.get(1111);
        JSONObject chosen = new JSONObject((String) posted.get(posted.size() - 1));
        JSONObject body = new JSONObject().put("iap_id", chosen.getString("iapId"))
                .put("cp_order_id", chosen.getString("cpOrderId")).put("goods_name", chosen.getString("goodsName"))
                .put("real_currency_amount", chosen.getInt("realCurrencyAmount"))
                .put("real_currency_type", chosen.getString("realCurrencyType"))
                .put("payment_type", chosen.optString("paymentType")).put("cp_open_id", chosen.getString("cpOpenId"))
                .put("product_type", 1);
        JSONObject created = server("/v2/create_order/1001/1", body, token);
        // The order must be created with code 0; otherwise the whole server reply is the failure
        // message.
        assertEquals(created.toString(), 0, created.getInt("code"));
        EventBus.getInstance().fireEvent(1106, created.getJSONObject("data").toString());
        // Lets the billing code act on 1106 before the test goes on.
        idle();
        return created.getJSONObject("data").getString("order_id");
    }

    /**
     * POSTs JSON to the SDK's server, with a bearer token only when one is given, and returns the
     * reply parsed as a JSON object.
     */
    private static JSONObject server(String path, JSONObject body, String bearer) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL("https://api.gamesdk.example" + path).openConnection();
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/json");
        if (bearer != null) {
            conn.setRequestProperty("Authorization", "Bearer " + bearer);
        }
        conn.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        return new JSONObject(new String(conn.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    /** The chooser's overlays on the game's screen (the activities' own windows left out). */
    private List<View> windows() {
        // Every view added through the window manager; the chooser's overlays are the
        // RelativeLayout ones.
        ShadowWindowManagerImpl windowManager = Shadow.extract(activity.getSystemService(Context.WINDOW_SERVICE));
        List<View> overlays = new ArrayList<>();
        for (View view : windowManager.getViews()) {
            if (view instanceof RelativeLayout) {
                overlays.add(view);
            }
        }
        return overlays;
    }

    /** The panel the chooser shows now (chooser or MyCard confirmation). */
    private View chooser() {
        List<View> views = windows();
        // Exactly one overlay must be up. Its last child is the panel drawn on top.
        assertEquals(1, views.size());
        android.view.ViewGroup container = (android.view.ViewGroup) views.get(0);
        return container.getChildAt(container.getChildCount() - 1);
    }

    private static void idle() {
        // Runs every task already due on the main looper without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier condition) {
        // Up to 15 s of wall-clock time, running the looper and sleeping 20 ms per round so
        // background HTTP threads can finish; after about 750 rounds with the condition false, the
        // test fails with "timed out".
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out");
    }
}
