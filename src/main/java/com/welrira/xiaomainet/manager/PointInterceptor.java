/*
 * Hooks that PointStorage checks before each change; returning true skips the stored update.
 */
package com.welrira.xiaomainet.manager;

public interface PointInterceptor {
    boolean interceptAdd(int value);

    boolean interceptReduce(int value);

    boolean interceptUpdate(int value);
}
