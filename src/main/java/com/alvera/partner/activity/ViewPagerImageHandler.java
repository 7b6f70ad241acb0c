/*
 * Handler that puts a loaded bitmap into the pager view whose tag equals the message code, boxed
 * as an Integer. The view is found through the adapter's activity, and a page not currently in the
 * pager is skipped.
 */
package com.alvera.partner.activity;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

class ViewPagerImageHandler extends Handler {
    final ViewPagerImgActivity.ImagePagerAdapter parent;

    ViewPagerImageHandler(ViewPagerImgActivity.ImagePagerAdapter parent) {
        this.parent = parent;
    }

    @Override
    public void handleMessage(Message msg) {
        ImageView imageView = (ImageView) parent.activity.viewPager
                .findViewWithTag(msg.what);
        Bitmap bitmap = (Bitmap) msg.obj;
        if (imageView != null) {
            imageView.setImageBitmap(bitmap);
        }
    }
}
