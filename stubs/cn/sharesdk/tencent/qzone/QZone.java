package cn.sharesdk.tencent.qzone;

/**
 * Stand-in for ShareSDK's QZone platform: its name, as a share's target and in the share's result.
 */
public class QZone {
    public static final String NAME = "QZone";
}
