/*
 * Reads the channel key-value pairs stored in the installed APK and looks up single entries.
 * getChannel goes through getChannelMap, which takes the APK path from ApplicationInfo.sourceDir
 * and passes that file to ChannelReader. Nothing is cached, so the APK is read again on every
 * call.
 */
package com.evlato.sdk.channel;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.meituan.android.walle.ChannelReader;

import java.io.File;
import java.util.Map;

/**
 * 渠道信息工具类
 * 使用美团Walle方案读取APK渠道信息
 */
public final class ChannelUtils {

    /**
     * 获取指定key的渠道信息
     *
     * @param context 上下文
     * @param key 渠道信息的key
     * @return 渠道信息字符串，如果无法获取则返回null
     */
    public static String getChannel(Context context, String key) {
        Map<String, String> channelMap = getChannelMap(context);
        // A null map gives null here, the same as a key that is not present.
        if(null==channelMap)return null;
        return channelMap.get(key);
    }

    /**
     * 获取渠道信息（每次重新读取）
     *
     * @param context 上下文
     * @return 渠道信息Map，如果无法获取则返回null
     */
    public static Map<String, String> getChannelMap(Context context) {
        String apkPath = getApkPath(context);
        if (TextUtils.isEmpty(apkPath)) {
            return null;
        }

        return ChannelReader.getMap(new File(apkPath));
    }

    /**
     * 获取APK文件路径
     *
     * @param context 上下文
     * @return APK路径，失败返回null
     */
    private static String getApkPath(Context context) {
        try {
            final ApplicationInfo applicationInfo = context.getApplicationInfo();
            // Any Throwable from the context falls into the catch below, and the method then
            // returns null. The caller treats that null as "no channel info".
            return applicationInfo != null ? applicationInfo.sourceDir : null;
        } catch (Throwable ignored) {
            // 这里忽略异常，不做任何处理
        }
        return null;
    }
}
