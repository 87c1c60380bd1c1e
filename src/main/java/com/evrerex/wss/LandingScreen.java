/*
 * Home screen that opens the alarm screen, opens the settings screen, and starts or stops the
 * background service from a single button. That button's label always names the next action, so it
 * is refreshed on every resume and flipped on each tap. The banner ad view is loaded on creation
 * and follows the activity's pause, resume and destroy.
 */
package com.evrerex.wss;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class LandingScreen extends Activity {
	private AdView adView;

	/**
	 * Opening the alarm screen starts its alarm task as soon as that screen is created.
	 */
	public void launchEmergencyHelp(View view) {
		startActivity(new Intent(this, ActiveAlarmScreen.class));
	}

	public void launchSecuritySettings(View view) {
		startActivity(new Intent(this, SecuritySettingsScreen.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.landing_screen_layout);

		AdRequest request = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				.addTestDevice("YOUR_TEST_DEVICE_ID").build();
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
	protected void onResume() {
		super.onResume();

		// The service may stop while this screen is hidden, for example when the alarm screen is
		// dismissed, so the label is recomputed here rather than only in onCreate.
		Button startStopApplicationButton = ((Button) findViewById(R.id.start_stop_application));
		if (PreferenceStore.isServiceRunning(this)) {
			startStopApplicationButton.setText(getString(R.string.stop_application));
		} else {
			startStopApplicationButton.setText(getString(R.string.start_application));
		}
		adView.resume();
	}

	/**
	 * The label is switched to the opposite action before the service is started or stopped, so a
	 * running service shows the stop label.
	 */
	public void startOrStopApplication(View view) {
		if (PreferenceStore.isServiceRunning(this)) {
			((Button) view).setText(getString(R.string.start_application));
			PreferenceStore.stopWssService(this);
		} else {
			((Button) view).setText(getString(R.string.stop_application));
			PreferenceStore.startWssService(this);
		}
	}
}
