package cn.sharesdk.wechat.utils;

/**
 * Stand-in for ShareSDK's WeChat WXMediaMessage: a message from the WeChat client and its object.
 */
public class WXMediaMessage {
    public IMediaObject mediaObject;

    public interface IMediaObject {
    }
}
