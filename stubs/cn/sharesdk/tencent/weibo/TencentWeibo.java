package cn.sharesdk.tencent.weibo;

/**
 * Stand-in for ShareSDK's TencentWeibo platform: its name, as a share's target and in the share's result.
 */
public class TencentWeibo {
    public static final String NAME = "TencentWeibo";
}
