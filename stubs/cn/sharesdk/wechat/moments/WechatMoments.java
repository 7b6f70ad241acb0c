package cn.sharesdk.wechat.moments;

/**
 * Stand-in for ShareSDK's WechatMoments platform: its name, as a share's target and in the share's result.
 */
public class WechatMoments {
    public static final String NAME = "WechatMoments";
}
