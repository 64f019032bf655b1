/*
 * Holds tracking and billing settings loaded once from the TrackSdkConfig.properties asset. The
 * values are kept both in a static map for lookups and in a JSON object that getConfigKeys saves
 * to preferences. init must run first, because it sets the context, the "config" preferences and
 * the JSON object that the other methods use. setChannelId and setDistributorId overwrite entries
 * in both copies at runtime, so later get and getConfigKeys calls see the new ids.
 */
package com.braletor.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.braletor.engine_common.utils.LogUtils;
import com.braletor.main.Constant;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

public class TrackSdkConfig {

    public static final String LIB_BILLING_REFLEX_CLASS_NAME = "lib_billing_reflex_class_name";
    public static final String APP_ID = "app_id";
    public static final String APP_KEY = "app_key";
    public static final String DISTRIBUTOR_ID = "distributor_id";
    public static final String CHANNEL_ID = "channel_id";
    public static final String CHANNEL_TYPE = "channel_type";
    public static final String PLATFORM_ID = "platform_id";
    public static final String IS_OPEN_FULL_SCREEN = "is_open_full_screen";
    public static final String STORE_NAME = "store_name";
    public static final String SINGLE = "single";
    public static final String MAP_KEY = "map_key";
    public static final String LIMIT_TYPE = "limit_type";

    public static final String LIMIT_ALLOW_CHARGE = "limit_allow_charge";
    public static final String IS_OPEN_FAKE_CHARGE = "is_open_fake_charge";
    public static final String BRADEDEX_LIMIT_TAKE_OVER = "bradedex_limit_take_over";
    public static final String BRADEDEX_LOGIN_ON_PLATFORM_FAIL = "bradedex_login_on_platform_fail";
    public static final String IS_USE_JK_CSS_UI = "is_use_jk_css_ui";

    public static final String EXIT_WINDOW = "exit_window";
    public static final String TARGET_ACTION = "target_action";
    public static final String TARGET_ACTIVITY = "target_activity";
    private static final String CONFIG_KEYS = "config_keys";

    private static volatile TrackSdkConfig instance;
    private Context context;

    private TrackSdkConfig() {
    }

    public static TrackSdkConfig getInstance() {
        if (instance == null) {
            instance = new TrackSdkConfig();
        }
        return instance;
    }

    /**
     * Null until init runs. Once set, init never reloads, even if loading failed partway.
     */
    private static Map save;
    private SharedPreferences pref;

    public void init(Context context) {
        this.context = context;
        if (save != null) {
            return;
        }
        save = new HashMap();
        pref = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        try {
            InputStream inputStream = context.getAssets().open("TrackSdkConfig.properties");
            Properties p = new Properties();
            // Properties.load(InputStream) reads the file as ISO 8859-1, unlike the UTF-8 reader
            // used by AdSdkConfig.
            p.load(inputStream);
            Iterator<Map.Entry<Object, Object>> it = p.entrySet().iterator();
            // Created only after the asset opens, so if opening fails the JSON object stays null
            // while save is already set.
            object = new JSONObject();
            while (it.hasNext()) {
                Map.Entry<Object, Object> entry = it.next();
                Object key = entry.getKey();
                Object value = entry.getValue();
                save.put(key, value);
                object.put((String) key, value);
            }

        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
    }

    public String get(String key) {
        if (save != null) {
            // String.valueOf on a missing key yields the text "null", not null. Values put by the
            // setters are Integers, so an id of 42 reads back as "42".
            return String.valueOf(save.get(key));
        }
        return null;
    }

    private static JSONObject object;

    public void saveConfigIds(String values) {
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(CONFIG_KEYS, values);
        editor.commit();
    }

    public String getConfigKeys() {
        // The current JSON is written to preferences with commit before being read back, so the
        // result reflects any ids set after init.
        saveConfigIds(object.toString());
        return pref != null ? pref.getString(CONFIG_KEYS, "") : "";
    }


    public void setChannelId(int channelId) {
        LogUtils.e("TrackSdkConfig---setChannelId");
        try {
            save.put(CHANNEL_ID, channelId);
            object.put(CHANNEL_ID, channelId);
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
    }

    public void setDistributorId(int distributorId) {
        LogUtils.e("TrackSdkConfig---setDistributorId");
        try {
            save.put(DISTRIBUTOR_ID, distributorId);
            object.put(DISTRIBUTOR_ID, distributorId);
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
    }


    //平台登录失败时是否改用自有登录，优先检查本地配置
    public boolean shouldBradedexLoginOnPlatformFail(){
        // A value in the Constant.SP preferences wins: "1" gives true and anything else gives
        // false. Only when the key is absent (default "null") does the properties value decide,
        // and a missing property reads as "null", which gives false.
        SharedPreferences sp = context.getSharedPreferences(Constant.SP, Context.MODE_PRIVATE);
        String str = sp.getString(BRADEDEX_LOGIN_ON_PLATFORM_FAIL, "null").trim();
        if( !"null".equals(str) ){
            return "1".equals(str);
        }

        str = get(BRADEDEX_LOGIN_ON_PLATFORM_FAIL);
        return "1".equals(str);
    }

}
