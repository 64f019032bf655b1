/*
 * Reads SdkConfig.properties from the app assets into a static map on the first init call. Values
 * are served through the singleton's getKey, which yields null before init or for an absent key.
 * The constants at the end are key names for those lookups.
 */
package com.braletor.engine_common.utils;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * 配置文件工具类
 */
public class SdkConfig {
    private static Map configMap;
    private static  SdkConfig instance;

    public static  SdkConfig getInstance() {
        if(instance == null){
            instance = new SdkConfig();
        }
        return instance;
    }

    /**
     * The null check makes later calls do nothing. Because the map is assigned before loading, a
     * failed open leaves an empty map that is never refilled.
     */
    public static void init(Context context){
        if(configMap != null){
            return;
        }
        configMap = new HashMap();

        try {
            AssetManager assetManager = context.getAssets();
            InputStream is = assetManager.open("SdkConfig.properties");
            Properties pr = new Properties();
            pr.load(is);
            Set<Map.Entry<Object, Object>> set = pr.entrySet();
            for (Map.Entry<Object, Object> entry : set) {
                configMap.put(entry.getKey(),entry.getValue());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public String getKey(String key){
        if(configMap != null){
            // Properties.load stores text values, so the cast holds for entries copied from the
            // file.
            return (String) configMap.get(key);
        }
        return null;
    }

    /**
     * Key names to pass to getKey; their values come from the properties file, not from this
     * class.
     */
    public static final String USER_CENTER_SDK = "UserCenterSdk";
    public static final String OPEN_SHARE = "open_share";
    public static final String OPEN_MAP = "open_map";
    public static final String OPEN_FIREBASE_MESSAGING = "open_firebase_messaging";
    public static final String OPEN_AD = "open_ad";
    public static final String OPEN_GDT = "open_gdt";
    public static final String OPEN_TOUTIAO = "open_toutiao";

    public static final String PUSH_XINGE = "push_xinge";
    public static final String OPEN_O7 = "open_o7";
    public static final String OPEN_CSS = "open_css";
}
