/*
 * Shows an image whose drawable, or failing that whose background, is an Animatable, and starts or
 * stops that animation as the view is shown, hidden, attached or detached. The animatable is
 * picked once, in the constructors, so a drawable set later is not tracked. setVisibility and
 * onVisibilityChanged apply the same rule: GONE or INVISIBLE stops it and anything else starts it.
 * onVisibilityChanged acts only after the first attach.
 */
package com.alvera.partner.view;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class AnimatableImageView extends ImageView {
	private boolean attached;
	private Animatable animatable;

	public AnimatableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Runs after super, so a src given in the XML attributes is already set when it is
		// checked.
		setupAnimatable();
	}

	public AnimatableImageView(Context context, int resId) {
		super(context);
		this.setImageResource(resId);
		setupAnimatable();
	}

	private void setupAnimatable() {
		// The image drawable wins; the background is checked only when the image is not
		// Animatable.
		if (!setAnimatableDrawable(getDrawable()))
			setAnimatableDrawable(getBackground());
	}

	private boolean setAnimatableDrawable(Drawable drawable) {
		boolean found = false;
		if (drawable != null) {
			found = drawable instanceof Animatable;
			if (found) {
				this.animatable = ((Animatable) drawable);
				found = true;
			}
		}
		return found;
	}

	/**
	 * GONE and INVISIBLE stop the animation; any other value restarts it. A call with the current
	 * visibility does nothing.
	 */
	public void setVisibility(int visibility) {
		if (getVisibility() != visibility) {
			super.setVisibility(visibility);
			if (this.animatable != null) {
				if ((visibility == View.GONE) || (visibility == View.INVISIBLE))
					this.animatable.stop();
				else
					this.animatable.start();
			}
		}
	}

	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		if ((this.attached) && (this.animatable != null)) {
			if ((visibility == View.GONE) || (visibility == View.INVISIBLE))
				this.animatable.stop();
			else
				this.animatable.start();
		}
	}

	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (this.animatable != null) {
			this.animatable.start();
		}
		this.attached = true;
	}

	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (this.animatable != null)
			this.animatable.stop();
	}
	
}
