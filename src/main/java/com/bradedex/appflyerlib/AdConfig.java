/*
 * Loads the asset TrackSdkConfig.properties into a static map once and answers string lookups from
 * it. getInstance lazily creates a single instance. init must run before getKey, which returns
 * null until then.
 */
package com.bradedex.appflyerlib;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class AdConfig {

    /**
     * Holds the property name under which the AppsFlyer dev key is stored, not the key itself.
     */
    public static String AF_DEV_KEY = "appflyer_dev_key";

    private static AdConfig instance;

    /**
     * Static, and being non-null marks loading as done. init creates it before reading, so a
     * failed read leaves it empty and later init calls do not retry.
     */
    private static Map configMap;

    public static AdConfig getInstance() {
        if (instance == null) {
            instance = new AdConfig();
        }
        return instance;
    }

    public void init(Context context) {
        if (configMap != null) {
            return;
        }
        configMap = new HashMap();
        try {
            InputStream in = context.getAssets().open("TrackSdkConfig.properties");
            Properties properties = new Properties();
            properties.load(in);
            for (Map.Entry<Object, Object> entry : properties.entrySet()) {
                configMap.put(entry.getKey(), entry.getValue());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public String getKey(String key) {
        if (null != configMap) {
            // Properties loads strings, so the cast holds for loaded entries, and a missing key
            // gives null.
            return (String) configMap.get(key);
        }
        return null;
    }
}
