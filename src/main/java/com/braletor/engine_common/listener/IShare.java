/*
 * A share service: init with a Context, then showShare with an int platform, text and URL fields,
 * and an IShareCallback.
 */
package com.braletor.engine_common.listener;

import android.content.Context;

public interface IShare {
    void init(Context context);

    void showShare(final Context context, int platform, String title, String titleUrl, String text, String imagePath,
            String imageUrl, String url, String siteUrl, IShareCallback shareCallback);
}
