/*
 * Reads device, app and role data from another SDK class by reflection and copies each entry into
 * PhoneInfo's static fields and setters. The class is looked up by name once and cached. The
 * string map it returns is then copied key by key, with numeric entries parsed and the two list
 * entries split. A missing class or a failed call leaves the map empty, and PhoneInfo is then left
 * untouched.
 */
package com.fennotec.sdk.utils;

import com.bradedex.track.ReflectUtil;
import android.app.Activity;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class GetPhoneInfoUtil {
    /**
     * Cached after the first successful lookup, so later calls skip Class.forName.
     */
    private static Class mTrackClass;
    public static void getPhoneInfoByReflect(Activity activity) {
        Map<String, String> info = new HashMap<>();
        //非国内版本
        Log.i("Phone","非国内版本");
        try {
            if (mTrackClass == null)
            {
                mTrackClass = Class.forName("com.evlato.sdk.TrackSDK");
                Log.i("Phone","反射拿到了，类名: " + mTrackClass.getName());
            }
            // The call goes through ReflectUtil with a null target, and its result is cast
            // unchecked to a string map.
            info = (Map<String, String>) ReflectUtil.invoke(mTrackClass, null, "getAllData");
        }catch (Exception e) {
            e.printStackTrace();
            Log.i("Phone","非国内版本反射出错：" + e.getMessage());
        }
        // Only a non-empty map is copied, so existing PhoneInfo values survive a failed lookup.
        if (info.entrySet().size() > 0) {
            setPhoneInfo(info);
        }
    }

    private static void setPhoneInfo(Map<String, String> info) {
        // String fields and string setters receive the value even when the key is absent, which
        // gives them null. Numeric fields are assigned only when their key is present, so an
        // absent number keeps its previous value. A present value that is not a valid number
        // throws NumberFormatException, which is not caught here and stops the remaining
        // assignments.
        PhoneInfo.sAppKey = info.get("sAppKey");
        if (info.get("sAppId") != null) PhoneInfo.sAppId = Integer.valueOf(info.get("sAppId"));
        PhoneInfo.sAndroidID = info.get("sAndroidID");
        PhoneInfo.sMacAddress = info.get("sMacAddress");
        // IMEI and IMSI each hold up to two entries split on ";". "a;b" gives {"a","b"}; "a;"
        // gives {"a", null} because split drops trailing empty strings; a value with no ";" leaves
        // both slots null.
        String[] imeis = new String[2];
        String sIMEI = info.get("sIMEI");
        if (sIMEI != null && sIMEI.contains(";")) {
            String[] imeisStr = sIMEI.split(";");
            if (imeisStr != null && imeisStr.length > 0) {
                imeis[0] = imeisStr[0];
                Log.i("Phone", "imei: " + imeisStr[0]);
            }
            if (imeisStr != null && imeisStr.length > 1) {
                imeis[1] = imeisStr[1];
                Log.i("Phone", "imei: " + imeisStr[1]);
            }
        }
        String[] imsis = new String[2];
        String simsStr = info.get("sImsis");
        if (simsStr != null && simsStr.contains(";")) {
            String[] imeisStr = simsStr.split(";");
            if (imeisStr != null && imeisStr.length > 0) {
                imsis[0] = imeisStr[0];
                Log.i("Phone", "imsi: " + imeisStr[0]);
            }
            if (imeisStr != null && imeisStr.length > 1) {
                imsis[1] = imeisStr[1];
                Log.i("Phone", "imsi: " + imeisStr[1]);
            }
        }
        // Both arrays are new on every call, so old values are replaced even when no entry was
        // present.
        PhoneInfo.sIMEI = imeis;
        PhoneInfo.sImsis = imsis;
        if (info.get("sVersionCode") != null) PhoneInfo.sVersionCode = Integer.valueOf(info.get("sVersionCode"));
        PhoneInfo.sVersionName = info.get("sVersionName");
        if (info.get("sScreenWidth") != null) PhoneInfo.sScreenWidth = Integer.valueOf(info.get("sScreenWidth"));
        if (info.get("sScreenHeight") != null) PhoneInfo.sScreenHeight = Integer.valueOf(info.get("sScreenHeight"));
        if (info.get("sScreenDensity") != null) PhoneInfo.sScreenDensity = Float.valueOf(info.get("sScreenDensity"));
        if (info.get("sScreenDensityDpi") != null) PhoneInfo.sScreenDensityDpi = Float.valueOf(info.get("sScreenDensityDpi"));
        PhoneInfo.sChannel = info.get("sChannel");
        PhoneInfo.sAppName = info.get("sAppName");
        PhoneInfo.sAppPkg = info.get("sAppPkg");
        PhoneInfo.sNetworkType = info.get("sNetworkType");
        PhoneInfo.sBootTime = info.get("sBootTime");
        PhoneInfo.smAh = info.get("smAh");
        PhoneInfo.sSDSize = info.get("sSDSize");
        PhoneInfo.sRomSize = info.get("sRomSize");
        PhoneInfo.sRamSize = info.get("sRamSize");
        PhoneInfo.sCPU = info.get("sCPU");
        PhoneInfo.sUa = info.get("sUa");
        PhoneInfo.sSSID = info.get("sSSID");
        PhoneInfo.sBSSID = info.get("sBSSID");
        if (info.get("sWalleChannel") != null) PhoneInfo.sWalleChannel = Integer.valueOf(info.get("sWalleChannel"));
        if (info.get("serverId") != null) PhoneInfo.mServerId = Integer.valueOf(info.get("serverId"));
        if (info.get("mPlamformID") != null) PhoneInfo.mPlamformID = Integer.valueOf(info.get("mPlamformID"));
        if (info.get("mOrientation") != null) PhoneInfo.mOrientation = Integer.valueOf(info.get("mOrientation"));
        PhoneInfo.mCurrentLanguage = info.get("mCurrentLanguage");
        PhoneInfo.setRoleId(info.get("roleId"));
        PhoneInfo.setRoleName(info.get("roleName"));
        if (info.get("roleCreateTime") != null) PhoneInfo.setRoleCreateTime(Integer.valueOf(info.get("roleCreateTime")));
        if (info.get("roleLevel") != null) PhoneInfo.setRoleLevel(Integer.valueOf(info.get("roleLevel")));
        if (info.get("vipRemain") != null) PhoneInfo.setVipRemain(Integer.valueOf(info.get("vipRemain")));
        if (info.get("vipLevel") != null) PhoneInfo.setVipLevel(Integer.valueOf(info.get("vipLevel")));
        if (info.get("svipRemain") != null) PhoneInfo.setSvipRemain(Integer.valueOf(info.get("svipRemain")));
        if (info.get("historyRecharge") != null) PhoneInfo.setHistoryRecharge(Integer.valueOf(info.get("historyRecharge")));
        if (info.get("vipType") != null) PhoneInfo.setVipType(Integer.valueOf(info.get("vipType")));
        PhoneInfo.setCurrencyBalanceInfo(info.get("currencyBalanceInfo"));
        // The register fields also skip the literal string "null", and in that case they keep
        // their previous values.
        if (info.get("sRegisterChannelId") != null && !info.get("sRegisterChannelId").equals("null")) PhoneInfo.setRegisterChannelId(Integer.valueOf(info.get("sRegisterChannelId")));
        if (info.get("sRegisterDeviceId") != null && !info.get("sRegisterDeviceId").equals("null")) PhoneInfo.setRegisterDeviceId(info.get("sRegisterDeviceId"));
        if (info.get("sRegisterDevAppRegisterTime") != null && !info.get("sRegisterDevAppRegisterTime").equals("null")) PhoneInfo.setRegisterDevAppRegisterTime(Long.valueOf(info.get("sRegisterDevAppRegisterTime")));
        if (info.get("sDeviceAppRegisterTime") != null && !info.get("sDeviceAppRegisterTime").equals("null")) PhoneInfo.setDeviceAppRegisterTime(Long.valueOf(info.get("sDeviceAppRegisterTime")));
    }
}
