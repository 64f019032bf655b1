/*
 * Exchanges a third-party login payload (a JSON string) for this SDK's open id and access token,
 * and publishes the outcome on EventBus2 under the "loginThird" tag. verifyToken uses a remote
 * config flag and the payload's user_change field to choose a path. It either checks a cached
 * token against the open-id endpoint first, or goes straight to loginThirdAccount, which posts a
 * signed request to one of three login URLs. Each success ends in handleLoginSuccess. That method
 * stores the token in tokenStore and in preferences, posts the event and saves the account through
 * OAuthManager. When a login request fails, the shared loginResult is posted with the error code
 * and message.
 */
package com.evlato.sdk.oauth;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.evlato.sdk.account.AccessTokenRequest;
import com.evlato.sdk.account.LoginResult2;
import com.evlato.sdk.account.PlatformLoginRequest;
import com.evlato.sdk.api.ApiUrls;
import com.evlato.sdk.config.ConfigManager;
import com.evlato.sdk.config2.SdkConfig2;
import com.evlato.sdk.eventbus.EventBus2;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.evlato.sdk.network.HttpCallback;
import com.evlato.sdk.network.HttpClient;
import com.evlato.sdk.network.Request2;
import com.evlato.sdk.report.model.ApiResponse;
import com.evlato.sdk.utils.CryptoUtils;
import com.evlato.sdk.utils.DeviceInfo;
import com.evlato.sdk.utils.DeviceInitializer;
import com.evlato.sdk.utils.JsonUtils2;
import com.braletor.engine_common.utils.LogUtils;
import com.evlato.sdk.utils.PrefsUtils;
import com.evlato.sdk.utils.ProductRegistry;
import com.evlato.sdk.utils.TimeUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdPartyLoginHandler {
    private static ThirdPartyLoginHandler instance;
    /**
     * Shared by all instances. loginThirdAccount and loginThirdNotCheck set the account type here
     * before the request, and handleLoginSuccess reads it back when saving the account.
     */
    public static LoginResult2 tokenStore = new LoginResult2();
    private Context context;
    /**
     * This single object is changed and posted for every event, so subscribers receive the same
     * instance each time.
     */
    private final ApiResponse<Object> loginResult;

    public static ThirdPartyLoginHandler getInstance(Context context) {
        if (instance == null) {
            synchronized (ThirdPartyLoginHandler.class) {
                if (instance == null) {
                    // Only the first caller's context is kept. The constructor is also public, so
                    // separate instances can exist alongside this one.
                    instance = new ThirdPartyLoginHandler(context);
                }
            }
        }
        return instance;
    }

    public ThirdPartyLoginHandler(Context context) {
        this.context = context;
        this.loginResult = new ApiResponse<>();

        // Each registry is initialized only if its flag shows it has not been initialized yet.
        if (!ProductRegistry.initialized) {
            ProductRegistry.init(context, DeviceInfo.getAppId(), DeviceInfo.getPlatformId(), null);
        }
        if (!DeviceInitializer.initialized) {
            DeviceInitializer.init(context, DeviceInfo.getAppId(), DeviceInfo.getPlatformId(), null);
        }
    }

    public void verifyToken(final String json) {
        boolean vtConfig;
        try {
            String thirdFirstVerifyToken = ConfigManager.getInstance().getConfig("platform_first_verify_token");
            // parseBoolean is true only for "true" in any case. A missing or other value gives
            // false, which sends the payload straight to loginThirdAccount.
            vtConfig = Boolean.parseBoolean(thirdFirstVerifyToken);
        } catch (Exception e) {
            e.printStackTrace();
            vtConfig = false;
        }
        if (!vtConfig) {
            loginThirdAccount(json);
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            // When user_change is missing it defaults to 1, which means a full login. Only another
            // value, such as 0, tries the cached token. Unparsable JSON also falls back to the
            // full login.
            int isChangeAccount = jsonObject.optInt("user_change", 1);
            if (isChangeAccount == 1) {
                loginThirdAccount(json);
            } else {
                checkTokenFirst(json);
            }
        } catch (Exception e) {
            e.printStackTrace();
            loginThirdAccount(json);
        }
    }

    private void checkTokenFirst(String json) {
        Log.i("LogUtils", this.getClass().getName() + " thirdCheckTokenFirst");
        // Both values are in seconds. handleLoginSuccess stores now plus expire, so a token saved
        // at 1000 with expire 7200 counts as valid up to 8200.
        Long tokenExpireTime = PrefsUtils.getLong(context, "third_token_expire_time");
        String token = PrefsUtils.getString(context, "third_token");

        long now = System.currentTimeMillis() / 1000;
        if (TextUtils.isEmpty(token) || now > tokenExpireTime) {
            loginThirdAccount(json);
            return;
        }
        AccessTokenRequest accessTokenRequest = new AccessTokenRequest();

        accessTokenRequest.setAccessToken(token);
        long timestamp = TimeUtils.currentUnixSeconds();
        accessTokenRequest.setEventTime(timestamp);

        // The signature is HMAC-SHA1, keyed with the app key, over the app id and the timestamp
        // joined as decimal text. For example, app id 12 and timestamp 345 sign "12345".
        String accessToken = String.valueOf(DeviceInfo.getAppId()) + String.valueOf(timestamp);
        String signature = CryptoUtils.hmacSha1(DeviceInfo.getAppKey(), accessToken);

        accessTokenRequest.setSignature(signature.trim());
        Request2 request = new Request2.RequestBuilder(ApiUrls.getOpenIdUrl)
                .addHeader("Authorization", "Bearer " + token)
                .setBody(JsonUtils2.getGson().toJson(accessTokenRequest))
                .setMethod(SdkConfig2.postMethod)
                .build();

        // Any failure of the token check falls back to a full login with the original payload, so
        // this path posts no failure event itself. Overriding onFailure is enough, because
        // onFailureWithCode forwards to it by default.
        HttpClient.getInstance(context).executePost(request, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                handleLoginSuccess(response);
            }

            @Override
            public void onFailure(String message, int code) {
                loginThirdAccount(json);
            }
        });
    }

    public void loginThirdAccount(final String json) {
        Log.d("LogUtils", "ThirdOAuthHandler--loginThirdAccount");
        // An empty payload returns without posting any event.
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            // extra_str_type 1 selects loginThirdNotCheck, which sends extra_str as a plain open
            // id instead of parsing it as an object.
            int extraStrType = jsonObject.optInt("extra_str_type", 0);
            // 直接调用另一登录接口，请求参数有所区别
            if (extraStrType == 1) {
                loginThirdNotCheck(json);
                return;
            }
            String requestData = "";
            int accountType = 0;
            // A failure while building the request (a missing extra_str or account_type, or an
            // extra_str that is not an object) is only printed. The request is still sent, with an
            // empty body and account type 0.
            try {
                PlatformLoginRequest platformLoginRequest = new PlatformLoginRequest();
                long timestamp = System.currentTimeMillis() / 1000;
                String accessToken = String.valueOf(DeviceInfo.getAppId()) + String.valueOf(timestamp);
                String signature = CryptoUtils.hmacSha1(DeviceInfo.getAppKey(), accessToken);

                JsonParser parser = new JsonParser();
                // extra_str must be a string holding a JSON object. It is embedded as an object,
                // not as text.
                JsonObject platformLoginInfo = parser.parse(jsonObject.getString("extra_str")).getAsJsonObject();
                platformLoginRequest.setPlatformLoginInfo(platformLoginInfo);
                platformLoginRequest.setSignature(signature);
                accountType = jsonObject.getInt("account_type");
                platformLoginRequest.setAccountType(accountType);
                platformLoginRequest.setEventTime(timestamp);
                requestData = JsonUtils2.getGson().toJson(platformLoginRequest);
                tokenStore.setAccountType(accountType);
            } catch (Exception e) {
                e.printStackTrace();
            }

            String url = ApiUrls.platformLoginUrl;
            // Account type 10002 uses thirdAccountLoginUrl, and every other type uses
            // platformLoginUrl.
            if (accountType == 10002) {
                url = ApiUrls.thirdAccountLoginUrl;
            }

            Request2 request = new Request2.RequestBuilder(url)
                    .setMethod(SdkConfig2.postMethod)
                    .setBody(requestData)
                    .build();

            new ApiResponse<>();

            HttpClient.getInstance(context).executePost(request, new HttpCallback() {
                @Override
                public void onSuccess(String response) {
                    LogUtils.i("ThirdOAuthHandler--loginThirdAccount onSuccess：");
                    handleLoginSuccess(response);
                }

                @Override
                public void onFailure(String message, int code) {
                    Log.e("LogUtils", "THIRD LOGIN FAIL：" + " code :" + code + ", msg ：" + message);
                    // The code is whatever HttpClient reported: the body's business code, the HTTP
                    // status, 2018 on timeout, or -1.
                    loginResult.setCode(code);
                    loginResult.setMessage(message);
                    EventBus2.getInstance().post(loginResult, "loginThird");
                }
            });
        } catch (JSONException e) {
            // A payload that is not valid JSON ends here, and no event is posted.
            e.printStackTrace();
        }
    }

    private void loginThirdNotCheck(final String json) {
        Log.d("LogUtils", "ThirdOAuthHandler--loginThirdNotCheck");
        if (TextUtils.isEmpty(json)) {
            return;
        }

        String requestData = "";
        int accountType = 0;
        try {
            JSONObject jsonObject = new JSONObject(json);
            PlatformLoginRequest platformLoginRequest = new PlatformLoginRequest();
            long timestamp = System.currentTimeMillis() / 1000;
            String accessToken = String.valueOf(DeviceInfo.getAppId()) + String.valueOf(timestamp);
            String signature = CryptoUtils.hmacSha1(DeviceInfo.getAppKey(), accessToken);

            // extra_str is sent as is, as the other open id.
            platformLoginRequest.setOtherOpenId(jsonObject.getString("extra_str"));
            platformLoginRequest.setSignature(signature);
            accountType = jsonObject.getInt("account_type");
            platformLoginRequest.setAccountType(accountType);
            platformLoginRequest.setEventTime(timestamp);
            requestData = JsonUtils2.getGson().toJson(platformLoginRequest);
            tokenStore.setAccountType(accountType);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This path always uses otherLoginUrl, whatever the account type.
        Request2 request = new Request2.RequestBuilder(ApiUrls.otherLoginUrl)
                .setMethod(SdkConfig2.postMethod)
                .setBody(requestData)
                .build();

        new ApiResponse<>();

        HttpClient.getInstance(context).executePost(request, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                LogUtils.i("ThirdOAuthHandler--loginThirdAccount onSuccess：");
                handleLoginSuccess(response);
            }

            @Override
            public void onFailure(String message, int code) {
                Log.e("LogUtils", "THIRD LOGIN FAIL：" + " code :" + code + ", msg ：" + message);
                loginResult.setCode(code);
                loginResult.setMessage(message);
                EventBus2.getInstance().post(loginResult, "loginThird");
            }
        });
    }

    private void handleLoginSuccess(String response) {
        try {
            JSONObject jSONObject = new JSONObject(response);
            // open_id and access_token must be at the top level of the response. If either is
            // missing, the catch posts code -1.
            String openId = jSONObject.getString("open_id");
            String accessToken = jSONObject.getString("access_token");
            tokenStore.setOpenId(openId);
            tokenStore.setToken(accessToken);
            tokenStore.setJkExtInfo(response);
            // 缓存第三方登录的token，用于校验
            Long expire = jSONObject.optLong("expire", 0);
            Long tokenExpireTime = System.currentTimeMillis() / 1000 + expire;
            PrefsUtils.putLong(context, "third_token_expire_time", tokenExpireTime);
            PrefsUtils.putString(context, "third_token", accessToken);


            // Code 0 with the raw response as the message, so subscribers read the full body from
            // getMessage.
            loginResult.setCode(0);
            loginResult.setMessage(response);
            EventBus2.getInstance().post(loginResult, "loginThird");

            OAuthManager authManager = OAuthManager.getInstance(context);
            // The account is saved under "THIRD" with the type from tokenStore. The name, password
            // and other fields are left blank.
            authManager.saveAccount("THIRD", tokenStore.getAccountType(), "", "",
                    accessToken, openId, "", "", "");
        } catch (JSONException e) {
            e.printStackTrace();
            // When parsing fails, the event carries code -1 and the parser's message.
            loginResult.setCode(-1);
            loginResult.setMessage(e.getMessage());
            EventBus2.getInstance().post(loginResult, "loginThird");
        }
    }
}
