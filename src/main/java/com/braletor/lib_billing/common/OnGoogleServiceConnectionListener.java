package com.braletor.lib_billing.common;

public interface OnGoogleServiceConnectionListener {

    /**
     * 谷歌服务连接结果回调
     * @param code    结果码
     * @param message 结果描述
     */
    void onCallBack(int code, String message);
}
