/*
 * Part of the stand-in server (see StandInServer): the account and event endpoints of the account SDK
 * (com.evlato.sdk: ApiUrls on api.gamesdk.example, AnalyticsManager, CrashHandler, OAuthManager).
 * State lives in memory for one run of the server.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

final class AccountApi {

    static final String GAMESDK = "api.gamesdk.example";

    /** device_id -> the second it was first activated. */
    private static final Map<String, Long> activated = new LinkedHashMap<>();

    static void register(Routes routes) {
        routes.on(GAMESDK, "/v2/device_activate", AccountApi::deviceActivate);
    }

    /** Event 130: remembers the device's first activation; the client only needs code 0. */
    static void deviceActivate(Call call) throws Exception {
        String device = call.param("device_id");
        if (device == null || device.isEmpty()) {
            call.fail(1001, "device_id missing");
            return;
        }
        Long first = activated.get(device);
        if (first == null) {
            first = System.currentTimeMillis() / 1000;
            activated.put(device, first);
        }
        JsonObject data = new JsonObject();
        data.addProperty("device_id", device);
        data.addProperty("activated_at", first);
        data.addProperty("devices", activated.size());
        call.ok(data);
    }
}
