package com.bradedex.track.Listener;

/**
 * SDK实名认证结果回调接口
 */
public interface StartVerificationListener {
    /**
     * 获取实名认证结果
     *
     * @param resultCode 200是认证完成，501是这次登录需要验证，502是跳过验证 500是用户放弃认证
     */
    void onStartVerificationResult(String resultCode);
}
