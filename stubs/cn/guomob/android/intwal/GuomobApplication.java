package cn.guomob.android.intwal;

import android.app.Application;

/**
 * Stand-in for the Guomob offer-wall SDK's GuomobApplication: an Application that asks its subclass
 * for the callback the wall reports to.
 */
public abstract class GuomobApplication extends Application {
    static ReqCallBack callBack;

    public abstract ReqCallBack getReqCallBack();

    @Override
    public void onCreate() {
        super.onCreate();
        callBack = getReqCallBack();
    }
}
