package cn.sharesdk.renren;

/**
 * Stand-in for ShareSDK's Renren platform: its name, as a share's target and in the share's result.
 */
public class Renren {
    public static final String NAME = "Renren";
}
