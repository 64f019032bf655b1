/*
 * Part of the stand-in server (see StandInServer): the account and event endpoints of the account SDK
 * (com.evlato.sdk: ApiUrls on api.gamesdk.example, AnalyticsManager on api.sample.example, CrashHandler on
 * api.sdk.example, OAuthManager's AB test and e-mail on api.vendor.example, and the log upload at the
 * `endpoint` setting's address). Accounts, tokens, orders, e-mail codes and event counts live in memory
 * for one run. The login answers carry their fields at the top level next to code and message, as the
 * client parses them (gson.fromJson(response, UserInfo2.class)); the order answers carry theirs in "data".
 * Error codes are those the client maps to its messages: 1101 unknown account, 1102 wrong password,
 * 1105 account exists, 1106 logout failed, 1210 e-mail already bound, 1213 e-mail not bound, 6098 wrong
 * e-mail code.
 * Control routes for tests (no client calls them): GET api.vendor.example/__mailbox?email= (the last code
 * sent there), GET /__events on the event hosts and the log hosts (counts), GET api.gamesdk.example/__appsflyer
 * (the AppsFlyer ids bound, by device), POST
 * api.gamesdk.example/__channel_paid {order_id} (the channel confirms a payment, as only a test may: the order is paid).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class AccountApi {

    static final String GAMESDK = "api.gamesdk.example";
    static final String EVENTS = "api.sample.example";
    static final String CRASH = "api.sdk.example";
    static final String VENDOR = "api.vendor.example";
    /** The log upload's host: the `endpoint` setting in TrackSdkConfig.properties points here. */
    static final String LOG = "log.gamesdk.example";
    /** The log project (the `project` setting): the log upload goes to <project>.<endpoint host>. */
    static final String LOG_PROJECT = "security";

    /** Seconds a token lives ("expire" in the login answers). */
    static final long TOKEN_LIFE = 7 * 24 * 3600;
    /** Days a verified subscription runs. */
    static final long SUBSCRIPTION_DAYS = 30;

    /** A third-party or channel account: its type, its user id there and the name shown. */
    static final class Identity {
        final int accountType;
        final String uid;
        final String accountName;

        Identity(int accountType, String uid, String accountName) {
            this.accountType = accountType;
            this.uid = uid;
            this.accountName = accountName;
        }

        String key() {
            return accountType + ":" + uid;
        }
    }

    static final class User {
        String openId;
        int accountType;
        String name;
        String passwordMd5;
        String anonymousPassword;
        String email;
        String registerDevice;
        int registerChannel;
        final List<Identity> thirdAccounts = new ArrayList<>();
    }

    static final class Order {
        String orderId;
        String openId;
        JsonObject request;
        boolean channelPaid;
        String payStatus = "0";
        long subscriptionStart;
        long subscriptionExpiry;
    }

    private static final SecureRandom random = new SecureRandom();
    private static final Map<String, Long> deviceFirstSeen = new LinkedHashMap<>();
    private static final Map<String, Integer> deviceChannel = new LinkedHashMap<>();
    private static final Map<String, String> deviceAppsFlyer = new LinkedHashMap<>();
    private static final Map<String, User> usersByOpenId = new LinkedHashMap<>();
    private static final Map<String, User> usersByName = new LinkedHashMap<>();
    private static final Map<String, User> guestsByDevice = new LinkedHashMap<>();
    private static final Map<String, User> usersByThirdId = new LinkedHashMap<>();
    private static final Map<String, User> tokens = new LinkedHashMap<>();
    private static final Map<String, Long> tokenExpiry = new LinkedHashMap<>();
    private static final Map<String, String> emailCodes = new LinkedHashMap<>();
    private static final Map<String, Order> orders = new LinkedHashMap<>();
    private static final Map<String, Map<String, Integer>> eventCounts = new TreeMap<>();
    private static long orderSeq;
    /** The product catalogue: merchant id, channel product id, name, type 1 in-app / 2 subscription. */
    private static final String[][] PRODUCTS = {{"gem_100", "com.security.gem100", "100 Gems", "1"},
            {"gem_500", "com.security.gem500", "500 Gems", "1"},
            {"vip_month", "com.security.vip.month", "VIP Month", "2"}};

    static void register(Routes routes) {
        routes.on(GAMESDK, "/v2/device_activate", AccountApi::deviceActivate);
        routes.on(GAMESDK, "/v2/app-init", AccountApi::appInit);
        routes.on(GAMESDK, "/v2/register_anonymous", AccountApi::registerAnonymous);
        routes.on(GAMESDK, "/v2/login_anonymous", AccountApi::loginAnonymous);
        routes.on(GAMESDK, "/v2/register_account", AccountApi::registerAccount);
        routes.on(GAMESDK, "/v2/login_account", AccountApi::loginAccount);
        routes.on(GAMESDK, "/v2/get_open_id", AccountApi::getOpenId);
        routes.on(GAMESDK, "/v2/logout", AccountApi::logout);
        routes.on(GAMESDK, "/v2/platform_login", AccountApi::thirdLogin);
        routes.on(GAMESDK, "/v2/other_login", AccountApi::thirdLogin);
        routes.on(GAMESDK, "/v2/auth/third_account/login", AccountApi::thirdLogin);
        routes.on(GAMESDK, "/v2/auth/third_account/bind_or_login", AccountApi::thirdBindOrLogin);
        routes.on(GAMESDK, "/v2/events/bind", AccountApi::bindAppsFlyer);
        routes.on(GAMESDK, "/v2/create_order", AccountApi::createOrder);
        routes.on(GAMESDK, "/v2/order/verify", AccountApi::verifyGoogleOrder);
        routes.on(GAMESDK, "/v2/order/common_pay_verify", AccountApi::verifyCommonOrder);
        routes.on(GAMESDK, "/v2/order/list", AccountApi::orderList);
        routes.on(GAMESDK, "/__channel_paid", AccountApi::channelPaid);
        routes.on(VENDOR, "/v1/ab-test/list-versions", AccountApi::abTestVersions);
        routes.on(VENDOR, "/v2/auth/get_email_code", AccountApi::emailCode);
        routes.on(VENDOR, "/v2/auth/user_bind_email", AccountApi::bindEmail);
        routes.on(VENDOR, "/v2/auth/email_password_reset", AccountApi::resetPasswordByEmail);
        routes.on(VENDOR, "/__mailbox", AccountApi::mailbox);
        routes.on(EVENTS, "/v2/events", AccountApi::events);
        routes.on(EVENTS, "/v4/events/ad", AccountApi::events);
        routes.on(CRASH, "/v2/events", AccountApi::events);
        routes.on(LOG, "/logstores", AccountApi::logUpload);
        // account SDK: SDK public config, product catalogue, the log project's host
        routes.on(GAMESDK, "/v2/commonServer/app-config/get-sdk-public-config", AccountApi::sdkPublicConfig);
        routes.on(GAMESDK, "/v2/product/list", AccountApi::productList);
        routes.on(LOG_PROJECT + "." + LOG, "/logstores", AccountApi::logUpload);
        routes.on(LOG_PROJECT + "." + LOG, "/__events", AccountApi::eventStats);
        routes.on(GAMESDK, "/__appsflyer", AccountApi::appsFlyerIds);
        for (String host : new String[]{EVENTS, CRASH, LOG}) routes.on(host, "/__events", AccountApi::eventStats);
    }

    // ---- device ----

    /** Event 130: remembers the device's first activation and its channel; the client needs code 0. */
    static void deviceActivate(Call call) throws Exception {
        String device = call.param("device_id");
        if (device == null || device.isEmpty()) {
            call.fail(1001, "device_id missing");
            return;
        }
        JsonObject data = new JsonObject();
        data.addProperty("device_id", device);
        data.addProperty("activated_at", seeDevice(call, device));
        data.addProperty("devices", deviceFirstSeen.size());
        call.ok(data);
    }

    /** Event 111: answers the device's registration data (redundancy_data), which the client stores. */
    static void appInit(Call call) throws Exception {
        String device = call.param("device_id");
        if (device == null || device.isEmpty()) {
            call.fail(1001, "device_id missing");
            return;
        }
        seeDevice(call, device);
        JsonObject top = new JsonObject();
        JsonObject redundancy = new JsonObject();
        redundancy.addProperty("register_channel_id", deviceChannel.get(device));
        redundancy.addProperty("register_device_id", device);
        redundancy.addProperty("register_device_app_register_time", deviceFirstSeen.get(device));
        redundancy.addProperty("device_app_register_time", deviceFirstSeen.get(device));
        top.add("redundancy_data", redundancy);
        call.okTop(top);
    }

    /** The device's first-seen time, recording it (with its channel) on first sight. */
    private static long seeDevice(Call call, String device) {
        Long first = deviceFirstSeen.get(device);
        if (first == null) {
            first = now();
            deviceFirstSeen.put(device, first);
            deviceChannel.put(device, intParam(call, "channel_id", 0));
        }
        return first;
    }

    // ---- accounts ----

    /** Guest registration: one guest per device id; a device that has one gets it again. */
    static void registerAnonymous(Call call) throws Exception {
        String device = call.param("device_id");
        if (device == null || device.isEmpty()) {
            call.fail(1001, "device_id missing");
            return;
        }
        seeDevice(call, device);
        User guest = guestsByDevice.get(device);
        boolean first = guest == null;
        if (first) {
            guest = newUser(call, 1);
            guest.name = "guest" + guest.openId;
            guest.anonymousPassword = hex(8);
            guestsByDevice.put(device, guest);
            usersByName.put(guest.name, guest);
        }
        JsonObject top = session(call, guest);
        top.addProperty("anonymous_name", guest.name);
        top.addProperty("anonymous_password", guest.anonymousPassword);
        top.addProperty("is_first_login", first);
        call.okTop(top);
    }

    /** Guest login with the name and password the registration gave. */
    static void loginAnonymous(Call call) throws Exception {
        User guest = usersByName.get(String.valueOf(call.param("anonymous_name")));
        if (guest == null || guest.anonymousPassword == null) {
            call.fail(1101, "account does not exist");
        } else if (!guest.anonymousPassword.equals(call.param("anonymous_password"))) {
            call.fail(1102, "wrong account name or password");
        } else {
            call.okTop(session(call, guest));
        }
    }

    /** Account registration with name and md5 password; a taken name answers 1105. */
    static void registerAccount(Call call) throws Exception {
        String name = call.param("account_name");
        String password = call.param("account_password");
        if (name == null || name.trim().isEmpty()) {
            call.fail(1001, "account_name missing");
        } else if (password == null || !password.matches("[0-9a-fA-F]{32}")) {
            call.fail(1001, "account_password must be the md5 of the password");
        } else if (usersByName.containsKey(name)) {
            call.fail(1105, "account already exists");
        } else {
            User user = newUser(call, intParam(call, "account_type", 4));
            user.name = name;
            user.passwordMd5 = password.toLowerCase();
            if (name.contains("@")) user.email = name;
            usersByName.put(name, user);
            JsonObject top = session(call, user);
            top.addProperty("is_first_login", true);
            call.okTop(top);
        }
    }

    /** Account login: 1101 for an unknown account, 1102 for a wrong password. */
    static void loginAccount(Call call) throws Exception {
        User user = usersByName.get(String.valueOf(call.param("account_name")));
        String password = call.param("account_password");
        if (user == null || user.passwordMd5 == null) {
            call.fail(1101, "account does not exist");
        } else if (password == null || !user.passwordMd5.equalsIgnoreCase(password)) {
            call.fail(1102, "wrong account name or password");
        } else {
            call.okTop(session(call, user));
        }
    }

    /** Token login: the Bearer token (or body access_token) must be one this server issued and still live. */
    static void getOpenId(Call call) throws Exception {
        String token = token(call);
        User user = user(token);
        if (user == null) {
            call.fail(1103, "access token invalid or expired");
            return;
        }
        JsonObject top = userFields(call, user);
        top.addProperty("access_token", token);
        top.addProperty("token_type", "Bearer");
        top.addProperty("expire", tokenExpiry.get(token) - now());
        call.okTop(top);
    }

    /** Logout ends the token; an unknown token answers 1106. */
    static void logout(Call call) throws Exception {
        String token = token(call);
        if (user(token) == null) {
            call.fail(1106, "logout failed: not logged in");
            return;
        }
        tokens.remove(token);
        tokenExpiry.remove(token);
        call.ok(null);
    }

    /**
     * Third-party and channel login (platform_login, other_login, third_account/login): the account of that
     * third identity, made on its first login.
     */
    static void thirdLogin(Call call) throws Exception {
        Identity id = thirdIdentity(call);
        if (id == null) {
            call.fail(1001, "no third-party user id in the request");
            return;
        }
        User user = usersByThirdId.get(id.key());
        boolean first = user == null;
        if (first) {
            user = newUser(call, id.accountType);
            user.name = id.accountName;
            user.thirdAccounts.add(id);
            usersByThirdId.put(id.key(), user);
        }
        JsonObject top = session(call, user);
        top.addProperty("is_first_login", first);
        top.addProperty("is_account_change", false);
        call.okTop(top);
    }

    /**
     * Binds the third identity to the Bearer token's account when no account holds it yet; when another
     * account holds it, answers that account with is_account_change true.
     */
    static void thirdBindOrLogin(Call call) throws Exception {
        User current = user(token(call));
        Identity id = thirdIdentity(call);
        if (id == null) {
            call.fail(1001, "no third-party user id in the request");
            return;
        }
        if (current == null) {
            thirdLogin(call);
            return;
        }
        User holder = usersByThirdId.get(id.key());
        if (holder == null) {
            current.thirdAccounts.add(id);
            usersByThirdId.put(id.key(), current);
            holder = current;
        }
        JsonObject top = session(call, holder);
        top.addProperty("is_first_login", false);
        top.addProperty("is_account_change", holder != current);
        call.okTop(top);
    }

    private static Identity thirdIdentity(Call call) {
        int type = intParam(call, "account_type", 0);
        String uid = call.param("other_open_id");
        String name = null;
        JsonElement info = call.json().get("platform_login_info");
        if (info != null && info.isJsonObject()) {
            JsonObject o = info.getAsJsonObject();
            for (String k : new String[]{"openid", "open_id", "uid", "user_id", "userId", "id"}) {
                if (uid == null && o.has(k) && !o.get(k).isJsonNull()) uid = o.get(k).getAsString();
            }
            for (String k : new String[]{"account_name", "nick_name", "name"}) {
                if (name == null && o.has(k) && !o.get(k).isJsonNull()) name = o.get(k).getAsString();
            }
        }
        if (uid == null || uid.isEmpty()) return null;
        return new Identity(type, uid, name != null ? name : uid);
    }

    // ---- e-mail ----

    /**
     * Sends (into the mailbox) a 6-digit code for op_type 3 (password reset: the e-mail must belong to an
     * account, else 1213) or 5 (bind: the account must exist (1101) and the e-mail be free (1210)).
     */
    static void emailCode(Call call) throws Exception {
        String email = call.param("email");
        int op = intParam(call, "op_type", 0);
        if (email == null || !email.contains("@")) {
            call.fail(1001, "email missing or malformed");
            return;
        }
        User holder = userByEmail(email);
        if (op == 3 && holder == null) {
            call.fail(1213, "email not bound to an account");
            return;
        }
        if (op == 5) {
            if (call.param("account_name") != null && !usersByName.containsKey(call.param("account_name"))) {
                call.fail(1101, "account does not exist");
                return;
            }
            if (holder != null) {
                call.fail(1210, "email already bound");
                return;
            }
        }
        String code = String.format("%06d", random.nextInt(1000000));
        emailCodes.put(email, code);
        JsonObject data = new JsonObject();
        data.addProperty("email", email);
        data.addProperty("op_type", op);
        call.ok(data);
    }

    /** Binds the e-mail to the Bearer token's account when the code matches. */
    static void bindEmail(Call call) throws Exception {
        User user = user(token(call));
        String email = call.param("email");
        if (user == null) {
            call.fail(1101, "account does not exist");
        } else if (email == null || !useCode(email, call.param("email_code"))) {
            call.fail(6098, "wrong email code");
        } else if (userByEmail(email) != null && userByEmail(email) != user) {
            call.fail(1210, "email already bound");
        } else {
            user.email = email;
            JsonObject data = new JsonObject();
            data.addProperty("email", email);
            data.addProperty("open_id", user.openId);
            call.ok(data);
        }
    }

    /** Sets a new md5 password on the account the e-mail is bound to, when the code matches. */
    static void resetPasswordByEmail(Call call) throws Exception {
        String email = call.param("email");
        String password = call.param("password");
        User user = email == null ? null : userByEmail(email);
        if (user == null) {
            call.fail(1213, "email not bound to an account");
        } else if (!useCode(email, call.param("email_code"))) {
            call.fail(6098, "wrong email code");
        } else if (password == null || !password.matches("[0-9a-fA-F]{32}")) {
            call.fail(1001, "password must be the md5 of the password");
        } else {
            user.passwordMd5 = password.toLowerCase();
            JsonObject data = new JsonObject();
            data.addProperty("account_name", user.name);
            call.ok(data);
        }
    }

    static void mailbox(Call call) throws Exception {
        String email = call.param("email");
        if (email == null || !emailCodes.containsKey(email)) {
            call.fail(1213, "no mail for " + email);
            return;
        }
        JsonObject data = new JsonObject();
        data.addProperty("email", email);
        data.addProperty("email_code", emailCodes.get(email));
        call.ok(data);
    }

    private static boolean useCode(String email, String code) {
        if (code == null || !code.equals(emailCodes.get(email))) return false;
        emailCodes.remove(email);
        return true;
    }

    private static User userByEmail(String email) {
        for (User u : usersByOpenId.values()) {
            if (email.equalsIgnoreCase(u.email)) return u;
        }
        return null;
    }

    // ---- AB test, AppsFlyer ----

    /**
     * The experiments this server runs, each user (by open_id, else device_id) put in one variant by a
     * stable hash; the client reads experiment_infos [{experiment_id, variables [{key, value}]}].
     */
    static void abTestVersions(Call call) throws Exception {
        String who = call.param("open_id");
        if (who == null || who.isEmpty()) who = call.param("device_id");
        if (who == null || who.isEmpty()) {
            call.fail(1001, "open_id or device_id missing");
            return;
        }
        JsonArray infos = new JsonArray();
        String[][] experiments = {{"1", "new_login"}, {"2", "guest_first"}};
        for (String[] e : experiments) {
            int variant = Math.floorMod((who + "/" + e[0]).hashCode(), 2);
            JsonObject info = new JsonObject();
            info.addProperty("experiment_id", e[0]);
            info.addProperty("version_id", e[0] + "-" + variant);
            JsonArray vars = new JsonArray();
            JsonObject var = new JsonObject();
            var.addProperty("key", e[1]);
            var.addProperty("value", String.valueOf(variant == 1));
            vars.add(var);
            info.add("variables", vars);
            infos.add(info);
        }
        JsonObject top = new JsonObject();
        top.add("experiment_infos", infos);
        call.okTop(top);
    }

    /** Keeps the device's AppsFlyer id. */
    static void bindAppsFlyer(Call call) throws Exception {
        String id = call.param("appsflyer_id");
        if (id == null || id.isEmpty()) {
            call.fail(1001, "appsflyer_id missing");
            return;
        }
        String device = String.valueOf(call.param("device_id"));
        deviceAppsFlyer.put(device, id);
        JsonObject data = new JsonObject();
        data.addProperty("device_id", device);
        data.addProperty("appsflyer_id", id);
        call.ok(data);
    }

    // ---- orders ----

    /** Creates an order for the Bearer token's account; order ids run in order. */
    static void createOrder(Call call) throws Exception {
        User user = user(token(call));
        if (user == null) {
            call.fail(1103, "access token invalid or expired");
            return;
        }
        if (call.param("iap_id") == null) {
            call.fail(1001, "iap_id missing");
            return;
        }
        Order order = new Order();
        order.orderId = String.format("%s%010d", nonNull(call.param("app_id"), "0"), ++orderSeq);
        order.openId = user.openId;
        order.request = call.json();
        orders.put(order.orderId, order);
        call.ok(orderView(order));
    }

    /**
     * Google Play verification: the purchase data must name the order's product (its iap_id, or the catalogue's
     * channel_product_id for it) in the purchased state
     * (purchaseState 0) and come with a signature; then the order is paid.
     */
    static void verifyGoogleOrder(Call call) throws Exception {
        Order order = ownOrder(call);
        if (order == null) return;
        JsonObject purchase;
        try {
            purchase = JsonParser.parseString(nonNull(call.param("inapp_purchase_data"), "")).getAsJsonObject();
        } catch (RuntimeException e) {
            call.fail(1302, "inapp_purchase_data is not a purchase");
            return;
        }
        String product = purchase.has("productId") ? purchase.get("productId").getAsString()
                : purchase.has("productIds") && purchase.get("productIds").getAsJsonArray().size() > 0
                ? purchase.get("productIds").getAsJsonArray().get(0).getAsString() : null;
        String iapId = order.request.get("iap_id") == null ? null : order.request.get("iap_id").getAsString();
        if (!String.valueOf(iapId).equals(product) && !String.valueOf(channelProductId(iapId)).equals(product)) {
            call.fail(1302, "purchase is for another product");
        } else if (!purchase.has("purchaseState") || purchase.get("purchaseState").getAsInt() != 0) {
            call.fail(1303, "order not paid");
        } else if (nonNull(call.param("inapp_data_signature"), "").isEmpty()) {
            call.fail(1302, "purchase signature missing");
        } else {
            pay(order, intParam(call, "product_type", 1));
            call.ok(orderView(order));
        }
    }

    /** Channel payment verification: the order is paid once its channel has confirmed the payment. */
    static void verifyCommonOrder(Call call) throws Exception {
        Order order = ownOrder(call);
        if (order == null) return;
        if (!order.channelPaid) {
            call.fail(1303, "order not paid");
            return;
        }
        pay(order, 1);
        call.ok(orderView(order));
    }

    /** Test control: the channel reports the order paid, and so it is paid. */
    static void channelPaid(Call call) throws Exception {
        Order order = orders.get(String.valueOf(call.param("order_id")));
        if (order == null) {
            call.fail(1301, "order not found");
            return;
        }
        order.channelPaid = true;
        pay(order, 1);
        call.ok(orderView(order));
    }

    /**
     * Order list: with order_id, that order (when it is the caller's); otherwise the caller's live
     * subscriptions (product_type 2).
     */
    static void orderList(Call call) throws Exception {
        User user = user(token(call));
        if (user == null) {
            call.fail(1103, "access token invalid or expired");
            return;
        }
        JsonArray list = new JsonArray();
        String orderId = call.param("order_id");
        for (Order o : orders.values()) {
            if (!o.openId.equals(user.openId)) continue;
            if (orderId != null ? o.orderId.equals(orderId)
                    : "1".equals(o.payStatus) && o.subscriptionExpiry > now()) {
                list.add(orderView(o));
            }
        }
        call.ok(list);
    }

    private static Order ownOrder(Call call) throws Exception {
        User user = user(token(call));
        Order order = orders.get(String.valueOf(call.param("order_id")));
        if (user == null) {
            call.fail(1103, "access token invalid or expired");
        } else if (order == null || !order.openId.equals(user.openId)) {
            call.fail(1301, "order not found");
        } else {
            return order;
        }
        return null;
    }

    private static void pay(Order order, int productType) {
        if (!"1".equals(order.payStatus)) {
            order.payStatus = "1";
            if (productType == 2) {
                order.subscriptionStart = now();
                order.subscriptionExpiry = order.subscriptionStart + SUBSCRIPTION_DAYS * 24 * 3600;
            }
        }
    }

    private static JsonObject orderView(Order o) {
        JsonObject v = new JsonObject();
        v.addProperty("order_id", o.orderId);
        for (String k : new String[]{"cp_order_id", "extra_params", "iap_id", "goods_name", "product_type", "real_currency_amount",
                "real_currency_type", "payment_type", "server_id", "role_id"}) {
            if (o.request.has(k)) v.add(k, o.request.get(k));
        }
        v.addProperty("pay_status", o.payStatus);
        if (o.subscriptionExpiry > 0) {
            v.addProperty("subscription_start_time", o.subscriptionStart);
            v.addProperty("subscription_expiry_time", o.subscriptionExpiry);
        }
        return v;
    }

    // ---- events and logs ----

    /** Counts each event of the body (one report, or an array of them) by event_id; a body with none is 400. */
    static void events(Call call) throws Exception {
        List<JsonObject> reports = new ArrayList<>();
        try {
            JsonElement body = JsonParser.parseString(call.body);
            if (body.isJsonArray()) {
                for (JsonElement e : body.getAsJsonArray()) if (e.isJsonObject()) reports.add(e.getAsJsonObject());
            } else if (body.isJsonObject()) {
                reports.add(body.getAsJsonObject());
            }
        } catch (RuntimeException e) {
            // not JSON: answered below
        }
        int counted = 0;
        for (JsonObject r : reports) {
            if (r.has("event_id") && !r.get("event_id").isJsonNull()) {
                count(call, r.get("event_id").getAsString());
                counted++;
            }
        }
        if (counted == 0) {
            Call.answer(call.exchange, 400, "application/json", "{\"code\":400,\"message\":\"no event_id in the body\"}");
            return;
        }
        JsonObject data = new JsonObject();
        data.addProperty("received", counted);
        call.ok(data);
    }

    /** The log upload (POST <endpoint>/logstores/<logStore>/...): counts the body's __logs__ entries by topic. */
    static void logUpload(Call call) throws Exception {
        JsonElement logs = call.json().get("__logs__");
        if (call.rest.length == 0 || logs == null || !logs.isJsonArray()) {
            Call.answer(call.exchange, 400, "application/json", "{\"code\":400,\"message\":\"expected {__logs__:[...]}\"}");
            return;
        }
        String topic = nonNull(call.param("__topic__"), "");
        for (int i = 0; i < logs.getAsJsonArray().size(); i++) count(call, call.rest[0] + "/" + topic);
        JsonObject data = new JsonObject();
        data.addProperty("received", logs.getAsJsonArray().size());
        call.ok(data);
    }

    /** Test control: the AppsFlyer ids bound so far, by device. */
    static void appsFlyerIds(Call call) throws Exception {
        call.ok(deviceAppsFlyer);
    }

    /** The SDK's public config (DeviceInitializer): switches the client keeps in its preferences. */
    static void sdkPublicConfig(Call call) throws Exception {
        if (call.param("app_id") == null) {
            call.fail(1001, "app_id missing");
            return;
        }
        JsonObject data = new JsonObject();
        data.addProperty("open_sdk_duration", "1");
        data.addProperty("mobile_bind_guest_register_alert_status", 0);
        data.addProperty("mobile_bind_login_alert_status", 0);
        data.addProperty("mobile_bind_login_alert_interval_day_num", 7);
        call.ok(data);
    }

    /** The app's product catalogue (ProductRegistry): merchant id, channel product id, name, type 1 in-app / 2 subscription. */
    static void productList(Call call) throws Exception {
        if (call.param("app_id") == null) {
            call.fail(1001, "app_id missing");
            return;
        }
        JsonArray data = new JsonArray();
        for (String[] p : PRODUCTS) {
            JsonObject product = new JsonObject();
            product.addProperty("iap_id", p[0]);
            product.addProperty("channel_product_id", p[1]);
            product.addProperty("goods_name", p[2]);
            product.addProperty("product_type", Integer.parseInt(p[3]));
            data.add(product);
        }
        call.ok(data);
    }

    /** The catalogue's channel product id for a merchant product id, or null. */
    private static String channelProductId(String iapId) {
        for (String[] p : PRODUCTS) {
            if (p[0].equals(iapId)) return p[1];
        }
        return null;
    }

    static void eventStats(Call call) throws Exception {
        JsonObject data = new JsonObject();
        for (Map.Entry<String, Map<String, Integer>> e : eventCounts.entrySet()) {
            if (!e.getKey().startsWith(call.host + "/")) continue;
            JsonObject counts = new JsonObject();
            for (Map.Entry<String, Integer> c : e.getValue().entrySet()) counts.addProperty(c.getKey(), c.getValue());
            data.add(e.getKey().substring(call.host.length()), counts);
        }
        call.ok(data);
    }

    private static void count(Call call, String what) {
        eventCounts.computeIfAbsent(call.host + call.route, k -> new TreeMap<>()).merge(what, 1, Integer::sum);
    }

    // ---- shared ----

    private static User newUser(Call call, int accountType) {
        User user = new User();
        user.openId = String.valueOf(10000001 + usersByOpenId.size());
        user.accountType = accountType;
        user.registerDevice = call.param("device_id");
        Integer deviceChannelId = user.registerDevice == null ? null : deviceChannel.get(user.registerDevice);
        user.registerChannel = intParam(call, "channel_id", deviceChannelId == null ? 0 : deviceChannelId);
        usersByOpenId.put(user.openId, user);
        return user;
    }

    /** A new token for the user, with the fields every login answer carries. */
    private static JsonObject session(Call call, User user) {
        String token = hex(16);
        tokens.put(token, user);
        tokenExpiry.put(token, now() + TOKEN_LIFE);
        JsonObject top = userFields(call, user);
        top.addProperty("access_token", token);
        top.addProperty("token_type", "Bearer");
        top.addProperty("expire", TOKEN_LIFE);
        return top;
    }

    private static JsonObject userFields(Call call, User user) {
        JsonObject top = new JsonObject();
        top.addProperty("open_id", user.openId);
        top.addProperty("account_name", user.name);
        top.addProperty("account_type", user.accountType);
        if (user.email != null) top.addProperty("email", user.email);
        JsonArray names = new JsonArray();
        for (Identity id : user.thirdAccounts) {
            JsonObject n = new JsonObject();
            n.addProperty("account_type", id.accountType);
            n.addProperty("account_name", id.accountName);
            names.add(n);
        }
        top.add("account_names", names);
        String device = call.param("device_id");
        if (device != null) seeDevice(call, device);
        JsonObject redundancy = new JsonObject();
        redundancy.addProperty("register_channel_id", user.registerChannel);
        if (user.registerDevice != null) {
            redundancy.addProperty("register_device_id", user.registerDevice);
            Long registered = deviceFirstSeen.get(user.registerDevice);
            if (registered != null) redundancy.addProperty("register_device_app_register_time", registered);
        }
        if (device != null) redundancy.addProperty("device_app_register_time", deviceFirstSeen.get(device));
        top.add("redundancy_data", redundancy);
        return top;
    }

    /** The request's token: the Bearer header, else the body's access_token. */
    private static String token(Call call) {
        String token = call.bearer();
        return token == null || token.isEmpty() || token.equals("null") ? call.param("access_token") : token;
    }

    /** The user of a live token this server issued, or null. */
    private static User user(String token) {
        if (token == null || !tokens.containsKey(token)) return null;
        if (tokenExpiry.get(token) < now()) {
            tokens.remove(token);
            tokenExpiry.remove(token);
            return null;
        }
        return tokens.get(token);
    }

    private static int intParam(Call call, String name, int fallback) {
        try {
            return Integer.parseInt(call.param(name));
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static String nonNull(String s, String fallback) {
        return s == null ? fallback : s;
    }

    private static String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }
}
