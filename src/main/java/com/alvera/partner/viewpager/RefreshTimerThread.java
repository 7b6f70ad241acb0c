/*
 * Daemon thread, so it never keeps the process alive; an interrupt, even during the sleep, ends
 * the loop.
 */
package com.alvera.partner.viewpager;

/**
 * Resumes the banner rotation that a drag on the gallery paused (GuideGallery clears
 * BannerTimerTask.running): every 5 s a paused task is set running and woken.
 */
class RefreshTimerThread extends Thread {

	final ViewPagerActivity activity;

	RefreshTimerThread(ViewPagerActivity activity) {
		this.activity = activity;
		setDaemon(true);
	}

	@Override
	public void run() {
		while (!isInterrupted()) {
			try {
				Thread.sleep(5000);
			} catch (InterruptedException e) {
				return;
			}
			ViewPagerActivity.BannerTimerTask task = activity.bannerTask;
			// running is checked and set under the task's lock, which notify requires, so the
			// waiting task wakes with running already true.
			synchronized (task) {
				if (!task.running) {
					task.running = true;
					task.notify();
				}
			}
		}
	}
}
