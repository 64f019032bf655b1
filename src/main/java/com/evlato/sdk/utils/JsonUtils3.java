/*
 * Two org.json helpers: a string read with an empty default, and a copy made by serialising the
 * object and parsing it again.
 */
package com.evlato.sdk.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * org.json工具
 */
public class JsonUtils3 {

    /** 字段的字符串值，缺少时为"" */
    public static String getString(JSONObject json, String key) {
        return json.optString(key, "");
    }

    /** 深拷贝：与原对象不共享任何嵌套的对象或数组 */
    public static JSONObject copy(JSONObject json) {
        try {
            return new JSONObject(json.toString());
        } catch (JSONException e) {
            // Wrapped unchecked so callers need not handle JSONException.
            throw new IllegalStateException(e);
        }
    }
}
