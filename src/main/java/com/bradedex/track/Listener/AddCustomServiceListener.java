package com.bradedex.track.Listener;

/***
 * 客服初始化结果回调接口
 *
 */
public interface AddCustomServiceListener {
    /***
     * 成功回调
     * @param listenerType 类型，参考 CustomServiceListenerType 类
     * @param data         返回的数据
     */
    void onSuccess(int listenerType, String data);

    /**
     * 失败回调
     *
     * @param listenerType 类型，参考 CustomServiceListenerType 类
     * @param msg          回调数据
     */
    void onFail(int listenerType, String msg);
}
