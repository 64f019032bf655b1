/*
 * Loads LogConfig.properties from the app assets into a static map through init, and serves
 * lookups through the singleton's getKey. getKey returns null for every key until init has run.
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

public class LogConfig {
    private static Map logMap;
    private static LogConfig instance;

    public static LogConfig getInstance() {
        if(instance == null){
            instance = new LogConfig();
        }
        return instance;
    }

    /**
     * Returns at once if the map already exists, so later calls never reload. The map is assigned
     * before reading, so a failed open or parse leaves it empty for good.
     */
    public static void init(Context context){
        if(logMap != null){
            return;
        }
        logMap = new HashMap();
        try {
            AssetManager assetManager = context.getAssets();
            InputStream is = assetManager.open("LogConfig.properties");
            Properties pr = new Properties();
            pr.load(is);
            Set<Map.Entry<Object, Object>> set = pr.entrySet();
            for (Map.Entry<Object, Object> entry : set) {
                logMap.put(entry.getKey(),entry.getValue());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    public String getKey(String key){
        if(logMap != null){
            return (String) logMap.get(key);
        }
        return null;
    }

}
