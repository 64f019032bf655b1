/*
 * Part of the stand-in server (see StandInServer): the game's config data that the start asks for
 * when the splash opens (com.rentenor.utils.HttpRequester, Constant.URL.GAME_CONFIG_DATA).
 */
package stubserver;

import com.google.gson.JsonObject;

final class StartApi {

    static final String SDK_BACKEND = "api.sdk-backend.example";

    static void register(Routes routes) {
        routes.on(SDK_BACKEND, "/v1/commonServer/getConfigData", StartApi::configData);
    }

    /** Answers the config of the app and platform that the request names, with the server's time. */
    static void configData(Call call) throws Exception {
        String appId = call.param("app_id");
        String platformId = call.param("platform_id");
        if (appId == null || appId.isEmpty() || platformId == null || platformId.isEmpty()) {
            call.fail(1001, "app_id and platform_id are required");
            return;
        }
        JsonObject data = new JsonObject();
        data.addProperty("app_id", appId);
        data.addProperty("platform_id", platformId);
        data.addProperty("server_time", System.currentTimeMillis() / 1000);
        call.ok(data);
    }
}
