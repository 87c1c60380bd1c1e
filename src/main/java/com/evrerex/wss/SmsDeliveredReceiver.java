/*
 * Handles the delivery report for one SMS sent by SmsSender and toasts the outcome for the number
 * in the "msg_number" extra. It then cancels its PendingIntent and unregisters itself, so each
 * instance serves a single message.
 */
package com.evrerex.wss;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

class SmsDeliveredReceiver extends BroadcastReceiver {
	final SmsSender sender;
	private final PendingIntent deliveredIntent;

	SmsDeliveredReceiver(SmsSender sender, PendingIntent deliveredIntent) {
		this.sender = sender;
		this.deliveredIntent = deliveredIntent;
	}

	public void onReceive(Context context, Intent intent) {

		String msgNumber = intent.getStringExtra("msg_number");

		// Any result code other than OK or CANCELED shows no toast but still reaches the cleanup
		// below.
		switch (getResultCode()) {

		case Activity.RESULT_OK:
			Toast.makeText(this.sender.context, "SMS delivered to" + msgNumber, Toast.LENGTH_LONG).show();
			break;
		case Activity.RESULT_CANCELED:
			Toast.makeText(this.sender.context, "SMS not delivered to" + msgNumber, Toast.LENGTH_LONG).show();
			break;
		}

		this.deliveredIntent.cancel();
		// Unregisters through sender.context, the same context SmsSender registered it with.
		this.sender.context.unregisterReceiver(this);

	}
}
