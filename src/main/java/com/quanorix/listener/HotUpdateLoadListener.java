/*
 * Callback whose single method receives the hot update config as JSON text.
 */
package com.quanorix.listener;

/**
 * 热更新配置查询结果回调
 */
public interface HotUpdateLoadListener {
    void getHotUpdateConfigCallBack(String cfgJsonString);
}
