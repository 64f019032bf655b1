// Stand-in for the share SDK's WeChat message (outside code, not served here).
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {
    public String description;
    public Object mediaObject;
}
