/*
 * Turns pointReceive broadcasts into point changes. It filters by target package, reads a type
 * name and an int amount from the extras, and dispatches to the matching PointStorage operation.
 */
package com.welrira.xiaomainet.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public final class PointReceiver extends BroadcastReceiver {

    private PointStorage storage;
    private String packageName;

    public PointReceiver(final PointStorage storage, final String packageName) {
        this.storage = storage;
        this.packageName = packageName;
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        final String packName = intent.getPackage();
        // Only intents aimed at the host package are handled; an intent with no package set has a
        // null getPackage and is ignored.
        if (packageName.equals(packName)) {
            try {
                final Bundle bundle = intent.getExtras();
                // A missing or unknown type makes valueOf throw, and missing extras throw on the
                // bundle; the catch below logs these and no points change. A missing pointvalue
                // reads as 0.
                final String strType = bundle.getString("type");
                final int point = bundle.getInt("pointvalue");
                String dataMsg = "in onReceive method,type is:" + strType
                        + ",value is:" + point;
                Log.i("JFQ_JS_" + getClass().getSimpleName(), dataMsg);
                final PointOperation operation = PointOperation.valueOf(strType);
                // Storage results, including an interceptor's veto, are not reported back to the
                // sender.
                switch (operation) {
                    case add:
                        storage.addPoints(point);
                        break;
                    case update:
                        storage.updatePoints(point);
                        break;
                    case reduce:
                        storage.reducePoints(point);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
