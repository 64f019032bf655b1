// Stand-in for the ad mediation module (outside code over ad networks, not served here). No ad
// network is reached: a fetch marks the ad position loaded and answers loadSuccess; a show of a
// loaded position answers showSuccess, then (reward ads) showComplete, then adClosed; a show of a
// position that was not fetched answers showFail. Each answer carries ad_type, adPositionId,
// ad_view_config and is_complete, the keys the engine reads.
package com.braletor.ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AdManager {
    private static final String TAG = "AdManager";
    private static final String BANNER = "banner";
    private static final String INTER = "interstitial";
    private static final String REWARD = "reward";
    private static final String NATIVE = "native";
    private static final String DEFAULT_ID = "default";

    private final String channelId;
    private BradedexAdListener listener;
    private final Set<String> loaded = new HashSet<>();
    private final Set<String> showing = new HashSet<>();

    public AdManager(Context context) {
        this(context, null, 0, 0, null);
    }

    public AdManager(Context context, String channelId, int maxRetryCount, int retryTime, AdConfigLoadListener listener) {
        this.channelId = channelId;
        Log.i(TAG, "config channel=" + channelId + " retry=" + maxRetryCount + "/" + retryTime);
        if (listener != null) {
            listener.onSuccess("{\"channel_id\":\"" + channelId + "\"}");
        }
    }

    public void setUpAdProviders(Activity activity) {
        Log.i(TAG, "setUpAdProviders " + activity.getClass().getName());
    }

    public void setAdListener(BradedexAdListener listener) {
        this.listener = listener;
    }

    public boolean isOpeningAd(String adId) {
        for (String key : showing) {
            if (key.endsWith("/" + adId)) {
                return true;
            }
        }
        return false;
    }

    public void fetchBanner() { fetch(BANNER, DEFAULT_ID); }

    public void fetchBanner(String adId) { fetch(BANNER, adId); }

    public void fetchBanner(String channelId, String adId) { fetch(BANNER, adId); }

    public void fetchBanner(String adId, String channelId, int fetchInterval, int retryTimes) { fetch(BANNER, adId); }

    public void isShowBannerAd(boolean isShow) { isShowBannerAd(DEFAULT_ID, isShow); }

    public void isShowBannerAd(String adId, boolean isShow) {
        if (!isShow && showing.remove(BANNER + "/" + adId)) {
            answer("adClosed", BANNER, adId, false);
        }
    }

    public void showBanner(Activity activity, int gravity) { show(BANNER, DEFAULT_ID); }

    public void showBanner(Activity activity, int gravity, String adId) { show(BANNER, adId); }

    public void showBanner(Activity activity, int x, int y) { show(BANNER, DEFAULT_ID); }

    public void showBanner(Activity activity, int x, int y, String adId) { show(BANNER, adId); }

    public void fetchInter() { fetch(INTER, DEFAULT_ID); }

    public void fetchInter(String adId) { fetch(INTER, adId); }

    public void fetchInter(String channelId, String adId) { fetch(INTER, adId); }

    public void fetchInterAd(String adId, String channelId, String adSceneId) { fetch(INTER, adId); }

    public void showInter() { show(INTER, DEFAULT_ID); }

    public void showInter(String adId) { show(INTER, adId); }

    public void showInterAd(String adId, String channelId) { show(INTER, adId); }

    public void fetchReward() { fetch(REWARD, DEFAULT_ID); }

    public void fetchReward(String adId) { fetch(REWARD, adId); }

    public void fetchReward(String channelId, String adId) { fetch(REWARD, adId); }

    public void showReward() { show(REWARD, DEFAULT_ID); }

    public void showReward(String adId) { show(REWARD, adId); }

    public void fetchNativeAd(String channelId, String adId, String adSceneId) { fetch(NATIVE, adId); }

    public void showNativeAd(Activity activity, String channelId, String adId, String adSceneId) { show(NATIVE, adId); }

    public void isShowNativeAd(boolean isShow, String channelId) {
        Log.i(TAG, "isShowNativeAd " + isShow + " " + channelId);
    }

    public void recycle() {
        loaded.clear();
        showing.clear();
    }

    private void fetch(String type, String adId) {
        loaded.add(type + "/" + adId);
        answer("loadSuccess", type, adId, false);
    }

    private void show(String type, String adId) {
        String key = type + "/" + adId;
        if (!loaded.remove(key)) {
            answer("showFail", type, adId, false);
            return;
        }
        showing.add(key);
        answer("showSuccess", type, adId, false);
        if (BANNER.equals(type)) {
            return; // a banner stays until hidden
        }
        boolean complete = REWARD.equals(type);
        if (complete) {
            answer("showComplete", type, adId, true);
        }
        showing.remove(key);
        answer("adClosed", type, adId, complete);
    }

    private void answer(String event, String type, String adId, boolean complete) {
        Log.i(TAG, event + " " + type + " " + adId);
        if (listener == null) {
            return;
        }
        Map<Object, Object> map = new HashMap<>();
        map.put("ad_type", type);
        map.put("adPositionId", adId);
        map.put("ad_view_config", "{\"channel_id\":\"" + channelId + "\"}");
        map.put("is_complete", String.valueOf(complete));
        switch (event) {
            case "loadSuccess": listener.loadSuccess(map); break;
            case "showSuccess": listener.showSuccess(map); break;
            case "showFail": listener.showFail(map); break;
            case "showComplete": listener.showComplete(map); break;
            default: listener.adClosed(map); break;
        }
    }
}
