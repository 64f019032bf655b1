package com.bradedex.track.Listener;

/**
 * SDK实名认证信息返回接口
 */
public interface VerificationInfoListener {
    /**
     * 获取实名认证结果
     *
     * @param result 结果数据 返回code： 200 成功，500 失败
     */
    void onVerificationResult(String result);
}
