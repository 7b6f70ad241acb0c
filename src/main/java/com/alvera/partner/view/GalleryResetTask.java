package com.alvera.partner.view;

import java.util.TimerTask;

/**
 * Runs once on the Timer's own thread, not the UI thread; gallery.activity must be set.
 */
final class GalleryResetTask extends TimerTask {

	final GuideGallery gallery;
	@Override
	public void run() {
		//reset the autoplay task activity flag
		gallery.activity.autoScroll = false;
		//cancel this task itself
		cancel();
	}
	
	GalleryResetTask(GuideGallery guideGallery) {
		super();
		this.gallery = guideGallery;
	}
	
}
