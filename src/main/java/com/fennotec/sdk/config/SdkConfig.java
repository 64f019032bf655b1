/*
 * Loads SDK settings once from the TrackSdkConfig.properties asset into a static map that every
 * caller shares, then copies selected entries into SharedPreferences. init must run before get can
 * return anything, and until then get yields null. The singleton keeps no instance state of its
 * own, so getInstance only gives a handle for calling get.
 */
package com.fennotec.sdk.config;

import android.content.Context;

import com.fennotec.sdk.utils.SharedPreferencesUtils;
import com.fennotec.sdk.utils.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class SdkConfig {
    public static final String APP_KEY = "app_key";
    public static final String APP_ID = "app_id";
    public static final String STORE_NAME = "store_name";
    public static final String PLATFORM_ID = "platform_id";
    public static final String CHANNEL_ID = "channel_id";
    public static final String SINGLE = "single";
    private static SdkConfig instance;
    private static Map save;
    /**
     * Key for reading the public key from the properties file; the SharedPreferences write below
     * uses the same text as a literal key.
     */
    private static String PUBLIC_KEY = "public_key";

    private SdkConfig() {

    }

    public static SdkConfig getInstance() {
        if (instance == null) {
            instance = new SdkConfig();
        }
        return instance;
    }

    public static void init(Context context) {
        // The map is created before the asset is read. A missing or unreadable file therefore
        // leaves it empty, later calls return here without retrying, and every get returns null.
        if (save != null) {
            return;
        }
        save = new HashMap();
        try {
            InputStream is = context.getAssets().open(
                    "TrackSdkConfig.properties");
            Properties prop = new Properties();
            prop.load(is);
            Set<Map.Entry<Object, Object>> set = prop.entrySet();
            for (Iterator it = set.iterator(); it.hasNext(); ) {
                Map.Entry entry = (Map.Entry) it.next();
                save.put(entry.getKey(), entry.getValue());
            }
            saveSdkConfigToSp(context);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void saveSdkConfigToSp(Context context) {
        // All writes share one try, so the first failure stops the rest. A missing or non-numeric
        // app_id makes Integer.parseInt throw, and then store_name, platform_id, channel_id and
        // the public key are never stored; the exception is dropped without a log.
        try {
            SharedPreferencesUtils.putSpString(context, SINGLE, SdkConfig.getInstance().get(SINGLE));
            SharedPreferencesUtils.putSpString(context, StringUtils.Share_Appkey, SdkConfig.getInstance().get(APP_KEY));
            SharedPreferencesUtils.putSpInt(context, StringUtils.Share_AppId, Integer.parseInt(SdkConfig.getInstance().get(APP_ID)));
            SharedPreferencesUtils.putSpString(context, StringUtils.Channel, SdkConfig.getInstance().get(STORE_NAME));
            SharedPreferencesUtils.putSpInt(context, StringUtils.Share_PlatformId, Integer.parseInt(SdkConfig.getInstance().get(PLATFORM_ID)));
            SharedPreferencesUtils.putSpInt(context, StringUtils.Channel_ID, Integer.parseInt(SdkConfig.getInstance().get(CHANNEL_ID)));
            SharedPreferencesUtils.putSpString(context, "public_key", SdkConfig.getInstance().get(PUBLIC_KEY));
        } catch (Exception e) {
        }
    }

    public String get(String key) {
        if (save != null) {
            return (String) save.get(key);
        } else {
            return null;
        }
    }
}
