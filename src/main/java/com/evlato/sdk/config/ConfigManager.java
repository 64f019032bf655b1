/*
 * Loads the SDK settings once from the TrackSdkConfig.properties asset into a static map, lets
 * channel data override distributor_id and channel_id, then copies selected values into
 * preferences through PrefsUtils. init must run before getConfig. Until then getConfig returns
 * null, and its special key reads SharedPreferences through the Context that init stores. All
 * state is static, so the instance from getInstance only gives access to getConfig.
 */
package com.evlato.sdk.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.evlato.sdk.channel.ChannelUtils;
import com.evlato.sdk.config2.SdkConfig2;
import com.evlato.sdk.utils.PrefsUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class ConfigManager {

    private static ConfigManager instance;

    /**
     * Raw map filled from Properties, so its keys and values are Objects; getConfig turns values
     * into strings with String.valueOf.
     */
    private static Map config;

    private static android.content.Context appContext;

    private ConfigManager() {
    }

    public static ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    public static void init(android.content.Context context) {
        appContext = context;
        // The map is assigned before the asset is read, so if reading fails it stays empty and
        // later init calls return here without retrying; appContext is still updated on every
        // call.
        if (config != null) return;
        config = new HashMap();
        try {
            AssetManager am = context.getAssets();
            InputStream open = am.open("TrackSdkConfig.properties");

            Properties properties = new Properties();
            properties.load(open);
            for (Map.Entry<Object, Object> o : properties.entrySet()) {
                Object key = o.getKey();
                Object value = o.getValue();
                String channel;
                // Only keys present in the properties file are checked, so a distributor_id or
                // channel_id missing from the file gets no value from the channel or from prefs.
                // Precedence is the ChannelUtils value, else a non-empty pref, else the file; e.g.
                // file channel_id 1, no channel and pref 7 gives 7.
                switch ((String) key) {
                    case "distributor_id":
                        channel = ChannelUtils.getChannel(context, "distributor_id");
                        if (channel == null) {
                            if (!TextUtils.isEmpty(PrefsUtils.getString(context, "jinkebatchpack-distributor_id"))) {
                                value = PrefsUtils.getString(context, "jinkebatchpack-distributor_id");
                            }
                        } else {
                            value = channel;
                        }
                        break;
                    case "channel_id":
                        channel = ChannelUtils.getChannel(context, "channel_id");
                        if (channel == null) {
                            if (!TextUtils.isEmpty(PrefsUtils.getString(context, "jinkebatchpack-channel_id"))) {
                                value = PrefsUtils.getString(context, "jinkebatchpack-channel_id");
                            }
                        } else {
                            value = channel;
                        }
                        break;
                }
                config.put(key, value);
            }
            //将TrackSdkConfig.properties的配置存储到本地sp
            saveConfigToPrefs(context);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void saveConfigToPrefs(Context context) {
        try {
            PrefsUtils.putString(context, "single", getInstance().getConfig("single"));
            PrefsUtils.putString(context, SdkConfig2.appKeyParam, getInstance().getConfig("app_key"));
            // All writes share one try, and parseInt throws on a missing or non-numeric value. So
            // with no app_id, only single and app_key are stored and every later write is silently
            // skipped.
            PrefsUtils.putInt(context, SdkConfig2.appIdParam, Integer.parseInt(getInstance().getConfig("app_id")));
            PrefsUtils.putString(context, SdkConfig2.channelParam, getInstance().getConfig("store_name"));
            PrefsUtils.putInt(context, SdkConfig2.platformIdParam, Integer.parseInt(getInstance().getConfig("platform_id")));
            PrefsUtils.putInt(context, SdkConfig2.channelIdParam, Integer.parseInt(getInstance().getConfig("channel_id")));
            PrefsUtils.putInt(context, "distributor_id", Integer.parseInt(getInstance().getConfig("distributor_id")));
            PrefsUtils.putInt(context, "channel_type", Integer.parseInt(getInstance().getConfig("channel_type")));
            PrefsUtils.putString(context, "endpoint", getInstance().getConfig("endpoint"));
            PrefsUtils.putString(context, "project", getInstance().getConfig("project"));
            PrefsUtils.putString(context, "logStore", getInstance().getConfig("logStore"));
            PrefsUtils.putString(context, "AK", getInstance().getConfig("AK"));
            PrefsUtils.putString(context, "SK", getInstance().getConfig("SK"));
        } catch (Exception e) {

        }
    }

    public String getConfig(String configKey) {
        String value = null;
        if (config != null) {
            Object temp = config.get(configKey);
            // Switching on a String throws NullPointerException for a null configKey.
            switch (configKey) {
                case "bradedex_login_on_platform_fail":
                    SharedPreferences preferences = appContext.getSharedPreferences(SdkConfig2.userCenterShareTag, Context.MODE_PRIVATE);
                    // The default "null" string serves as the not-set marker; any other stored
                    // value, including an empty one, replaces the file value for this key.
                    String s = preferences.getString("bradedex_login_on_platform_fail", "null");
                    if (!"null".equals(s)) {
                        return s;
                    }
                    break;
            }
            if (temp != null) {
                value = String.valueOf(config.get(configKey));
            }
        }
        return value;
    }

}
