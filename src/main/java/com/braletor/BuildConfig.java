package com.braletor;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = BuildConfig.RC;
    public static final String APPLICATION_ID = "com.jk.fbzg.and";
    public static final String CLASS_NAME = "WXEntryActivity";
    public static final String CLASS_PATH = "com.jk.fbzg.and.wxapi";
    public static final boolean RC = false;
    public static final String SUPER_CLASS_PATH = "";
    public static final String SUPER_CLASS_NAME = "";
    public static final String VERSION_NAME = "1.0.5";
    public static final String BUILD_TYPE = "release";
    public static final String VENDOR = "google";
    public static final int VERSION_CODE = 75;
    public static final String FLAVOR = "googleFengbaoforeignJavanativeforeign";
    public static final String FLAVOR_channel = "google";
    public static final String FLAVOR_game = "fengbaoforeign";
    public static final String FLAVOR_gametype = "javanativeforeign";
}
