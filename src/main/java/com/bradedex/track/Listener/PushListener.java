package com.bradedex.track.Listener;

/**
 * Push服务回调接口
 *
 */
public interface PushListener {
    /***
     * 推送服务注册成功
     *
     * @param pushToken 推送服务token
     */
    void onRegisterSuccess(String pushToken);

    /**
     * 推送服务注册失败
     *
     * @param message 错误信息
     */
    void onRegisterFail(String message);

    /**
     * 推送服务消息推送回调
     *
     * @param messageStr 返回格式为json的string数据 , json格式内容：{"body":"推送内容","ext":{"action": "1"}}
     *       解析示例：
     *    <pre>
     *       try {
     *                 String body = null;
     *                 JSONObject extJson = null;
     *                 JSONObject object = new JSONObject(messageStr);
     *                 body = object.optString("body");
     *                 JSONObject jsonObject = new JSONObject(object.optString("ext"));
     *                 extJson = new JSONObject(object.optString("ext"));
     *
     *             } catch (JSONException e) {
     *                 e.printStackTrace();
     *             }
     *       </pre>
     */
    void onMessage(String messageStr);
}
