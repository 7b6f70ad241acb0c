/*
 * Request callback held by the application object. A successful result is only written to the
 * error log, and a failure does nothing.
 */
package com.alvera.partner.activity;

import android.util.Log;

import cn.guomob.android.intwal.ReqCallBack;

class CrashAppRequestCallback implements ReqCallBack {
    final CrashApplication application;


    CrashAppRequestCallback(CrashApplication application) {
        this.application = application;
    }

    @Override
    public void onSuccess(String result) {
        Log.e("", "result=" + result);

    }


    @Override
    public void onFail() {
    }
}
