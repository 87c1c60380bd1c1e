package com.evrerex.wss;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;

/**
 * Alarm screen. User can click its button to cancel the alarm.
 */
public class ActiveAlarmScreen extends Activity {
	/**
	 * Task used to execute alarm.
	 */
	private AlarmLoopTask alarmTask;

	/**
	 * Set on the UI thread when the user dismisses the alarm. It is volatile so that other threads
	 * reading it see the change.
	 */
	volatile boolean alarmCancelled = false;

	Vibrator vibrator;
	MediaPlayer mediaPlayer;
	Ringtone ringtone;

	private void playAlarmSound(int resId) {
		mediaPlayer = MediaPlayer.create(this, resId);
		mediaPlayer.setOnCompletionListener(new AlarmPlayerCompletionListener(this));
		mediaPlayer.start();
	}

	final void sendSmsToContacts() {
		SmsSender smsSender = new SmsSender();
		smsSender.sendToAllContacts(getApplicationContext());
	}

	private void vibrateDevice() {
		if (vibrator == null)
			vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

		// no delay, 1000 ms buzz, 2000 ms pause, repeated
		long[] pattern = { 0, 1000, 2000 };

		// Cancelling first keeps a repeated startAlarm from layering patterns. A repeat index of 0
		// loops the whole pattern until it is cancelled.
		vibrator.cancel();
		vibrator.vibrate(pattern, 0);
	}

	private void playRingtone() {
		// Tries the alarm, then notification, then ringtone default, so some sound is found when a
		// type has no default.
		Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
		if (uri == null)
			uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		if (uri == null)
			uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);

		// The ringtone is created once and reused. Stopping before play restarts it from the
		// beginning.
		if (ringtone == null) {
			ringtone = RingtoneManager.getRingtone(getApplicationContext(), uri);
		}
		ringtone.stop();
		ringtone.play();
	}

	/**
	 * Calling isPlaying or stop on an already released player throws IllegalStateException, which
	 * is ignored here.
	 */
	private void stopMediaPlayer() {
		try {
			if (mediaPlayer != null) {
				if (mediaPlayer.isPlaying())
					mediaPlayer.stop();
				mediaPlayer.release();
			}
		} catch (IllegalStateException e) {
			// Do nothing
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void startAlarm() {
		vibrateDevice();
		// A sound resource id of 0 means no custom sound is chosen, so the system ringtone plays
		// instead.
		if (PreferenceStore.getSoundResId(this) != 0)
			playAlarmSound(PreferenceStore.getSoundResId(this));
		else
			playRingtone();
		// Each call sends the SMS to all contacts again.
		sendSmsToContacts();
	}

	public void deactivateAlarm(View view) {
		// The flag is set before the task's sleep is interrupted, so the loop ends without
		// sending again.
		alarmCancelled = true;
		alarmTask.cancel(true);
		// Cancel the vibrator
		if (vibrator != null)
			vibrator.cancel();

		if (ringtone != null)
			ringtone.stop();

		// Stop the media player
		stopMediaPlayer();

		// Stop the service
		PreferenceStore.stopWssService(ActiveAlarmScreen.this);

		// Closes the screen only after the sound, vibration and service are all stopped.
		finish();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	
	/**
	 * The alarm can only be dismissed through the button, not by Back.
	 */
	@Override
	public void onBackPressed() {
		// Do nothing
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.alarm_active_layout);

		alarmTask = new AlarmLoopTask(this);
		alarmTask.execute();
	}
}
