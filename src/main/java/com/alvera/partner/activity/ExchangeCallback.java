/*
 * HTTP callback for an exchange request. A success reply is cast to String, logged and passed to
 * the base callback; a failure is passed to the base callback first and then printed to standard
 * output.
 */
package com.alvera.partner.activity;

import android.app.Activity;

import com.alvera.partner.http.HttpCallback;
import com.alvera.partner.utils.AppHelper;

class ExchangeCallback extends HttpCallback {
    final Activity activity;

    ExchangeCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object t) {
        onUploaded((String) t);
    }

    public void onUploaded(String content) {
        AppHelper.log("exchange success");
        super.onSuccess(content);
    }

    @Override
    public void onFailure(Throwable error, int errorNo, String strMsg) {
        super.onFailure(error, errorNo, strMsg);
        System.out.println("---->" + strMsg);
    }
}
