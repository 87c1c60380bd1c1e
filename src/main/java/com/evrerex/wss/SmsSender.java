/*
 * Sends the alarm SMS to every saved contact. sendToAllContacts stores the context, then calls
 * sendSms for each number. sendSms builds the message, registers a one-shot sent receiver and
 * delivered receiver under action names unique to that send, and hands the text to SmsManager. The
 * receivers read back the context field, so it must be set before any send, which
 * sendToAllContacts does first.
 */
package com.evrerex.wss;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.telephony.SmsManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.Random;

public class SmsSender {

	/**
	 * Set by sendToAllContacts; buildMessageText, sendSms and both receivers read it.
	 */
	Context context;

	private String buildMessageText() {

		String mapLink = "";
		Location location = ((WomenSecuritySystemApplication) context.getApplicationContext()).getLastLocation();
		// Without a location fix, the map link stays empty and the message carries only the text
		// and address.
		if (location != null) {
			mapLink = " " + "http://maps.google.com/maps?q=" + location.getLatitude() + ","
					+ location.getLongitude();
		}

		String currentAddress = ((WomenSecuritySystemApplication) context.getApplicationContext()).getCurrentAddress();

		StringBuilder outgoingMessageBuilder = new StringBuilder();

		String outgoingSmsText = PreferenceStore.getOutgoingSmsText(context);
		if (outgoingSmsText != null) {
			outgoingMessageBuilder.append(outgoingSmsText);
		}
		if (currentAddress != null) {
			outgoingMessageBuilder.append(" Her/His current location is near: ").append(currentAddress);
		}

		outgoingMessageBuilder.append(mapLink);

		return outgoingMessageBuilder.toString();

	}

	private void sendSms(String number) {

		// The message is rebuilt for each contact, so later contacts may see a newer location or
		// address.
		String message = buildMessageText();
		Random random = new Random();
		// Four values in 0..9998 joined by dashes, e.g. "12-4077-9-830", make the action names
		// distinct per send. PendingIntents with the same action and request code 0 would
		// otherwise be the same intent.
		String randomNumber = "" + random.nextInt(9999) + "-" + random.nextInt(9999) + "-" + random.nextInt(9999) + "-"
				+ random.nextInt(9999);
		
		String sentFilter = "SMS_SENT" + randomNumber;
		
		String deliveredFilter = "SMS_DELIVERED" + randomNumber;

		ArrayList<PendingIntent> sentPendingIntentArray;

		PendingIntent sentPendingIntent;
		PendingIntent deliveredPendingIntent;
		Intent sentIntent = new Intent(sentFilter);

		sentIntent.putExtra("msg_number", number);
		sentPendingIntent = PendingIntent.getBroadcast(context, 0, sentIntent, 0);
		sentPendingIntentArray = new ArrayList<PendingIntent>();
		sentPendingIntentArray.add(sentPendingIntent);

		SmsSentReceiver smsSentReceiver = new SmsSentReceiver(this, sentPendingIntent);
		// Registered before sending, so the result broadcast always finds a receiver.
		context.registerReceiver(smsSentReceiver, new IntentFilter(sentFilter));

		Intent deliveredIntent = new Intent(deliveredFilter);
		deliveredIntent.putExtra("msg_number", number);
		deliveredPendingIntent = PendingIntent.getBroadcast(context, 0, deliveredIntent, 0);
		ArrayList<PendingIntent> deliveryPendingIntentArray = new ArrayList<PendingIntent>();
		deliveryPendingIntentArray.add(deliveredPendingIntent);

		SmsDeliveredReceiver smsDeliveredReceiver = new SmsDeliveredReceiver(this, deliveredPendingIntent);
		context.registerReceiver(smsDeliveredReceiver, new IntentFilter(deliveredFilter));
	
		SmsManager smsManager = SmsManager.getDefault();

		// divideMessage splits text longer than one SMS into parts, which go out as one multipart
		// message.
		ArrayList<String> smsTextList = smsManager.divideMessage(message);
		smsManager.sendMultipartTextMessage(number, null, smsTextList, sentPendingIntentArray,
				deliveryPendingIntentArray);

		Log.d("WssSmsManager", "Sending message: " + message + " : to : " + number);
	}

	public void sendToAllContacts(Context context) {

		this.context = context;

		// Null means no contacts were saved, and nothing is sent.
		if (PreferenceStore.getContacts(this.context) != null) {
			// split drops trailing empty strings, so "111,222," gives two numbers; entries are not
			// trimmed.
			String[] contactNumbers = PreferenceStore.getContacts(this.context).split(",");
			for (int i = 0; i < contactNumbers.length; i++) {
				sendSms(contactNumbers[i]);
			}
		}
	
	}
}
