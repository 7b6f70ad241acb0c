package cn.guomob.android.intwal;

import android.content.Context;

/**
 * Stand-in for the Guomob offer wall. The ad service is not rebuilt: the wall has no offers, so
 * showing it reports a failed request to the application's ReqCallBack.
 */
public class OpenIntegralWall {
    private static OpenIntegralWall instance;

    public static void init(Context context) {
        instance = new OpenIntegralWall();
    }

    public static OpenIntegralWall getInstance() {
        return instance;
    }

    public void show(String userId) {
        if (GuomobApplication.callBack != null) {
            GuomobApplication.callBack.onFail();
        }
    }

    public void onUnbind() {
    }
}
