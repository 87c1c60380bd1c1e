/*
 * Handles messages that bound clients send through the service's Messenger. Code 1 adds the
 * sender's replyTo Messenger to the service's client list and code 2 removes it. Code 3 asks for
 * the latest stored value, which is sent to all clients as a code 2 message.
 */
package com.evrerex.wss.services;

import android.os.Handler;
import android.os.Message;

class MessengerHandler extends Handler {
	final WssForegroundService service;

	MessengerHandler(WssForegroundService wssForegroundService) {
		this.service = wssForegroundService;
	}

	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {
		case 1:

			// Register the client
			this.service.clients.add(msg.replyTo);
			break;
		case 2:

			// Unregister the client
			this.service.clients.remove(msg.replyTo);
			break;
		case 3:
			// Send the most recent value
			if (this.service.latestValue != null) {
				Message message = Message.obtain(null, 2,
						this.service.latestValue);
				this.service.sendToClients(message);
			}
		default:
			super.handleMessage(msg);
			break;
		}
	}
}
