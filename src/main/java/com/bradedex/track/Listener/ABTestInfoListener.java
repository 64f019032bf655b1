package com.bradedex.track.Listener;

/**
 * 获取AB测试数据回调接口
 *
 */
public interface ABTestInfoListener {
    /***
     * 回调获取AB测试数据
     * @param abTestInfo 返回格式为json的string数据
     * 解析示例：
     *  <pre>
     *        try {
     *                  JSONObject jsonInfo = new JSONObject(abTestInfo);
     *                  JSONArray testIdList = jsonInfo.optJSONArray("testId");
     *                  for (int i = 0; i < testIdList.length(); i++) {
     *                      long testId = testIdList.optLong(i);
     *                  }
     *                  JSONArray groupIdList = jsonInfo.optJSONArray("groupId");
     *                  for (int i = 0; i < groupIdList.length(); i++) {
     *                      long groupId = groupIdList.optLong(i);
     *                  }
     *
     *             } catch (JSONException e) {
     *                   e.printStackTrace();
     *              }
     *  </pre>
     */
    void callback(String abTestInfo);
}
