/*
 * Picks a CommonPurchase subclass for a billing channel and instantiates it by reflection. The
 * class is found either by appending a string to a package prefix or by looking up a numeric
 * channel id in sClassMap. The same class also answers, by channel name or id, whether a channel
 * counts as bradedex, and by id whether it allows logout. Creation failures are logged and null is
 * returned, so callers must check the result.
 */
package com.braletor.lib_billing.common;

import com.braletor.engine_common.utils.LogUtils;
import com.braletor.lib_billing.common.util.EmptyUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 渠道支付工厂
 */
public class CommonPurchaseFactory {

    //渠道名
    private static final String CHANNEL_BRADEDEX = "bradedex";
    /**
     * Channel-name strings, used as keys of mClassMap and matched case-sensitively by
     * isBradedex(String).
     */
    private static final String CHANNEL_TAPTAP = "taptap";
    private static final String CHANNEL_HAOYOUKUAIBAO = "haoyoukuaibao";
    private static final String CHANNEL_TENCENT = "tencent";
    private static final String CHANNEL_4399 = "4399";
    private static final String CHANNEL_HUAWEI = "huawei";
    private static final String CHANNEL_GOOGLE = "google";
    private static final String CHANNEL_TANCHENG = "tancheng";
    private static final String CHANNEL_OPPO = "oppo";
    private static final String CHANNEL_VIVO = "vivo";
    private static final String CHANNEL_XIAOMI = "xiaomi";
    private static final String CHANNEL_360 = "360";
    private static final String CHANNEL_LENOVO = "lenovo";
    private static final String CHANNEL_MEIZU = "meizu";
    private static final String CHANNEL_LEHIHI = "lehihi";
    private static final String CHANNEL_UC9YOU = "uc";
    private static final String CHANNEL_SAMSUNG = "samsung";
    private static final String CHANNEL_DANGLE = "dangle";
    private static final String CHANNEL_JIUYAO = "jiuyao";
    private static final String CHANNEL_TT = "tt";
    private static final String CHANNEL_YOUXIFAN = "youxifan";
    private static final String CHANNEL_SHANQU = "shanqu";
    private static final String CHANNEL_GUOPAN = "guopan";
    private static final String CHANNEL_CC = "cc";

    /**
     * Package prefix that createCommonPurchase(String) prepends to its argument before loading the
     * class.
     */
    private static final String COMMON = "com.braletor.bill.";


    /**
     * Raw HashMap, filled by an instance initialiser, from channel name to fully qualified class
     * name. The bradedex, taptap and haoyoukuaibao names all map to BlackPurchaseManager.
     */
    private static Map mClassMap = new HashMap(){{
        put(CHANNEL_BRADEDEX, "com.braletor.bill.BlackPurchaseManager");
        put(CHANNEL_TAPTAP, "com.braletor.bill.BlackPurchaseManager");
        put(CHANNEL_HAOYOUKUAIBAO, "com.braletor.bill.BlackPurchaseManager");
        put(CHANNEL_4399, "com.braletor.bill.M4399PurchaseManager");
        put(CHANNEL_TENCENT, "com.braletor.bill.TencentPurchaseManager");
        put(CHANNEL_HUAWEI, "com.braletor.bill.HuaweiPurchaseManager");
        put(CHANNEL_GOOGLE, "com.braletor.bill.GooglePurchaseManager");
        put(CHANNEL_TANCHENG, "com.braletor.bill.TanchengPurchaseManager");
        put(CHANNEL_OPPO, "com.braletor.bill.OppoPurchaseManager");
        put(CHANNEL_VIVO, "com.braletor.bill.VivoPurchaseManager");
        put(CHANNEL_XIAOMI, "com.braletor.bill.XiaomiPurchaseManager");
        put(CHANNEL_360, "com.braletor.bill.SDK360PurchaseManager");
        put(CHANNEL_LENOVO, "com.braletor.bill.LenovoPurchaseManager");
        put(CHANNEL_MEIZU, "com.braletor.bill.MeizuOnlinePurchaseManager");//线上渠道
        put(CHANNEL_UC9YOU, "com.braletor.bill.UcOnlinePurchaseManager");//线上渠道
        put(CHANNEL_SAMSUNG, "com.braletor.bill.SamsungOnlinePurchaseManager");//线上渠道
        put(CHANNEL_LEHIHI, "com.braletor.bill.LehihiPurchaseManager");//乐嗨嗨小渠道
        put(CHANNEL_DANGLE, "com.braletor.bill.DangleOnlinePurchaseManager");//当乐渠道
        put(CHANNEL_JIUYAO, "com.braletor.bill.JiuyaoPurchaseManager");//久要渠道
        put(CHANNEL_TT, "com.braletor.bill.TTOnlinePurchaseManager");//Tt快游渠道
        put(CHANNEL_YOUXIFAN, "com.braletor.bill.YouxifanPurchaseManager");//游戏泛渠道
        put(CHANNEL_GUOPAN, "com.braletor.bill.GuoPanPurchaseManager");//果盘渠道
        put(CHANNEL_SHANQU, "com.braletor.bill.ShanquOnlinePurchaseManager");//闪趣渠道
        put(CHANNEL_CC, "com.braletor.bill.CcOnlinePurchaseManager");
    }};

