/*
 * Receives a broadcast and only writes an error-level log entry; the intent's contents are never
 * read.
 */
package com.evrerex.wss.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class WssLocationBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		Log.e("Location", "BroadcastReceiver");
	}

}
