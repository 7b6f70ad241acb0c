/*
 * Binds the points feature to a host Activity through static state. registerWithPoints configures
 * ProxyConfig, registers a PointReceiver for the pointReceive action, and may raise the stored
 * total. unregister, setInterceptor, reducePoints and startJfqActivity later rely on the saved
 * context, activity and receiver, so register must run first. All point reads and writes go
 * through the PointStorage singleton.
 */
package com.welrira.xiaomainet.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.welrira.xiaomainet.JFQActivity;
import com.welrira.xiaomainet.util.ProxyConfig;

public class PointManager {

    /**
     * Non-null only between a successful registration and unregister, so a second unregister does
     * nothing.
     */
    private static PointReceiver receiver;
    private static Context context;
    private static Activity activity;

    public static void unregister() {
        if (receiver != null) {
            activity.unregisterReceiver(receiver);
            logInfo("unregister broadcast receiver about point");
            receiver = null;
            context = null;
        }
    }

    public static void register(final Context context) {
        registerWithPoints(context, 0);
    }

    public static void registerWithPoints(final Context context, final int fixedPoints) {
        PointManager.context = context;
        ProxyConfig.configure(context);
        // The context must be an Activity; otherwise this cast throws ClassCastException after
        // ProxyConfig is already configured and before any receiver is registered.
        activity = (Activity) context;
        // Read before registration so the floor check below compares against the total as it stood
        // on entry.
        final int savedPoints = PointStorage.getInstance(context).getPoints();
        try {
            final String packName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo.packageName;
            receiver = new PointReceiver(PointStorage.getInstance(context), packName);
            final IntentFilter filter = new IntentFilter();
            filter.addAction("pointReceive");
            context.registerReceiver(receiver, filter);
            logInfo("register broadcast receiver about point");
        } catch (Exception e) {
            // A registration failure is only logged, and the minimum-points step below still runs.
            logInfo("register broadcast receiver about point occur error,because it was originally registered here or other case");
        }
        // Raises the total to a floor but never lowers it: saved 30 with fixedPoints 50 stores 50,
        // and with fixedPoints 20 it stays 30. The write still passes through any interceptor.
        if (fixedPoints > savedPoints) {
            PointStorage.getInstance(context).updatePoints(fixedPoints);
        }
    }

    /**
     * Uses the context saved at registration, and the storage singleton keeps whichever context
     * first created it.
     */
    public static void setInterceptor(final PointInterceptor pointInterceptor) {
        PointStorage.getInstance(context).setInterceptor(pointInterceptor);
    }

    private static void logInfo(final String info) {
        Log.i("JFQ_JS_" + PointManager.class.getSimpleName(), info);
    }

    public static boolean reducePoints(final int value) {
        return PointStorage.getInstance(context).reducePoints(value);
    }

    public static void startJfqActivity(final Context context) {
        boolean inited = true;
        // A null static context means register never ran or unregister cleared it; then only an
        // error is logged and no activity starts.
        if (PointManager.context == null) {
            inited = false;
            Log.e("JFQ_JS_", "请先调用JFQManager的init方法进行初始化");
        }

        if (inited) {
            final Intent intent = new Intent();
            intent.setClass(context, JFQActivity.class);
            context.startActivity(intent);
        }
    }
}
