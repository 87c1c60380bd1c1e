package com.evrerex.wss;

import android.os.AsyncTask;

/**
 * asynchronously starts the alarm, then texts the contacts again every minute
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
    	// The flag is checked between one-minute sleeps; deactivateAlarm sets it before it
    	// interrupts the sleep, so an interrupt skips that minute's SMS and ends the loop.
    	while(!alarmScreen.alarmCancelled) {
    		try {
	    		Thread.sleep((1* 60 * 1000)); // sleep for 60 seconds.
				alarmScreen.sendSmsToContacts();
			} catch(InterruptedException e) {
				e.printStackTrace();
			}
    	}
		return null;
	}		
}
