package cn.sharesdk.framework;

/**
 * Stand-in for ShareSDK's Platform: the share target named in a share's result.
 */
public class Platform {
    private final String name;

    public Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
