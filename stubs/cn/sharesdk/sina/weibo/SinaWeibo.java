package cn.sharesdk.sina.weibo;

/**
 * Stand-in for ShareSDK's SinaWeibo platform: its name, as a share's target and in the share's result.
 */
public class SinaWeibo {
    public static final String NAME = "SinaWeibo";
}
