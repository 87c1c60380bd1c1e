/*
 * Releases a media player when its playback reaches the end, so that player can't be started again
 * afterwards.
 */
package com.evrerex.wss;

import android.media.MediaPlayer;

class AlarmPlayerCompletionListener implements MediaPlayer.OnCompletionListener {
	final ActiveAlarmScreen alarmScreen;
	
	AlarmPlayerCompletionListener(ActiveAlarmScreen alarmScreen) {
		this.alarmScreen =alarmScreen;
	}

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
    	mediaPlayer.release();
    }
	}
