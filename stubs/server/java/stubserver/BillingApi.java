/*
 * Part of the stand-in server (see StandInServer): the billing endpoints. On api.payment-backend.example
 * the pay-mode list of the chooser, MyCard's AuthCode and PayerMax's pay_url (com.braletor.bill); on
 * api.gamesdk.example order creation, Google Play verification and the order query (com.evlato.sdk
 * PayManager and GooglePayVerifier); the product catalogue (getIapConfigData). The apps, their
 * products and pay modes are this server's own records; orders live in memory for one run.
 * A Google Play purchase passes verification when its signature is the one the Play store stand-in
 * (stubs/java StandInPlayStore) puts on it, Base64 of the SHA-256 of the purchase JSON, and the
 * purchase names an open order of this server and that order's product; each purchase token counts once.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

final class BillingApi {

    static final String PAYMENT = "api.payment-backend.example";
    static final String PAY_PATH = "/v2/commonServer/pay/IntegratedPayment/";

    /** An app this server serves: its signing key, products and pay modes. */
    private static final class App {
        final String key;
        final Map<String, JsonObject> products = new LinkedHashMap<>();

        App(String key) {
            this.key = key;
        }

        App product(String iapId, String name, int usdCents, int productType) {
            JsonObject p = new JsonObject();
            p.addProperty("iap_id", iapId);
            p.addProperty("platform_iap_id", iapId);
            p.addProperty("goods_name", name);
            p.addProperty("price", usdCents);
            p.addProperty("product_type", productType);
            products.put(iapId, p);
            return this;
        }
    }

    private static final Map<String, App> apps = new LinkedHashMap<>();
    /** Pay modes (1 Google Play, 2 MyCard, 3 PayerMax) in the order the chooser lists them. */
    private static final int[] PAY_MODES = {1, 2, 3};
    private static final double TWD_PER_USD = 32.0;
    private static final double HKD_PER_USD = 7.8;

    static {
        apps.put("1001", new App("security-app-key")
                .product("gems_100", "100 Gems", 99, 1)
                .product("gems_500", "500 Gems", 499, 1)
                .product("vip_month", "VIP Month", 999, 2));
    }

    private static final Map<String, JsonObject> orders = new LinkedHashMap<>();
    private static final Set<String> usedTokens = new HashSet<>();
    private static int lastOrder = 100000;
    private static int lastTrade;

    static void register(Routes routes) {
        routes.on(PAYMENT, "/v2/commonServer/app-config/get-pay-mode-config", BillingApi::payModes);
        routes.on(PAYMENT, PAY_PATH + "my_card_pay", BillingApi::myCard);
        routes.on(PAYMENT, PAY_PATH + "payermax", BillingApi::payerMax);
        routes.on(AccountApi.GAMESDK, "/v2/create_order", BillingApi::createOrder);
        routes.on(AccountApi.GAMESDK, "/v2/order/verify", BillingApi::verify);
        routes.on(AccountApi.GAMESDK, "/v2/order/list", BillingApi::query);
        for (String host : new String[]{"api.sdkserver.example", "api.billing.example"}) {
            routes.on(host, "/v1/commonServer/getIapConfigData", BillingApi::products);
        }
    }

    /** The app the request is signed for: signature = Base64(HMAC-SHA1(app key, app_id + event_time_client)). */
    private static App signedApp(Call call) throws Exception {
        String appId = call.param("app_id");
        App app = appId == null ? null : apps.get(appId);
        if (app == null) {
            call.fail(1001, "unknown app_id " + appId);
            return null;
        }
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(app.key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        String text = appId + call.param("event_time_client");
        String expected = Base64.getEncoder().encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        if (!expected.equals(call.param("signature"))) {
            call.fail(1002, "bad signature");
            return null;
        }
        return app;
    }

    /** The pay modes of app_id/platform_id (the path), with MyCard's exchange tables for each product price. */
    static void payModes(Call call) throws Exception {
        App app = signedApp(call);
        if (app == null) return;
        if (call.rest.length < 2 || !call.rest[0].equals(call.param("app_id"))) {
            call.fail(1003, "path must be /app_id/platform_id");
            return;
        }
        JsonArray modes = new JsonArray();
        for (int i = 0; i < PAY_MODES.length; i++) {
            JsonObject mode = new JsonObject();
            mode.addProperty("id", PAY_MODES[i]);
            mode.addProperty("sort", PAY_MODES.length - i);
            if (PAY_MODES[i] == 2) {
                JsonObject twd = new JsonObject();
                JsonObject hkd = new JsonObject();
                for (JsonObject p : app.products.values()) {
                    int cents = p.get("price").getAsInt();
                    twd.addProperty(String.valueOf(cents), Math.round(cents * TWD_PER_USD / 100) * 100);
                    hkd.addProperty(String.valueOf(cents), Math.round(cents * HKD_PER_USD));
                }
                JsonObject params = new JsonObject();
                params.add("usd2twd_exchange", twd);
                params.add("usd2hkd_exchange", hkd);
                mode.add("params", params);
            }
            modes.add(mode);
        }
        JsonObject data = new JsonObject();
        data.add("pay_mode", modes);
        call.ok(data);
    }

    /** An open order of this server, or null after answering the failure. */
    private static JsonObject openOrder(Call call, String orderId) throws Exception {
        JsonObject order = orderId == null ? null : orders.get(orderId);
        if (order == null) {
            call.fail(2001, "no such order " + orderId);
            return null;
        }
        if (order.get("pay_status").getAsInt() != 0) {
            call.fail(2002, "order already paid " + orderId);
            return null;
        }
        return order;
    }

    /** MyCard: an AuthCode for paying the order (FacTradeSeq) its TWD Amount. */
    static void myCard(Call call) throws Exception {
        if (signedApp(call) == null) return;
        JsonObject order = openOrder(call, call.param("FacTradeSeq"));
        if (order == null) return;
        String amount = call.param("Amount");
        if (!"TWD".equals(call.param("Currency")) || amount == null || Integer.parseInt(amount) <= 0) {
            call.fail(2003, "MyCard pays a positive TWD amount");
            return;
        }
        String authCode = "MC" + Integer.toHexString((order.get("order_id").getAsString() + "/" + amount + "/" + (++lastTrade)).hashCode());
        order.addProperty("payment_type", "mycard_pay");
        order.addProperty("trade_code", authCode);
        JsonObject data = new JsonObject();
        data.addProperty("AuthCode", authCode);
        data.addProperty("FacTradeSeq", order.get("order_id").getAsString());
        data.addProperty("Amount", Integer.parseInt(amount));
        call.ok(data);
    }

    /** PayerMax: the checkout page of the order for the signed-in open_id. */
    static void payerMax(Call call) throws Exception {
        if (signedApp(call) == null) return;
        String openId = call.param("open_id");
        if (openId == null || openId.isEmpty()) {
            call.fail(2004, "open_id missing");
            return;
        }
        JsonObject order = openOrder(call, call.param("order_id"));
        if (order == null) return;
        String trade = "PM" + (++lastTrade);
        order.addProperty("payment_type", "payermax_pay");
        order.addProperty("trade_code", trade);
        order.addProperty("open_id", openId);
        JsonObject data = new JsonObject();
        data.addProperty("pay_url", "https://" + PAYMENT + "/payermax-checkout/" + trade + "?order_id=" + order.get("order_id").getAsString()
                + "&amount=" + call.param("real_currency_amount") + "&currency=" + call.param("real_currency_type"));
        call.ok(data);
    }

    /** A new order, ids counting up, for a product of the app (path /app_id/platform_id) and a signed-in user. */
    static void createOrder(Call call) throws Exception {
        String token = call.bearer();
        if (token == null || token.isEmpty()) {
            call.fail(401, "sign in first");
            return;
        }
        App app = call.rest.length > 0 ? apps.get(call.rest[0]) : null;
        String iapId = call.param("iap_id");
        if (app == null || iapId == null || !app.products.containsKey(iapId)) {
            call.fail(2005, "unknown product " + iapId);
            return;
        }
        JsonObject order = new JsonObject();
        order.addProperty("order_id", String.valueOf(++lastOrder));
        order.addProperty("iap_id", iapId);
        for (String key : new String[]{"cp_order_id", "goods_name", "real_currency_type", "payment_type", "cp_open_id", "extra_params"}) {
            if (call.param(key) != null) order.addProperty(key, call.param(key));
        }
        String amount = call.param("real_currency_amount");
        order.addProperty("real_currency_amount", amount == null ? app.products.get(iapId).get("price").getAsInt() : Integer.parseInt(amount));
        order.addProperty("product_type", app.products.get(iapId).get("product_type").getAsInt());
        order.addProperty("pay_status", 0);
        order.addProperty("token", token);
        orders.put(order.get("order_id").getAsString(), order);
        call.ok(view(order));
    }

    /** A Google Play purchase of an open order: the order becomes paid. */
    static void verify(Call call) throws Exception {
        JsonObject order = openOrder(call, call.param("order_id"));
        if (order == null) return;
        String data = call.param("inapp_purchase_data");
        String signature = call.param("inapp_data_signature");
        if (data == null || signature == null) {
            call.fail(3001, "purchase data and signature needed");
            return;
        }
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(data.getBytes(StandardCharsets.UTF_8));
        if (!Base64.getEncoder().encodeToString(digest).equals(signature)) {
            call.fail(3002, "bad purchase signature");
            return;
        }
        JsonObject purchase = JsonParser.parseString(data).getAsJsonObject();
        String token = purchase.has("purchaseToken") ? purchase.get("purchaseToken").getAsString() : "";
        if (!order.get("order_id").getAsString().equals(str(purchase, "obfuscatedAccountId"))
                || !order.get("iap_id").getAsString().equals(str(purchase, "productId"))) {
            call.fail(3003, "purchase is not for this order");
            return;
        }
        if (token.isEmpty() || !usedTokens.add(token)) {
            call.fail(3004, "purchase token already used");
            return;
        }
        order.addProperty("pay_status", 1);
        order.addProperty("payment_type", "google_pay");
        order.addProperty("trade_code", str(purchase, "orderId"));
        call.ok(view(order));
    }

    /** The orders asked for: one order by order_id, else the caller's paid orders of product_type. */
    static void query(Call call) throws Exception {
        JsonArray list = new JsonArray();
        String orderId = call.param("order_id");
        if (orderId != null) {
            JsonObject order = orders.get(orderId);
            if (order != null) list.add(view(order));
        } else {
            String type = call.param("product_type");
            for (JsonObject order : orders.values()) {
                if (order.get("token").getAsString().equals(call.bearer()) && order.get("pay_status").getAsInt() == 1
                        && order.get("product_type").getAsString().equals(type)) {
                    list.add(view(order));
                }
            }
        }
        call.ok(list);
    }

    /** The product catalogue of app_id. */
    static void products(Call call) throws Exception {
        App app = apps.get(call.param("app_id"));
        if (app == null) {
            call.fail(1001, "unknown app_id " + call.param("app_id"));
            return;
        }
        JsonArray list = new JsonArray();
        for (JsonObject p : app.products.values()) list.add(p);
        call.ok(list);
    }

    private static JsonObject view(JsonObject order) {
        JsonObject copy = order.deepCopy();
        copy.remove("token");
        copy.addProperty("pay_status", String.valueOf(order.get("pay_status").getAsInt()));
        return copy;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }
}
