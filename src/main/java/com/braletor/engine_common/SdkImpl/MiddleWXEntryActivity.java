/*
 * Receives WechatHandlerActivity callbacks for a launch request or a show request. A non-null
 * launch request starts the app's own launch Activity. A show request only logs the extInfo of a
 * WXAppExtendObject payload; other payload types are ignored.
 */
package com.braletor.engine_common.SdkImpl;

import android.content.Intent;
import android.util.Log;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

public class MiddleWXEntryActivity extends WechatHandlerActivity {
    @Override

    public void onGetMessageFromWXReq(WXMediaMessage msg)//微信启动APP的时候传递过来的参数
    {
        if (null != msg) {
            Log.d("LogUtils", "MiddleWXEntryActivity-----onGetMessageFromWXReq: " + msg.description);
            //在回调handler进入app之后 创建project的应用首页
            Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            startActivity(intent);
        }

    }

    @Override
    public void onShowMessageFromWXReq(WXMediaMessage msg)//微信挑战app时的总传的参数
    {
        if (msg != null && msg.mediaObject != null
                && (msg.mediaObject instanceof WXAppExtendObject)) {
            WXAppExtendObject obj = (WXAppExtendObject) msg.mediaObject;
            Log.d("LogUtils", "MiddleWXEntryActivity-----onShowMessageFromWXReq: " + obj.extInfo);
        }
    }
}
