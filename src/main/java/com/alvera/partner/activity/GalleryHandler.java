/*
 * Receives refresh messages posted by ImageGalleryAdapter's background image loads. On what == 0
 * it tells the adapter its data changed, so the gallery redraws with the newly cached bitmaps.
 */
package com.alvera.partner.activity;

import android.os.Handler;
import android.os.Message;

class GalleryHandler extends Handler {
	final ImageGalleryAdapter adapter;

	GalleryHandler(ImageGalleryAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	@Override
	public void handleMessage(Message msg) {
		// Any exception thrown while notifying the adapter is caught and ignored.
		try {
			switch (msg.what) {
			case 0:
				adapter.notifyDataSetChanged();
				break;
			}
			super.handleMessage(msg);
		} catch (Exception e) {
		}
	}
	
}
