/*
 * Loads ad settings once from the AdSdkConfig.properties asset into a static map and serves them
 * as strings. The init method on the instance from getInstance must run before the static get
 * returns anything but null. Later init calls only replace the stored context and never reload the
 * file.
 */
package com.braletor.utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class AdSdkConfig {

    public static final String PLATFORM_AD_SPLASH_TITLE = "platform_ad_splash_title";
    public static final String PLATFORM_AD_SPLASH_DESCRIPTION = "platform_ad_splash_description";
    public static final String PLATFORM_AD_BANNER_ID = "platform_ad_banner_id";
    public static final String PLATFORM_AD_SPLASH_ID = "platform_ad_splash_id";
    public static final String PLATFORM_AD_APP_KEY = "platform_ad_app_key";
    public static final String PLATFORM_AD_APP_ID = "platform_ad_app_id";
    public static final String PLATFORM_AD_INTER_ID = "platform_ad_inter_id";
    public static final String PLATFORM_AD_REWARD_ID = "platform_ad_reward_id";
    public static final String LIB_AD_REFLEX_CLASS_NAME = "lib_ad_reflex_class_name";
    public static final String OPEN_AD = "open_ad";

    private static AdSdkConfig instance;
    private Context mContext;

    private AdSdkConfig() {
    }

    public static AdSdkConfig getInstance() {
        if (instance == null) {
            instance = new AdSdkConfig();
        }
        return instance;
    }

    /**
     * Static so that get works without the instance. Null means init has not run; once set, it
     * blocks any reload.
     */
    private static Map save;

    public void init(Context context) {
        mContext = context;
        if (save != null) {
            return;
        }
        // The map is assigned before the asset is read, so if opening or parsing throws, it stays
        // empty or partly filled and no later init retries the load.
        save = new HashMap();

        try {
            InputStream inputStream = context.getAssets().open("AdSdkConfig.properties");
            Properties p = new Properties();
            p.load(new InputStreamReader(inputStream, "UTF-8"));
            for (Map.Entry<Object, Object> entry : p.entrySet()) {
                Object key = entry.getKey();
                Object value = entry.getValue();
                save.put(key, value);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static String get(String key) {
        if (save != null) {
            Object o = save.get(key);
            // A missing key gives an empty string rather than null, so callers can tell a missing
            // key ("") from a config that was never initialised (null).
            return o == null ? "" : String.valueOf(o);
        }
        return null;
    }
}
