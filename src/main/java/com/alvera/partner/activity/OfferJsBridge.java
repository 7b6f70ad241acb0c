/*
 * Passes the offer view to AppContextHolder and adds nothing of its own.
 */
package com.alvera.partner.activity;

import android.os.Bundle;

import com.alvera.partner.utils.AppContextHolder;

/**
 * The "zqer" object of offer pages: the same page-side holder as the other web screens use.
 */
class OfferJsBridge extends AppContextHolder {

	OfferJsBridge(OfferView view, Bundle bundle) {
		super(view);
	}
}
