/*
 * Part of the stand-in server (see StandInServer): the endpoints of the China facade
 * (com.quanorix.Initialization, under https://api.gamesdk.example/v2/cn/): pay sign, hot-update config,
 * real-name (ID card, channel, status, heartbeat), pay record, third-party user, O7 binding and the
 * single-order re-delivery. Accounts are told apart by the body's "open_id" ("" for a visitor).
 * State lives in memory for one run of the server.
 *
 * The real-name answers carry the status fields beside code and message (okTop), as
 * com.ixtenix.talkingfriends.bradedex.LimitUtils reads them: verified, verification_open, limit_open,
 * limit_before_login, age, birthday, verify_state (-1 none, 0 passed), guardian_verification_open,
 * guardian_verify_state, current_time_second, underage_service_time, day_type (2 = Friday to Sunday),
 * holiday_limit_minute, total_minute_limit_array, max_amount_single and total_amount_limit_array (yuan),
 * ping_interval, action_report, remaining_second_1/2. The pay record answers data[] with pay_time
 * (seconds) and real_currency_amount (fen).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.Signature;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Handlers read parameters through Call.param, keep per-account state in static maps keyed by
 * open_id (one Person per id, created on first use) and answer through fail, ok or okTop.
 * Per-account state is never cleared; only the day's play time resets. Both behaviour and statusOf
 * reset that time when the China date differs from the stored day, so each must run that check
 * before it reads playedSeconds. statusOf works out remaining seconds as the day's limit minus the
 * time played, floored at zero. For example, a verified 15-year-old on a Saturday with 1500
 * seconds played gets 3600 − 1500 = 2100.
 */
final class ChinaApi {

    static final String CN = "/v2/cn/";
    static final ZoneId CHINA = ZoneId.of("Asia/Shanghai");
    /** The game server's pay key that the signs are made with (the stand-in's own). */
    static final String PAY_KEY = "stand-in-pay-key";
    /** Minors may play this long on a Friday, Saturday or Sunday, 20:00 to 21:00; visitors this long per day. */
    static final int MINOR_HOLIDAY_MINUTES = 60;
    static final int VISITOR_SECONDS = 3600;
    static final int PING_INTERVAL = 60;

    /** One account's real-name state and play time. */
    static final class Person {
        boolean verified;
        int verifyState = -1;
        int age = -1;
        String birthday = "";
        int guardianVerifyState = -1;
        String day = "";
        long playedSeconds;
        long lastBeat;
    }

    private static final Map<String, Person> people = new HashMap<>();
    private static final Map<String, JsonArray> payRecords = new HashMap<>();
    private static final Map<String, JsonObject> thirdUsers = new HashMap<>();
    private static final Map<String, String> o7Uids = new HashMap<>();
    private static final Map<String, Integer> redelivered = new HashMap<>();
    private static KeyPair rsa;

    static void register(Routes routes) {
        String host = AccountApi.GAMESDK;
        routes.on(host, CN + "pay/sign", ChinaApi::paySign);
        routes.on(host, CN + "hot_update", ChinaApi::hotUpdate);
        routes.on(host, CN + "realname/status", ChinaApi::status);
        routes.on(host, CN + "realname/verify", ChinaApi::verify);
        routes.on(host, CN + "realname/third", ChinaApi::third);
        routes.on(host, CN + "realname/behaviour", ChinaApi::behaviour);
        routes.on(host, CN + "pay_record/list", ChinaApi::payRecordList);
        routes.on(host, CN + "pay_record/add", ChinaApi::payRecordAdd);
        routes.on(host, CN + "third_user", ChinaApi::thirdUser);
        routes.on(host, CN + "bind_o7uid", ChinaApi::bindO7Uid);
        routes.on(host, CN + "order/renew_verify", ChinaApi::renewVerify);
    }

    private static String openId(Call call) {
        String id = call.param("open_id");
        return id == null ? "" : id;
    }

