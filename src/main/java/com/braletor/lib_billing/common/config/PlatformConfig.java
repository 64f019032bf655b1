/*
 * Loads settings once from the TrackSdkConfig.properties asset into a static map and serves them
 * through a lazily created singleton. init must run before the getters, since while save is null
 * each getter returns its fixed fallback.
 */
package com.braletor.lib_billing.common.config;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * 平台配置,TrackSdkConfig.properties
 * key platform_id = 平台Id
 * key app_id = 游戏Id
 */
public class PlatformConfig {
    private static Map save;
    public static final String BRADEDEX_LOGIN_ON_PLATFORM_FAIL = "bradedex_login_on_platform_fail";

    private static PlatformConfig instance;
    private PlatformConfig(){}


    public static PlatformConfig getInstance() {
        if (instance == null) {
            instance = new PlatformConfig();
        }
        return instance;
    }


    public static void init(Context context) {
        if(save != null){
            return;
        }
        // save is assigned before the asset is read, so a failed open or load leaves an empty map
        // and later init calls return early without retrying.
        save = new HashMap();
        try {
            // 获取assets目录下的资源文件
            InputStream inputStream = context.getAssets().open("TrackSdkConfig.properties");
            // 创建Properties对象，用于存储从资源文件中读取的属性
            Properties properties = new Properties();
            // 以UTF-8编码方式读取资源文件并加载到properties对象中
            properties.load(new InputStreamReader(inputStream, "UTF-8"));
            // Each stored value comes from Properties as a String, which the getters' String casts
            // rely on.
            for (Map.Entry<Object, Object> entry : properties.entrySet()) {
                save.put(entry.getKey(),entry.getValue());
            }
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    public int getAppId() {
        if(PlatformConfig.save != null){
            // Integer.valueOf parses the stored text, so app_id=1024 yields 1024; if the key is
            // absent after init, it receives null and throws NumberFormatException instead of
            // returning the fallback.
            return Integer.valueOf((String)PlatformConfig.save.get("app_id"));
        }
        return -10086;
    }
    public int getPlatformId() {
        if(PlatformConfig.save != null){
            return Integer.valueOf((String)PlatformConfig.save.get("platform_id"));
        }
        return -10086;
    }
    public String getReflexClassName(){
        if(PlatformConfig.save != null){
            // String.valueOf turns a missing key into the text null rather than an empty string.
            return String.valueOf(PlatformConfig.save.get("lib_billing_reflex_class_name"));
        }
        return "";
    }
    public String getVersion(){
        if(PlatformConfig.save != null){
            return (String) PlatformConfig.save.get("version");
        }
        return "debug";
    }
    public String get(String key) {
        if(PlatformConfig.save != null){
            return (String)PlatformConfig.save.get(key);
        }
        return null;
    }


}
