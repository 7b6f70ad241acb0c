/*
 * Runnable that blocks its thread for five seconds and then requests the ad wall's point balance
 * for the activity; an interrupt during the wait skips the request.
 */
package com.alvera.partner.activity;

import net.midi.wall.sdk.AdWall;

class PointsFetchTask implements Runnable {
    final SDKActivity activity;

    PointsFetchTask(SDKActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(5000);
            AdWall.getPoints(activity);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
