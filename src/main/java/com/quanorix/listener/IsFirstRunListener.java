/*
 * Callback whose single method receives whether this is the first run.
 */
package com.quanorix.listener;

/**
 * 是否首次运行(首次登录)的通知
 */
public interface IsFirstRunListener {
    void onFirstRunNotify(boolean isFirstRun);
}
