package cn.dm.android;

import android.content.Context;

import cn.dm.android.listener.CheckPointListener;
import cn.dm.android.model.ErrorInfo;
import cn.dm.android.model.Point;

/**
 * Stand-in for the Domob offer wall. The ad service is not rebuilt: the wall shows no offers, so no
 * point is ever earned; checking and consuming points answer from that balance.
 */
public class DMOfferWall {
    private static DMOfferWall instance;
    private int earned;
    private int consumed;

    public static DMOfferWall getInstance(Context context) {
        if (instance == null) {
            instance = new DMOfferWall();
        }
        return instance;
    }

    public static void init(Context context, String publisherId) {
    }

    public void showOfferWall(Context context) {
    }

    public void checkPoints(CheckPointListener listener) {
        Point point = new Point();
        point.point = earned;
        point.consumed = consumed;
        listener.onResponse(point);
    }

    public void consumePoints(int amount, CheckPointListener listener) {
        if (amount < 0 || amount > earned - consumed) {
            listener.onError(new ErrorInfo("not enough points"));
            return;
        }
        consumed += amount;
        Point point = new Point();
        point.point = earned;
        point.consumed = consumed;
        point.status = Point.Status.consume_success;
        listener.onResponse(point);
    }
}