    private static Person person(Call call) {
        return people.computeIfAbsent(openId(call), k -> new Person());
    }

    /** Signs sign_str with sign_type: MD5 (of sign_str&key=KEY), HMAC-SHA1, HMAC-SHA256 (hex) or RSA (SHA256withRSA, Base64). */
    static void paySign(Call call) throws Exception {
        String text = call.param("sign_str");
        String type = call.param("sign_type");
        if (text == null || text.isEmpty()) {
            call.fail(1001, "sign_str missing");
            return;
        }
        String kind = type == null || type.isEmpty() ? "MD5" : type.toUpperCase().replace("_", "-");
        String sign;
        switch (kind) {
            case "MD5":
                sign = hex(MessageDigest.getInstance("MD5").digest((text + "&key=" + PAY_KEY).getBytes(StandardCharsets.UTF_8)));
                break;
            case "HMAC-SHA1":
            case "HMACSHA1":
                sign = hmac("HmacSHA1", text);
                break;
            case "HMAC-SHA256":
            case "HMACSHA256":
                sign = hmac("HmacSHA256", text);
                break;
            case "RSA":
            case "RSA2":
                if (rsa == null) {
                    KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
                    gen.initialize(2048);
                    rsa = gen.generateKeyPair();
                }
                Signature s = Signature.getInstance("SHA256withRSA");
                s.initSign(rsa.getPrivate());
                s.update(text.getBytes(StandardCharsets.UTF_8));
                sign = Base64.getEncoder().encodeToString(s.sign());
                break;
            default:
                call.fail(1002, "unsupported sign_type " + type);
                return;
        }
        JsonObject data = new JsonObject();
        data.addProperty("sign", sign);
        data.addProperty("sign_type", kind);
        call.ok(data);
    }

