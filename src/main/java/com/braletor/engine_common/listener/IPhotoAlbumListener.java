/*
 * Reports a file path on success, or error text on failure.
 */
package com.braletor.engine_common.listener;

public interface IPhotoAlbumListener {
    void onSuccess(String filePath);
    void onFail(String error);
}
