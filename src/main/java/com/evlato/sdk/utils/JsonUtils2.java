/*
 * One Gson is built at class load and shared by getGson and by the singleton's fromJson;
 * createGson returns a separate Gson on each call.
 */
package com.evlato.sdk.utils;

import com.google.gson.Gson;

/**
 * Gson工具：共享实例 getGson()，新实例 createGson()
 */
public class JsonUtils2 {
    private static final Gson GSON = new Gson();
    private static final JsonUtils2 INSTANCE = new JsonUtils2();

    public static Gson getGson() {
        return GSON;
    }

    public static Gson createGson() {
        return new Gson();
    }

    public static JsonUtils2 getInstance() {
        return INSTANCE;
    }

    public <T> T fromJson(String json, Class<T> classOfT) {
        return GSON.fromJson(json, classOfT);
    }
}