    private static String hmac(String algorithm, String text) throws Exception {
        Mac mac = Mac.getInstance(algorithm);
        mac.init(new SecretKeySpec(PAY_KEY.getBytes(StandardCharsets.UTF_8), algorithm));
        return hex(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02x", b));
        return sb.toString();
    }

    /**
     * The hot-update config of this app version and resource type: where its resource pack lies
     * (one per package, version and type) and the pack's id.
     */
    static void hotUpdate(Call call) throws Exception {
        String pkg = call.param("package_name");
        String versionCode = call.param("version_code");
        String type = call.param("type");
        if (pkg == null || pkg.isEmpty() || type == null) {
            call.fail(1001, "package_name and type are needed");
            return;
        }
        String version = versionCode == null ? "0" : versionCode;
        String key = pkg + "/" + version + "/" + type;
        JsonObject data = new JsonObject();
        data.addProperty("type", Integer.parseInt(type));
        data.addProperty("package_name", pkg);
        data.addProperty("version_code", Integer.parseInt(version));
        data.addProperty("version_name", call.param("version_name"));
        data.addProperty("res_url", "https://" + AccountApi.GAMESDK + CN + "hot_update/res/" + key + ".zip");
        data.addProperty("res_md5", hex(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8))));
        call.ok(data);
    }

    static void status(Call call) throws Exception {
        call.okTop(statusOf(person(call)));
    }

    /**
     * ID-card verification: account 0 verifies the player, 1 the guardian (who must be 18 or over).
     * The number must be a valid 18-digit (or old 15-digit) resident ID whose birth date has passed.
     */
    static void verify(Call call) throws Exception {
        String name = call.param("name");
        String id = call.param("id_card");
        String account = call.param("account");
        if (name == null || name.trim().length() < 2) {
            call.fail(1001, "姓名不正确");
            return;
        }
        LocalDate birth = birthOf(id);
        if (birth == null) {
            call.fail(1002, "身份证号码不正确");
            return;
        }
        int age = java.time.Period.between(birth, LocalDate.now(CHINA)).getYears();
        Person p = person(call);
        if ("1".equals(account)) {
            if (age < 18) {
                call.fail(1003, "监护人须年满18周岁");
                return;
            }
            p.guardianVerifyState = 0;
        } else {
            p.verified = true;
            p.verifyState = 0;
            p.age = age;
            p.birthday = birth.format(DateTimeFormatter.BASIC_ISO_DATE);
        }
        call.okTop(statusOf(p));
    }

    /** The birth date of a resident ID number, or null when the number is not valid. */
    static LocalDate birthOf(String id) {
        if (id == null) return null;
        id = id.trim().toUpperCase();
        String date;
        if (id.matches("\\d{17}[\\dX]")) {
            int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
            int sum = 0;
            for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * weights[i];
            if ("10X98765432".charAt(sum % 11) != id.charAt(17)) return null;
            date = id.substring(6, 14);
        } else if (id.matches("\\d{15}")) {
            date = "19" + id.substring(6, 12);
        } else {
            return null;
        }
        try {
            LocalDate birth = LocalDate.parse(date, DateTimeFormatter.BASIC_ISO_DATE);
            return birth.isAfter(LocalDate.now(CHINA)) ? null : birth;
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    /** A channel's own verification: an age (the birthday taken as 1 January of that year) or a pi (age unknown). */
    static void third(Call call) throws Exception {
        String age = call.param("age");
        String pi = call.param("pi");
        Person p = person(call);
        if (age != null) {
            int a = Integer.parseInt(age);
            if (a < 0) {
                call.fail(1001, "age不正确");
                return;
            }
            p.age = a;
            p.birthday = LocalDate.now(CHINA).minusYears(a).withDayOfYear(1).format(DateTimeFormatter.BASIC_ISO_DATE);
        } else if (pi == null || pi.isEmpty()) {
            call.fail(1001, "age or pi is needed");
            return;
        }
        p.verified = true;
        p.verifyState = 0;
        call.okTop(statusOf(p));
    }

    /** Heartbeat: the time since the last one (at most two ping intervals) counts as played today. */
    static void behaviour(Call call) throws Exception {
        Person p = person(call);
        long now = System.currentTimeMillis() / 1000;
        String today = LocalDate.now(CHINA).toString();
        if (!today.equals(p.day)) {
            p.day = today;
            p.playedSeconds = 0;
            p.lastBeat = 0;
        }
        if (p.lastBeat > 0) p.playedSeconds += Math.min(now - p.lastBeat, 2L * PING_INTERVAL);
        p.lastBeat = now;
        JsonObject data = new JsonObject();
        data.addProperty("played_second", p.playedSeconds);
        call.ok(data);
    }

    static JsonObject statusOf(Person p) {
        JsonObject o = new JsonObject();
        LocalDate today = LocalDate.now(CHINA);
        if (!today.toString().equals(p.day)) {
            p.day = today.toString();
            p.playedSeconds = 0;
            p.lastBeat = 0;
        }
        DayOfWeek dow = today.getDayOfWeek();
        boolean holiday = dow == DayOfWeek.FRIDAY || dow == DayOfWeek.SATURDAY || dow == DayOfWeek.SUNDAY;
        boolean minor = p.verified && p.age >= 0 && p.age < 18;
        o.addProperty("verified", p.verified);
        o.addProperty("verification_open", true);
        o.addProperty("limit_open", true);
        o.addProperty("limit_before_login", false);
        if (p.age >= 0) o.addProperty("age", p.age);
        o.addProperty("birthday", p.birthday);
        o.addProperty("verify_state", p.verifyState);
        o.addProperty("guardian_verification_open", true);
        o.addProperty("guardian_verify_state", p.guardianVerifyState);
        o.addProperty("current_time_second", System.currentTimeMillis() / 1000);
        o.addProperty("sp_update_child_privacy", false);
        JsonObject window = new JsonObject();
        window.addProperty("start_time", "20:00:00");
        window.addProperty("end_time", "21:00:00");
        o.add("underage_service_time", window);
        o.addProperty("day_type", holiday ? 2 : 1);
        o.addProperty("holiday_limit_minute", MINOR_HOLIDAY_MINUTES);
        o.addProperty("ping_interval", PING_INTERVAL);
        o.addProperty("action_report", 2);
        long limit;
        if (minor) {
            JsonArray minutes = new JsonArray();
            minutes.add(limitEntry("total_minute_limit", 1, holiday ? MINOR_HOLIDAY_MINUTES : 0));
            o.add("total_minute_limit_array", minutes);
            limit = holiday ? MINOR_HOLIDAY_MINUTES * 60L : 0;
            if (p.age >= 8) {
                boolean young = p.age < 16;
                o.addProperty("max_amount_single", young ? 50 : 100);
                JsonArray amounts = new JsonArray();
                amounts.add(limitEntry("total_amount_limit", 30, young ? 200 : 400));
                o.add("total_amount_limit_array", amounts);
            } else {
                o.addProperty("max_amount_single", 0);
            }
        } else {
            limit = p.verified ? 24 * 3600L : VISITOR_SECONDS;
        }
        long remaining = Math.max(0, limit - p.playedSeconds);
        o.addProperty("remaining_second_1", remaining);
        o.addProperty("remaining_second_2", remaining);
        return o;
    }

    private static JsonObject limitEntry(String name, int days, int value) {
        JsonObject e = new JsonObject();
        e.addProperty("stat_period_day", days);
        e.addProperty(name, value);
        return e;
    }

    static void payRecordList(Call call) throws Exception {
        call.ok(payRecords.getOrDefault(openId(call), new JsonArray()));
    }

    /** Records one payment (real_currency_amount in fen) at the current second. */
    static void payRecordAdd(Call call) throws Exception {
        String order = call.param("order_id");
        String amount = call.param("real_currency_amount");
        if (order == null || order.isEmpty() || amount == null || !amount.matches("\\d+")) {
            call.fail(1001, "order_id and real_currency_amount are needed");
            return;
        }
        JsonObject record = new JsonObject();
        record.addProperty("order_id", order);
        record.addProperty("pay_time", System.currentTimeMillis() / 1000);
        record.addProperty("real_currency_amount", Integer.parseInt(amount));
        record.addProperty("currency", call.param("currency"));
        record.addProperty("pay_type", call.param("pay_type"));
        record.addProperty("goods_name", call.param("goods_name"));
        payRecords.computeIfAbsent(openId(call), k -> new JsonArray()).add(record);
        call.ok(record);
    }

    static void thirdUser(Call call) throws Exception {
        String user = call.param("sdk_user_id");
        if (user == null || user.isEmpty()) {
            call.fail(1001, "sdk_user_id missing");
            return;
        }
        JsonObject body = call.json().deepCopy();
        thirdUsers.put(user, body);
        call.ok(body);
    }

    static void bindO7Uid(Call call) throws Exception {
        String uid = call.param("o7_uid");
        if (uid == null || uid.isEmpty()) {
            call.fail(1001, "o7_uid missing");
            return;
        }
        o7Uids.put(openId(call), uid);
        JsonObject data = new JsonObject();
        data.addProperty("open_id", openId(call));
        data.addProperty("o7_uid", uid);
        call.ok(data);
    }

    /** Re-delivery of one order to the game server: counts the re-deliveries of that order. */
    static void renewVerify(Call call) throws Exception {
        String order = call.param("order_id");
        if (order == null || order.isEmpty()) {
            call.fail(1001, "order_id missing");
            return;
        }
        int times = redelivered.merge(order, 1, Integer::sum);
        JsonObject data = new JsonObject();
        data.addProperty("order_id", order);
        data.addProperty("redelivered", times);
        call.ok(data);
    }
}
