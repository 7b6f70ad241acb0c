/*
 * Main-thread handler that moves the banner gallery on each tick and ignores ticks while no banner
 * images are loaded.
 */
package com.alvera.partner.viewpager;

import android.os.Handler;
import android.os.Message;

import com.alvera.partner.activity.ImageGalleryAdapter;

/**
 * Receives BannerTimerTask's ticks on the main thread: what 1 moves the banner to the "pos" item.
 */
class BannerHandler extends Handler {

	final ViewPagerActivity activity;

	BannerHandler(ViewPagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 1 && ImageGalleryAdapter.images != null
				&& ImageGalleryAdapter.images.size() > 0) {
			// The true argument animates the move to the item at pos.
			activity.bannerGallery.setSelection(msg.getData().getInt("pos"), true);
		}
	}
}
