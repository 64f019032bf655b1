// Stand-in for the share module over the domestic share SDK (outside code, not served here). No
// share platform is reached: a share is logged and answers success for its platform.
package com.braletor.sharesdk;

import android.content.Context;
import android.util.Log;

public class ShareSDKUtils {
    private static final String TAG = "ShareSDKUtils";

    public static void init(Context context) {
        Log.i(TAG, "init");
    }

    public static void showShare(Context context, int platform, String title, String titleUrl, String text, String imageUrl,
                                 String imgPath, String site, String siteUrl, ShareCallback callback) {
        Log.i(TAG, "share platform=" + platform + " title=" + title + " url=" + titleUrl);
        if (callback != null) {
            callback.onSuccess(platform);
        }
    }
}
