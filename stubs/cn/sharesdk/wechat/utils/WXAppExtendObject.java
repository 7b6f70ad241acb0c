package cn.sharesdk.wechat.utils;

/**
 * Stand-in for ShareSDK's WeChat WXAppExtendObject: the app's own data carried in a WeChat message.
 */
public class WXAppExtendObject implements WXMediaMessage.IMediaObject {
    public String extInfo;
}
