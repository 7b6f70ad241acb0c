package com.alvera.partner.view;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * Starts and stops the first Animatable found in its image, falling back to its background, so the
 * animation follows visibility and window attachment.
 */
public class AnimatableImageView extends ImageView {
	private boolean attached;
	private Animatable animatable;

	public AnimatableImageView(Context paramContext, AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
		setupAnimatable();
	}

	public AnimatableImageView(Context paramContext, int paramInt) {
		super(paramContext);
		this.setImageResource(paramInt);
		setupAnimatable();
	}

	/**
	 * The image wins, and the background is checked only when the image is not Animatable.
	 * Drawables set after construction are not picked up.
	 */
	private void setupAnimatable() {
		if (!setAnimatableDrawable(getDrawable()))
			setAnimatableDrawable(getBackground());
	}

	private boolean setAnimatableDrawable(Drawable paramDrawable) {
		boolean bool = false;
		if (paramDrawable != null) {
			bool = paramDrawable instanceof Animatable;
			if (bool) {
				this.animatable = ((Animatable) paramDrawable);
				bool = true;
			}
		}
		return bool;
	}

	/**
	 * 8 is View.GONE and 4 is View.INVISIBLE; any other value restarts the animation. A call with
	 * the current visibility does nothing.
	 */
	public void setVisibility(int paramInt) {
		if (getVisibility() != paramInt) {
			super.setVisibility(paramInt);
			if (this.animatable != null) {
				if ((paramInt == 8) || (paramInt == 4))
					this.animatable.stop();
				else
					this.animatable.start();
			}
		}
	}

	protected void onVisibilityChanged(View paramView, int paramInt) {
		super.onVisibilityChanged(paramView, paramInt);
		// Ignored until the first attach, so ancestor visibility changes before then don't start
		// the animation.
		if ((this.attached) && (this.animatable != null)) {
			if ((paramInt == 8) || (paramInt == 4))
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
