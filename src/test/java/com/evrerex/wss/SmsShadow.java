/*
 * Stands in for SmsManager under Robolectric. divideMessage splits text with
 * SmsMessage.fragmentText instead of calling a telephony service. Each multipart send is appended
 * to the static sent list with its destination, parts, and sent and delivery intents. Tests read
 * that list to check texts and to fire the recorded intents, and WssTestBase clears it before each
 * test.
 */
package com.evrerex.wss;

import android.app.PendingIntent;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSmsManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Host stand-in for the SMS radio: SDK 35 has no telephony service to divide a message, and every
 * multipart send is kept, not only the last.
 */
@Implements(SmsManager.class)
public class SmsShadow extends ShadowSmsManager {
	static final List<TextMultipartParams> sent = new ArrayList<TextMultipartParams>();

	@Implementation
	protected ArrayList<String> divideMessage(String text) {
		return SmsMessage.fragmentText(text, 1);
	}

	@Override
	@Implementation
	protected void sendMultipartTextMessage(String destination, String scAddress, ArrayList<String> parts,
			ArrayList<PendingIntent> sentIntents, ArrayList<PendingIntent> deliveryIntents) {
		// Adds are locked on the list so that sends from more than one thread don't interleave
		// inside add.
		synchronized (sent) {
			sent.add(new TextMultipartParams(destination, scAddress, parts, sentIntents, deliveryIntents));
		}
	}
}