    public static CommonPurchase createCommonPurchase(String channelName) {
        LogUtils.d("CommonPurchaseFactory--createCommonPurchase");
        CommonPurchase t = null;

        try {
            // The argument is appended as given, so it must be a simple class name. For example,
            // "GooglePurchaseManager" gives com.braletor.bill.GooglePurchaseManager.
            String cls = COMMON + channelName;

            // The class is loaded only when EmptyUtils.checkText returns false for the built name;
            // otherwise t stays null.
            if (!EmptyUtils.checkText(cls)) {
                Class klass =  Class.forName(cls);
                // newInstance needs a public no-argument constructor and runs the CommonPurchase
                // constructor, which registers the instance on the EventBus. A loaded class that
                // is not a CommonPurchase fails the cast, and the catch below handles it.
                t = (CommonPurchase) klass.newInstance();
            }

        } catch (Exception e) {
            // getCause() is null for an exception that has no cause, so the stack trace printed
            // next is the full record.
            LogUtils.d("CommonPurchaseFactory--createCommonPurchase error : " + e.getCause());
            e.printStackTrace();
        }

        return t;
    }

    /**
     * Channel ids are autoboxed to Integer keys, and get(channelid) boxes the same way, so lookups
     * match. Ids 34, 47 and 48 share BlackPurchaseManager, and 13 and 63 load different Xiaomi
     * classes.
     */
    private static Map sClassMap = new HashMap(){{
        put(13, "com.braletor.bill.XiaomiSinglePurchaseManager");

        put(47, "com.braletor.bill.BlackPurchaseManager");
        put(34, "com.braletor.bill.BlackPurchaseManager");
        put(48, "com.braletor.bill.BlackPurchaseManager");
        put(50, "com.braletor.bill.M4399PurchaseManager");
        put(62, "com.braletor.bill.TencentPurchaseManager");
        put(69, "com.braletor.bill.HuaweiPurchaseManager");
        put(5, "com.braletor.bill.GooglePurchaseManager");
        put(55, "com.braletor.bill.TanchengPurchaseManager");
        put(60, "com.braletor.bill.OppoPurchaseManager");
        put(59, "com.braletor.bill.VivoPurchaseManager");
        put(63, "com.braletor.bill.XiaomiPurchaseManager");
        put(61, "com.braletor.bill.SDK360PurchaseManager");
        put(70, "com.braletor.bill.LenovoPurchaseManager");
        put(72, "com.braletor.bill.MeizuOnlinePurchaseManager");//线上渠道
        put(73, "com.braletor.bill.UcOnlinePurchaseManager");//线上渠道
        put(81, "com.braletor.bill.LehihiPurchaseManager");//乐嗨嗨小渠道
        put(71, "com.braletor.bill.SamsungOnlinePurchaseManager");//线上渠道
        put(82, "com.braletor.bill.DangleOnlinePurchaseManager");//当乐渠道
        put(96, "com.braletor.bill.JiuyaoPurchaseManager");//久要渠道
        put(76, "com.braletor.bill.TTOnlinePurchaseManager");//Tt快游渠道
        put(78, "com.braletor.bill.YouxifanPurchaseManager");//游戏泛渠道
        put(109, "com.braletor.bill.GuoPanPurchaseManager");//果盘渠道
        put(77, "com.braletor.bill.WifiPurchaseManager");
        put(183, "com.braletor.bill.ShanquOnlinePurchaseManager");//闪趣渠道
        put(198, "com.braletor.bill.CcOnlinePurchaseManager");
    }};
    /**
     * Example: 5 maps to com.braletor.bill.GooglePurchaseManager, and the method returns a new
     * instance of it.
     */
    public static CommonPurchase createCommonPurchase(int channelid) {
        LogUtils.d("CommonPurchaseFactory--createCommonPurchase");
        CommonPurchase t = null;

        try {
            // For an id missing from the map, get returns null and toString throws. The catch logs
            // the exception and the method returns null.
            String cls = sClassMap.get(channelid).toString();

            if (!EmptyUtils.checkText(cls)) {
                // Loaded and instantiated the same way as in the name-based overload, with the
                // same constructor and cast requirements.
                Class klass =  Class.forName(cls);
                t = (CommonPurchase) klass.newInstance();
            }

        } catch (Exception e) {
            LogUtils.d("CommonPurchaseFactory--createCommonPurchase error : " + e.getCause());
            e.printStackTrace();
        }

        return t;
    }


    /**
     * 判断当前渠道是否是吉客自身渠道
     *
     */
    public static boolean isBradedex(String channel) {
        LogUtils.d("CommonPurchaseFactory--isBradedex");
        // A null channel makes the string switch throw NullPointerException. Only the four names
        // below give true; for example "google" is true and "tencent" is false.
        switch (channel){
            case CHANNEL_BRADEDEX:
                return true;
            case CHANNEL_TAPTAP:
                return true;
            case CHANNEL_HAOYOUKUAIBAO:
                return true;
            case CHANNEL_GOOGLE:
                return true;
        }
        return false;
    }

    public static boolean isBradedex(int channelid) {
        LogUtils.d("CommonPurchaseFactory--isBradedex");
        // Ids 13, 47, 34, 48 and 5 give true; any other id falls through to false.
        switch (channelid){
            case 13:
            case 47:
            case 34:
            case 48:
            case 5:
                return true;
        }
        return false;
    }

    public static boolean isCanLogout(int channelid) {
        LogUtils.d("CommonPurchaseFactory--isCanLogout");
        // A fixed id table unrelated to the instance canLogout flag; some ids, such as 14, have no
        // entry in sClassMap. Example: 62 gives true and 63 gives false.
        switch (channelid){
            case 14:
            case 15:
            case 16:
            case 3:
            case 4:
            case 12:
            case 50://M4399
            case 76://TT
            case 78://youxifan
            case 111:
            case 128:
            case 183://shanqu
            case 198://cc
            case 61://sdk360
            case 62://tencent
            case 72://MeizuOnline
            case 73://UcOnline
            case 108:
            case 109://guopan
            case 165:
            case 166:
                return true;
        }
        return false;
    }
}
