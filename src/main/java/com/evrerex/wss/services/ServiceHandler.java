/*
 * Receives the sound detector thread's messages on the thread that created the service. Code 3
 * stops the worker and raises the alert. Code 2 stores the value and forwards it. Code -1 shows
 * the error and stops the worker. Code 1 is forwarded unchanged.
 */
package com.evrerex.wss.services;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class ServiceHandler extends Handler {
	final WssForegroundService service;

	ServiceHandler(WssForegroundService wssForegroundService) {
		this.service = wssForegroundService;
	}

	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {
		// danger detected
		case 3:

			// Stopping first keeps the worker from reporting further danger while the alert is
			// handled.
			service.stopWorker();

			service.triggerAlert();
			break;
		// latest value, kept for clients that ask for it later
		case 2:
			// obj is turned into text and parsed, e.g. a Double 42.0 becomes "42.0" and then
			// 42.0f; MessengerHandler replies with this value on request.
			service.latestValue = Float.parseFloat(msg.obj + "");

			service.sendToClients(msg);
			break;
		case -1:
			
			Toast.makeText(service.context, "Error " + msg.obj, Toast.LENGTH_LONG).show();
			service.stopWorker();
			break;
			
		case 1:

			service.sendToClients(msg);
			break;
		default:
			super.handleMessage(msg);
			break;
		}
	}
}
