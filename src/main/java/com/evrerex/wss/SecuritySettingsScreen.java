/*
 * Settings hub in which each button handler opens one sub-screen: default sound, contacts, voice
 * sensitivity or outgoing SMS text. It keeps no state of its own apart from a banner ad view,
 * which is loaded on creation, paused before the activity pauses, resumed after it resumes and
 * destroyed with it.
 */
package com.evrerex.wss;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class SecuritySettingsScreen extends Activity{
	
	private AdView adView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.security_settings_layout);
		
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
		adView.pause();
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		adView.resume();
	}

	/**
	 * Each handler only starts its screen and leaves all saving to that screen.
	 */
	public void selectDefaultSound(View view){
		startActivity(new Intent(this, SelectDefaultSoundScreen.class));
	}
	
	public void addContacts(View view){
		startActivity(new Intent(this, SelectContactsActivity.class));
	}
	
	/**
	 * Opens the seek bar screen where the stored sensitivity, kept 60 above the bar's progress, is
	 * changed.
	 */
	public void adjustVoice(View view){
		startActivity(new Intent(this, AdjustVoiceScreen.class));
	}
	
	public void customizeOutgoingSms(View view){
		startActivity(new Intent(this, CustomizeOutgoingSmsScreen.class));
	}
}
