/*
 * Shows a seek bar's value as a sound level in the screen's text, offset so that progress 0 reads
 * " 60 dB" and progress 25 reads " 85 dB"; touch start and stop do nothing.
 */
package com.evrerex.wss;

import android.widget.SeekBar;

class AdjustVoiceSeekListener implements SeekBar.OnSeekBarChangeListener {

	final AdjustVoiceScreen adjustScreen;
	AdjustVoiceSeekListener(AdjustVoiceScreen adjustScreen) {
		this.adjustScreen = adjustScreen;		
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// the seek bar starts at 60 dB.
		adjustScreen.soundLevelText.setText(" " + (progress + 60) + " dB");				
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
	}
