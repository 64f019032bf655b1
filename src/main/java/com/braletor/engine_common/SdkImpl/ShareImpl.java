/*
 * Gates sharing behind the "open_share" config value and, when it is enabled, forwards setup and
 * share requests to ShareSDKUtils. A lazily created singleton reads the flag once in its
 * constructor, and init and showShare both return early unless the parsed flag equals 0. Share
 * results come back through a ShareCallback adapter that relays each event to the caller's
 * IShareCallback.
 */
package com.braletor.engine_common.SdkImpl;

import android.content.Context;

import com.braletor.engine_common.listener.IShare;
import com.braletor.engine_common.listener.IShareCallback;
import com.braletor.engine_common.utils.LogUtils;
import com.braletor.engine_common.utils.SdkConfig;
import com.braletor.sharesdk.ShareCallback;
import com.braletor.sharesdk.ShareSDKUtils;

/**
 * Description : 分享管理类
 */
public class ShareImpl implements IShare {

    /**
     * The parsed config value that enables sharing; any other value, including the default -1,
     * makes every call return without doing anything.
     */
    private static final int OPEN_SHARE = 0;
    private static ShareImpl shareSDK;

    private int openShare = -1;

    private ShareImpl() {
        // A missing or non-numeric value makes parseInt throw NumberFormatException
        // (parseInt(null) does too), which leaves openShare at -1. So "0" enables sharing, while
        // "1", "abc" or no key at all disable it.
        try {
            openShare = Integer.parseInt(SdkConfig.getInstance().getKey("open_share"));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        LogUtils.d("ShareImpl--openShare : " + openShare);
    }

    /**
     * 获取Share单例对象
     *
     * @return Share单例对象
     */
    public static ShareImpl getInstance() {
        // Double-checked creation: the outer test skips locking once the instance exists, and the
        // inner test stops two threads that both saw null from each building an instance.
        if (shareSDK == null) {
            synchronized (MapImpl.class) {
                if (shareSDK == null) {
                    shareSDK = new ShareImpl();
                }
            }
        }
        return shareSDK;
    }

    /**
     * 初始化接口
     *
     * @param activity activity
     */
    @Override
    public void init(Context activity) {
        // While disabled, ShareSDKUtils is never initialised, so later share calls, which are
        // gated the same way, never reach it either.
        if (openShare != OPEN_SHARE) {
            return;
        }
        ShareSDKUtils.init(activity);
    }

    /**
     * 分享
     *
     * @param activity    activity
     * @param platform    分享渠道
     * @param title       分享标题
     * @param titleUrl    分享链接
     * @param text        分享文字
     * @param imageUrl    分享链接图片
     * @param imgPath     本地图片路径
     * @param site        分享描述
     * @param siteUrl     分享的描述链接
     * @param iShareCallback 分享状态回调
     */
    @Override
    public void showShare(Context activity, int platform, String title,
                          String titleUrl, String text, String imageUrl,
                          String imgPath, String site, String siteUrl,
                          final IShareCallback iShareCallback) {
        // When disabled, none of iShareCallback's methods is ever invoked, so a caller waiting on
        // the result hears nothing.
        if (openShare != OPEN_SHARE) {
            return;
        }
        ShareSDKUtils.showShare(activity, platform, title, titleUrl, text, imageUrl, imgPath, site, siteUrl, new ShareCallback() {

            @Override
            public void onSuccess() {
                // Each relay checks for null, so callers may pass a null callback when they do not
                // need the outcome.
                if (iShareCallback != null) {
                    iShareCallback.onSuccess();
                }
            }

            @Override
            public void onFail() {
                if (iShareCallback != null) {
                    iShareCallback.onFail();
                }
            }

            @Override
            public void onCancel() {
                if (iShareCallback != null) {
                    iShareCallback.onCancel();
                }
            }

            @Override
            public void onSuccess(int platform) {
                if (iShareCallback != null) {
                    iShareCallback.onSuccess(platform);
                }
            }

            @Override
            public void onCancel(int platform) {
                if (iShareCallback != null) {
                    iShareCallback.onCancel(platform);
                }
            }
        });
    }
}
