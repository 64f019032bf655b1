package com.bradedex.track.Listener;

/**
 * 服务端推送接口
 *
 */
public interface ServicePushListener {
    /*** serverPush 收到推送数据回调
     * @param pushData 返回格式为json的string数据
     * 解析示例：
     *  <pre>
     *       try {
     *                 JSONObject object = new JSONObject(pushData);
     *                 // 参阅协议文档所描述的字段
     *             } catch (JSONException e) {
     *                 e.printStackTrace();
     *              }
     *   </pre>
     *   */
    void onMessaging(String pushData);

    /*** serverPush 点击通知栏推送
     * @param pushData 返回格式为json的string数据 ,数据示例：{"notifycationData":{"title":"推送标题",content:"推送内容"} ,"appData": {"value1": "test","value2": "666"}}
     * <pre>
     *       try {
     *                 JSONObject object = new JSONObject(pushData);
     *                 // 触发推送的通知内容
     *                 JSONObject notifycationData = new JSONObject(object.optString("notifycationData"));
     *                 // 通知栏点击时在notifycationData中的点击参数字段里透传的参数集合
     *                 JSONObject appData = new JSONObject(object.optString("appData"));
     *             } catch (JSONException e) {
     *                 e.printStackTrace();
     *              }
     *   </pre>
     * */
    void onClickNotification(String pushData);
}
