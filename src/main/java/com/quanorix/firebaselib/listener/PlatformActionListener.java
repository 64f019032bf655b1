package com.quanorix.firebaselib.listener;

import com.quanorix.firebaselib.data.bean.Platform;
import com.quanorix.firebaselib.exception.LoginException;

/**
 * 登录行为回调
 */
public interface PlatformActionListener {

    /**
     * 完成
     */
    void OnComplete(Platform platform);

    /**
     * 取消
     */
    void onCancel(Platform platform);

    /**
     * 错误
     */
    void onError(Platform platform, LoginException e);

}
