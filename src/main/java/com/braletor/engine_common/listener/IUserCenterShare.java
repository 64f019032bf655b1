/*
 * A share service: shareInit with an Activity, then void Facebook, Twitter and Google share calls,
 * plus setOnShareListener for an IShareListener.
 */
package com.braletor.engine_common.listener;

import android.app.Activity;

public interface IUserCenterShare {
    void shareInit(Activity activity);
    void facebookShare(String url);
    void facebookShare(String content, String bitmapPath);
    void twitterShare(String content, String abbreviated, String url);
    void googleShare(String content, String path, String fileName);  //path缓存图片的路径  fileName缓存文件名
    void unregisterBroadrecevicer();

    void setOnShareListener(IShareListener shareListener);



}
