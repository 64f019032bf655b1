// Stand-in for the share SDK's WeChat app-extend payload (outside code, not served here).
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject {
    public String extInfo;
}
