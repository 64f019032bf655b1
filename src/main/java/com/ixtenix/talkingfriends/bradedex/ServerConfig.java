/*
 * Process-wide lookup of string settings held in the static configMap, reached through a lazily
 * created single instance.
 */
package com.ixtenix.talkingfriends.bradedex;

import java.util.Map;

public class ServerConfig {

    public static Map configMap;

    public static ServerConfig instance;

    public static ServerConfig getInstance() {
        if (instance == null) {
            instance = new ServerConfig();
        }
        return instance;
    }

    public String getConfig(String key) {
        if (configMap != null) {
            // Returns null for a missing key, and a value that is not a String would throw
            // ClassCastException.
            return (String) configMap.get(key);
        }
        return null;
    }


}
