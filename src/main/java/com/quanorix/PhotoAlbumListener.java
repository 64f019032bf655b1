package com.quanorix;

/**
 * 相册选图回调
 */
public interface PhotoAlbumListener {
    /**
     * @param path 所选图片的本地路径
     */
    void onSuccess(String path);

    /**
     * @param msg 失败原因
     */
    void onFail(String msg);
}
