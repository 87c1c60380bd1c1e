/*
 * Handles the sent-status broadcast for one SMS from SmsSender. It toasts whether the send
 * succeeded for the number in the "msg_number" extra, then cancels its PendingIntent and
 * unregisters itself. All four listed SmsManager errors give the same failure text; other codes
 * show nothing but still clean up.
 */
package com.evrerex.wss;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;
import android.widget.Toast;

class SmsSentReceiver extends BroadcastReceiver {
	final SmsSender sender;
	private final PendingIntent sentIntent;

	SmsSentReceiver(SmsSender sender, PendingIntent sentIntent) {
		this.sender = sender;
		this.sentIntent = sentIntent;
	}

	public void onReceive(Context context, Intent intent) {

		String msgNumber = intent.getStringExtra("msg_number");

		// getResultCode returns the status SmsManager set when it fired the sent PendingIntent.
		switch (getResultCode()) {

		case Activity.RESULT_OK:
			Toast.makeText(this.sender.context, "SMS sent to " + msgNumber, Toast.LENGTH_LONG).show();
			break;
		case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
			Toast.makeText(this.sender.context, "Unable to send SMS to " + msgNumber, Toast.LENGTH_LONG).show();
			break;
		case SmsManager.RESULT_ERROR_NO_SERVICE:
			Toast.makeText(this.sender.context, "Unable to send SMS to " + msgNumber, Toast.LENGTH_LONG).show();
			break;
		case SmsManager.RESULT_ERROR_NULL_PDU:
			Toast.makeText(this.sender.context, "Unable to send SMS to" + msgNumber, Toast.LENGTH_LONG).show();
			break;
		case SmsManager.RESULT_ERROR_RADIO_OFF:
			Toast.makeText(this.sender.context, "Unable to send SMS to" + msgNumber, Toast.LENGTH_LONG).show();
			break;
		}
		// Cancel and unregister run after every result, so a later broadcast on this action finds
		// no receiver.
		this.sentIntent.cancel();
		this.sender.context.unregisterReceiver(this);
	}
}
