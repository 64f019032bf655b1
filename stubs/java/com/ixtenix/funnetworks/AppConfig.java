// Stand-in for the publisher SDK's build settings (outside code, not served here).
package com.ixtenix.funnetworks;

public class AppConfig {
    public static boolean DEBUG;
    public static String BUILD_VENDOR;
    private static String sBuildType;

    public static void setO7BuildType(String buildType) {
        sBuildType = buildType;
    }
}
