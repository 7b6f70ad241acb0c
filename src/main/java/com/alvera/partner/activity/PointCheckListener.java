/*
 * Stores the unspent balance on the activity, computed as point minus consumed, so 120 earned and
 * 20 consumed gives 100. It then asks the offer wall to consume that same amount, with the
 * activity as listener; errors are ignored.
 */
package com.alvera.partner.activity;

import cn.dm.android.DMOfferWall;
import cn.dm.android.listener.CheckPointListener;
import cn.dm.android.model.ErrorInfo;
import cn.dm.android.model.Point;

class PointCheckListener implements CheckPointListener {
    final SDKActivity activity;

    PointCheckListener(SDKActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(ErrorInfo errorCode) {
    }

    @Override
    public void onResponse(Point point) {
        activity.pendingPoints = point.point - point.consumed;
        DMOfferWall.getInstance(activity).consumePoints(
                point.point - point.consumed, activity);
    }
}
