/*
 * Turns share completion, error and cancel into toasts. Each event posts the matching toast
 * runnable to the activity's uiHandler, so the toast runs on that handler's thread. The event is
 * then passed on to the OneKeyShareCallback superclass.
 */
package com.alvera.partner.activity;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OneKeyShareCallback;

import java.util.HashMap;

class GameShareCallback extends OneKeyShareCallback {

	final GameActivity activity;

	GameShareCallback(GameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onComplete(Platform platform, int action,
                           HashMap<String, Object> res) {
		activity.uiHandler.post(new GameShareSuccessRunnable(this));
		super.onComplete(platform, action, res);
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		activity.uiHandler.post(new GameShareErrorRunnable(this));
		super.onError(platform, action, t);
	}

	@Override
	public void onCancel(Platform platform, int action) {
		activity.uiHandler.post(new GameShareCancelRunnable(this));
		super.onCancel(platform, action);
	}
}
