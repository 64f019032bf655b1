package com.quanorix;

/**
 * 初始化
 */
public class Initialization {
    /**
     * 设置登录监听
     */
    public static void setLoginListener(com.quanorix.LoginListener loginListener) {
        // Forwards to com.evlato.sdk.Initialization; the listener is handed over as given, with no
        // null check here.
        com.evlato.sdk.Initialization.setLoginListener(loginListener);
    }
}
