package com.bradedex.track.Listener;

/**
 * Reports the ad configuration load: a JSON string on success, or a message on failure.
 */
public interface AdConfigLoadListener {
    /***
     * 广告配置信息加载成功
     * @param adConfig 返回格式为json的string数据
     * 解析示例：
     *  <pre>
     *        try {
     *                 JSONObject dataJson = new JSONObject(adConfig);
     *                 // 广告位
     *                  JSONArray adSlotArray = dataJson.optJSONArray("adSlotData");
     *                 // sdk特性
     *                 JSONObject sdkFeatureJson = dataJson.optJSONObject("sdkFeatureData");
     *                 // sdk配置
     *                 JSONArray sdkConfigArray = dataJson.optJSONArray("sdkConfigData");
     *                 // sdk渠道
     *                 JSONArray sdkChannels = dataJson.optJSONArray("sdkChannels");
     *             } catch (JSONException e) {
     *                e.printStackTrace();
     *             }
     *  </pre>
     */
    void onSuccess(String adConfig);

    // 广告配置加载失败
    void onFail(String msg);
}
