package com.evrerex.wss;

import android.os.AsyncTask;

/**
 * asynchronously starts the alarm, then resets the alarm service every minute
 * until the alarm is cancelled.
 */
class AlarmLoopTask extends AsyncTask<Void, Void, Void> {
	final ActiveAlarmScreen alarmScreen;

	AlarmLoopTask(ActiveAlarmScreen alarmScreen) {
		this.alarmScreen = alarmScreen;
	}

	@Override
	protected Void doInBackground(Void... params) {
		alarmScreen.startAlarm();
    	// The flag is checked only between one-minute sleeps, so one more reset can follow a
    	// cancel. An interrupt skips that minute's reset.
    	while(!alarmScreen.alarmCancelled) {
    		try {
	    		Thread.sleep((1* 60 * 1000)); // sleep for 60 seconds.
				alarmScreen.resetAlarmService();
			} catch(InterruptedException e) {
				e.printStackTrace();
			}
    	}
		return null;
	}		
}
