package cn.sharesdk.onekeyshare;

/**
 * Stand-in for ShareSDK onekeyshare's ShareContentCustomizeDemo, the per-platform content hook the
 * app hands to every share. It changes nothing.
 */
public class ShareContentCustomizeDemo {
}
