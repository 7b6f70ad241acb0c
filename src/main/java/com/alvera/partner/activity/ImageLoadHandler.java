package com.alvera.partner.activity;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

class ImageLoadHandler extends Handler {
	final MakeMoney.CategoryAdapter owner;

	ImageLoadHandler(MakeMoney.CategoryAdapter owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {

		ImageView imageView = (ImageView) owner.listView
				.findViewWithTag(msg.what);
		Bitmap bmp = (Bitmap) msg.obj;
		if (imageView != null) {
			imageView.setImageBitmap(bmp);
		}
	}
}
