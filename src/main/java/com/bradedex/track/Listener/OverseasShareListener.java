package com.bradedex.track.Listener;

/**
 * @Description: 海外分享回调
 */
public interface OverseasShareListener{
    /**
     * 分享成功
     */
    void onSuccess();
    /**
     * 点击取消
     */
    void onCancel();
    /**
     * 分享失败
     */
    void onError();

}
