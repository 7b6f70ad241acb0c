/*
 * Handler whose message code is the number of ad-wall points to spend. Every message spends that
 * amount, and only a positive amount is reported as income under miidi: 30 spends and reports
 * "30", while 0 spends 0 and reports nothing.
 */
package com.alvera.partner.activity;

import android.os.Handler;
import android.os.Message;

import net.midi.wall.sdk.AdWall;

class SpendPointsHandler extends Handler {
    final SDKActivity activity;

    SpendPointsHandler(SDKActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        int spendAmount = msg.what;
        AdWall.spendPoints(spendAmount, activity);
        if (spendAmount > 0) {
            activity.reportIncome("miidi", String.valueOf(spendAmount));
        }
    }
}
