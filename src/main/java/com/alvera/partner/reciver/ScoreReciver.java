/*
 * Receives a broadcast and logs its String extra "content" at error level under the tag
 * BroadCastReceiver, doing nothing else with it.
 */
package com.alvera.partner.reciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class ScoreReciver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		String balance = intent.getExtras().getString("content");
	    Log.e("BroadCastReceiver", "result="+balance);
	}

}
