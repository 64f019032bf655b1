/*
 * Part of the stand-in server (see StandInServer): the billing endpoints on api.payment-backend.example
 * that com.braletor.bill calls: the chooser's pay-mode list, MyCard's AuthCode and PayerMax's pay_url.
 * (Orders, their verification and query are the account SDK's endpoints, in AccountApi.)
 * Each request is signed: signature = Base64(HMAC-SHA1(app key, app_id + event_time_client)). The
 * apps' keys, pay modes and exchange tables are this server's own records; trades live in memory for
 * one run.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

final class BillingApi {

    static final String PAYMENT = "api.payment-backend.example";
    static final String PAY_PATH = "/v2/commonServer/pay/IntegratedPayment/";

    /** app_id -> its signing key. */
    private static final Map<String, String> APP_KEYS = Map.of("1001", "security-app-key");
    /** Pay modes (1 Google Play, 2 MyCard, 3 PayerMax) in the order the chooser lists them. */
    private static final int[] PAY_MODES = {1, 2, 3};
    /** The USD price tiers (cents) MyCard takes, and the rates of its exchange tables. */
    private static final int[] USD_TIERS = {99, 199, 299, 499, 999, 1999, 4999, 9999};
    private static final double TWD_PER_USD = 32.0;
    private static final double HKD_PER_USD = 7.8;

    /** trade code -> order id, MyCard's and PayerMax's trades. */
    private static final Map<String, String> trades = new LinkedHashMap<>();

    static void register(Routes routes) {
        routes.on(PAYMENT, "/v2/commonServer/app-config/get-pay-mode-config", BillingApi::payModes);
        routes.on(PAYMENT, PAY_PATH + "my_card_pay", BillingApi::myCard);
        routes.on(PAYMENT, PAY_PATH + "payermax", BillingApi::payerMax);
    }

    /** True when the request is signed with its app's key; else answers the failure. */
    private static boolean signed(Call call) throws Exception {
        String appId = call.param("app_id");
        String key = appId == null ? null : APP_KEYS.get(appId);
        if (key == null) {
            call.fail(1001, "unknown app_id " + appId);
            return false;
        }
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        String text = appId + call.param("event_time_client");
        String expected = Base64.getEncoder().encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        if (!expected.equals(call.param("signature"))) {
            call.fail(1002, "bad signature");
            return false;
        }
        return true;
    }

    /** TWD (in hundredths) MyCard charges for a USD tier. */
    private static long twd(int usdCents) {
        return Math.round(usdCents * TWD_PER_USD / 100) * 100;
    }

    /** The pay modes of the path's app_id/platform_id; MyCard's carries its exchange tables. */
    static void payModes(Call call) throws Exception {
        if (!signed(call)) return;
        if (call.rest.length < 2 || !call.rest[0].equals(call.param("app_id"))) {
            call.fail(1003, "path must be /app_id/platform_id of the request");
            return;
        }
        JsonArray modes = new JsonArray();
        for (int i = 0; i < PAY_MODES.length; i++) {
            JsonObject mode = new JsonObject();
            mode.addProperty("id", PAY_MODES[i]);
            mode.addProperty("sort", PAY_MODES.length - i);
            if (PAY_MODES[i] == 2) {
                JsonObject toTwd = new JsonObject();
                JsonObject toHkd = new JsonObject();
                for (int cents : USD_TIERS) {
                    toTwd.addProperty(String.valueOf(cents), twd(cents));
                    toHkd.addProperty(String.valueOf(cents), Math.round(cents * HKD_PER_USD));
                }
                JsonObject params = new JsonObject();
                params.add("usd2twd_exchange", toTwd);
                params.add("usd2hkd_exchange", toHkd);
                mode.add("params", params);
            }
            modes.add(mode);
        }
        JsonObject data = new JsonObject();
        data.add("pay_mode", modes);
        call.ok(data);
    }

    /** MyCard: an AuthCode for paying the order (FacTradeSeq) one of the TWD prices of the exchange table. */
    static void myCard(Call call) throws Exception {
        if (!signed(call)) return;
        String orderId = call.param("FacTradeSeq");
        String amount = call.param("Amount");
        boolean tier = false;
        for (int cents : USD_TIERS) tier |= String.valueOf(twd(cents)).equals(amount);
        if (orderId == null || orderId.isEmpty()) {
            call.fail(2001, "FacTradeSeq missing");
        } else if (!"TWD".equals(call.param("Currency")) || !tier) {
            call.fail(2002, "no TWD price " + amount);
        } else {
            String authCode = "MC" + Integer.toHexString((orderId + "/" + amount + "/" + trades.size()).hashCode());
            trades.put(authCode, orderId);
            JsonObject data = new JsonObject();
            data.addProperty("AuthCode", authCode);
            data.addProperty("FacTradeSeq", orderId);
            call.ok(data);
        }
    }

    /** PayerMax: the checkout page for the order of the signed-in open_id. */
    static void payerMax(Call call) throws Exception {
        if (!signed(call)) return;
        String orderId = call.param("order_id");
        String amount = call.param("real_currency_amount");
        if (call.param("open_id") == null || call.param("open_id").isEmpty()) {
            call.fail(2003, "open_id missing");
        } else if (orderId == null || orderId.isEmpty() || amount == null || Integer.parseInt(amount) <= 0) {
            call.fail(2004, "order_id and a positive real_currency_amount needed");
        } else {
            String trade = "PM" + (trades.size() + 1);
            trades.put(trade, orderId);
            JsonObject data = new JsonObject();
            data.addProperty("pay_url", "https://" + PAYMENT + "/payermax-checkout/" + trade + "?order_id=" + orderId
                    + "&amount=" + amount + "&currency=" + call.param("real_currency_type"));
            call.ok(data);
        }
    }
}
