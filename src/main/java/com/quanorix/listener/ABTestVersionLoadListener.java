/*
 * Callback whose single method receives the AB test version as a string.
 */
package com.quanorix.listener;

/**
 * AB测试版本查询结果回调
 */
public interface ABTestVersionLoadListener {
    void getABTestVersionCallBack(String abTestVersion);
}
