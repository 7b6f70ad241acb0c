/*
 * A Gallery that turns each fling into a single one-item step, wraps back from position 0, and
 * tells a ViewPagerActivity when the user is touching it. setActivity must be called before any
 * scroll, since onScroll writes to the activity's bannerTask. A fling also schedules a task that
 * clears the activity's autoScroll flag 300 ms later.
 */
package com.alvera.partner.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

import com.alvera.partner.activity.ImageGalleryAdapter;
import com.alvera.partner.viewpager.ViewPagerActivity;

import java.util.Timer;

public class GuideGallery extends Gallery{
	ViewPagerActivity activity;

	public GuideGallery(Context context) {
		super(context);
	}

	public void setActivity(ViewPagerActivity activity) {
		this.activity = activity;
	}

	public GuideGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GuideGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// A rightward swipe moves to the previous item and a leftward one to the next, as a D-pad
		// key would, instead of the gallery's own fling.
		this.onKeyDown(isFlingRight(e1, e2) ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT, null);
		
		//to make it loop
				if(this.getSelectedItemPosition() == 0)
					this.setSelection(ImageGalleryAdapter.images.size());
		//reset the activity's auto-scroll flag after a short delay
		new Timer().schedule(new GalleryResetTask(this), 300L);
		return true;
	}

	private boolean isFlingRight(MotionEvent e1, MotionEvent e2){
		return (e2.getX() > e1.getX());
	}
	
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		activity.bannerTask.running = false;
		return super.onScroll(e1, e2, distanceX, distanceY);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Keeps ancestors from intercepting this gesture, so a scrolling parent does not take the
		// swipe.
		this.getParent().requestDisallowInterceptTouchEvent(true);
		return super.onInterceptTouchEvent(ev);
	}
	
}
