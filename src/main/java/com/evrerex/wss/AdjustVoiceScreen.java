/*
 * Lets the user choose a stored sensitivity value in dB with a seek bar, save it, move the bar
 * back to the default, or open the voice match test screen, while a banner ad view follows the
 * activity's lifecycle. The bar's progress is always the stored value minus 60, so every read
 * subtracts 60 and every write adds it back: a stored 75 shows as progress 15, and saving progress
 * 15 stores 75.
 */
package com.evrerex.wss;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Shown with seek bar that allows user to adjust sensitivity.
 */
public class AdjustVoiceScreen extends Activity{
	SeekBar voiceSeekBar;
	TextView soundLevelText;
	SeekBar.OnSeekBarChangeListener seekBarListener = new AdjustVoiceSeekListener(this);
	
	private AdView adView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.adjust_voice_screen_layout);
		
		voiceSeekBar = (SeekBar) findViewById(R.id.seek_bar);
		// seek bar progress is offset by 60 dB
		voiceSeekBar.setProgress(PreferenceStore.getSeekbarProgress(this) - 60);
		voiceSeekBar.setOnSeekBarChangeListener(seekBarListener);
		
		soundLevelText = (TextView) findViewById(R.id.sound_level);
		// The label starts from the stored dB value rather than from the bar's progress, so with
		// progress 15 it reads "75 dB".
		soundLevelText.setText(PreferenceStore.getSeekbarProgress(this) + " dB");
		
		AdRequest request = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addTestDevice("YOUR_TEST_DEVICE_ID").build();
		adView = (AdView) findViewById(R.id.adView);
		adView.loadAd(request);
	}
	
	@Override
	public void onDestroy() {
		// Destroy the AdView.
		adView.destroy();
		super.onDestroy();
	}

	@Override
	public void onPause() {
		// The ad is paused before the activity pauses and resumed only after super.onResume has
		// run.
		adView.pause();
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		adView.resume();
	}
	
	
	public void saveFrequency(View view){
		// Adds the 60 offset back so the stored value is in dB and not in progress units.
		PreferenceStore.setSeekbarProgress(this, voiceSeekBar.getProgress() + 60);
	}
	
	public void setDefault(View view){
		// Only moves the bar; nothing is stored until saveFrequency runs.
		voiceSeekBar.setProgress(PreferenceStore.getDefaultProgress() - 60);
	}
	
	public void testVoiceMatch(View view){
		startActivity(new Intent(this, TestVoiceMatchScreen.class));
	}
}
