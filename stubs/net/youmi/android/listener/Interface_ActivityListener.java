package net.youmi.android.listener;

import android.content.Context;

/**
 * Stand-in for the Youmi SDK's Interface_ActivityListener: told when the SDK's screen closes.
 */
public interface Interface_ActivityListener {
    void onActivityDestroy(Context context);
}
