package com.quanorix;

/**
 * SDK加载结果回调
 */
public interface LoaderListener {
    /**
     * SDK加载成功
     */
    void onLoadSuccess();

    /**
     * SDK加载失败
     */
    void onLoadFail();
}
