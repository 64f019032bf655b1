/*
 * Posts a signed request for the SDK's public config and copies each field of the response's data
 * object into preferences under the same key. The static initialized flag is raised when a request
 * starts and lowered on any failure, so a later call can try again. A callback, when given, gets 0
 * on success, or the failure's code with its message.
 */
package com.evlato.sdk.utils;

import android.content.Context;
import android.os.Bundle;

import com.evlato.sdk.api.ApiUrls;
import com.evlato.sdk.app.ResultCallback;
import com.evlato.sdk.config2.SdkConfig2;
import com.evlato.sdk.network.HttpCallback;
import com.evlato.sdk.network.HttpClient;
import com.evlato.sdk.network.Request2;
import com.evlato.sdk.report.model.ReportRequest;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * 拉取SDK公共配置(sdkPublicConfigUrl)，把 data 中的各项写入 UserCenterShare 偏好
 * (如 open_sdk_duration、mobile_bind_*)，供其他模块读取
 */
public class DeviceInitializer {
    public static boolean initialized = false;

    /** callback 可为 null；成功时 resultCode 为 0，data 为空 */
    public static void init(final Context context, int appId, int platformId, final ResultCallback callback) {
        initialized = true;
        ReportRequest body = new ReportRequest();
        long time = TimeUtils.currentUnixSeconds();
        body.setEventTime(time);
        // Same signing scheme as the install report: HMAC-SHA1 with the app key over appId and the
        // time joined as text.
        body.setSignature(CryptoUtils.hmacSha1(DeviceInfo.getAppKey(), String.valueOf(appId) + time).trim());
        Request2 request = new Request2.RequestBuilder(ApiUrls.sdkPublicConfigUrl)
                .setMethod(SdkConfig2.postMethod)
                .setBody(JsonUtils2.getGson().toJson(body))
                .build();
        HttpClient.getInstance(context).executePost(request, new HttpCallback() {
            @Override
            public void onSuccess(String responseData) {
                try {
                    JSONObject data = new JSONObject(responseData).optJSONObject("data");
                    if (data != null) {
                        for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
                            String key = keys.next();
                            Object value = data.get(key);
                            // Only int, boolean and string values are stored; org.json gives Long
                            // for whole numbers beyond int range and Double for decimals, and
                            // those are skipped like nested objects and arrays. For example
                            // {"a":30,"b":true,"c":1.5} stores a=30 and b=true only.
                            if (value instanceof Integer) {
                                PrefsUtils.putInt(context, key, (Integer) value);
                            } else if (value instanceof Boolean) {
                                PrefsUtils.putBoolean(context, key, (Boolean) value);
                            } else if (value instanceof String) {
                                PrefsUtils.putString(context, key, (String) value);
                            }
                        }
                    }
                    if (callback != null) {
                        callback.onResult(0, new Bundle());
                    }
                } catch (Exception e) {
                    // A malformed body is reported through the same failure path, with code -1.
                    onFailure(e.getMessage(), -1);
                }
            }

            @Override
            public void onFailure(String errorMessage, int errorCode) {
                // 下次启动或第三方登录时再拉取
                initialized = false;
                if (callback != null) {
                    Bundle data = new Bundle();
                    data.putString("message", errorMessage);
                    callback.onResult(errorCode, data);
                }
            }
        });
    }
}
