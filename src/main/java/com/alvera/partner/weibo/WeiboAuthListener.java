/*
 * Callbacks ending an authorization flow: a result Bundle, cancellation, or one of two error
 * types.
 */
package com.alvera.partner.weibo;

import android.os.Bundle;

public interface WeiboAuthListener {

	void onComplete(Bundle values);

	void onCancel();

	void onDialogError(DialogError error);

	void onWeiboError(WeiboException exception);
}
