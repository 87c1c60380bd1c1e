/*
 * Runs sound detection in a foreground service and relays its results. onCreate posts an ongoing
 * notification and starts the SoundDetectorThread, which reports to handler (ServiceHandler). That
 * handler keeps latestValue, forwards values to bound clients and raises the alarm on danger.
 * Clients bind, receive messenger's binder and register through MessengerHandler, which fills the
 * clients list that sendToClients reads.
 */
package com.evrerex.wss.services;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.v4.app.af;

import com.evrerex.wss.ActiveAlarmScreen;
import com.evrerex.wss.LandingScreen;
import com.evrerex.wss.R;
import com.evrerex.wss.SoundDetectorThread;
import com.evrerex.wss.WomenSecuritySystemApplication;

import java.util.ArrayList;

public class WssForegroundService extends Service {

	/**
	 * Reply Messengers of bound clients; only the two handlers and sendToClients touch this list.
	 */
	ArrayList<Messenger> clients = new ArrayList<Messenger>();

	SoundDetectorThread worker;

	Context context = this;

	/**
	 * Last parsed value from the worker; null until the worker sends one.
	 */
	Float latestValue;

	final Messenger messenger = new Messenger(new MessengerHandler(this));

	/**
	 * Created during construction, so it uses the looper of the thread that builds the service.
	 */
	public Handler handler = new ServiceHandler(this);


	final void sendToClients(Message msg) {

		// Walks backwards so that remove(i) after a RemoteException does not skip the next client.
		for (int i = clients.size() - 1; i >= 0; i--) {

			try {
				Message message = new Message();
				// Each client gets its own copy because one Message instance can only be queued
				// once.
				message.copyFrom(msg);
				clients.get(i).send(message);
			} catch (RemoteException e) {

				clients.remove(i);
			}

		}
	}
	

	final void triggerAlert() {

		// While the voice-match test runs, a detection goes to clients as code 419, which
		// VoiceMatchHandler shows as a match, instead of opening the alarm screen.
		if (!((WomenSecuritySystemApplication) getApplication()).isVoiceMatchTestActive()) {
			Intent i = new Intent(this, ActiveAlarmScreen.class);
			// Required to start an activity from a service context.
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(i);
		} else {
			// voice test is running: report the match to the bound clients instead
			Message message = new Message();
			message.what = 419;

			sendToClients(message);
		}
	}

	public void startWorker() {
		// A new thread is made only if none exists or the last one has ended, so onCreate and
		// repeated binds never run two detectors.
		if (worker == null || !worker.isAlive()) {

			worker = new SoundDetectorThread(handler, this);
			worker.startDetection();
		}
	}

	public void stopWorker() {
		if (worker != null) {
			worker.stopDetection();
		}
	}

	@Override
	public IBinder onBind(Intent intent) {

		// Because of the guard in startWorker, this does nothing while the thread started in
		// onCreate is still alive.
		startWorker();
		return this.messenger.getBinder();
	}
	

	@Override
	public void onCreate() {
		super.onCreate();

		Intent intent = new Intent(context, LandingScreen.class);
		PendingIntent pIntent = PendingIntent.getActivity(this, 0, intent, 0);

		Notification notification = new af(this)
				.a(R.drawable.app_icon)
				.a(getString(R.string.foreground_service_notif_title))
				.b(getString(R.string.foreground_service_notif_text)).a(pIntent)
				.a();
		// FLAG_NO_CLEAR keeps the notification from being cleared away.
		notification.flags |= Notification.FLAG_NO_CLEAR;
		// The first argument is the notification id.
		startForeground(65443875, notification);
		startWorker();

	}

	@Override
	public void onDestroy() {
		stopWorker();
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}


}
