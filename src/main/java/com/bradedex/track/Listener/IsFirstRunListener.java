package com.bradedex.track.Listener;

/**
 * 获取是否首次启动App回调接口
 *
 */
public interface IsFirstRunListener {
    /***
     * 回调获取是否首次启动App
     * @param isFirstRun true:是首次启动
     */
    void onFirstRunNotify(boolean isFirstRun);
}
