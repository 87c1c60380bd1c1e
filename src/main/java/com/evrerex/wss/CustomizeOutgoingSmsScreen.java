/*
 * Edits the text used for outgoing SMS messages, starting from the stored text and saving it when
 * the user confirms, with an ad view that is paused, resumed and destroyed along with the
 * activity.
 */
package com.evrerex.wss;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class CustomizeOutgoingSmsScreen extends Activity{
	private EditText outgoingSmsEdit;
	
	private AdView adView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.customize_outgoing_sms_layout);
		
		outgoingSmsEdit = (EditText) findViewById(R.id.outgoingSmsText);
		outgoingSmsEdit.setText(PreferenceStore.getOutgoingSmsText(this));
		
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
	
	public void saveOutgoingSmsText(View view){
		// The text is trimmed first, so input made only of spaces becomes length 0 and is not
		// stored.
		String smsText = outgoingSmsEdit.getText().toString().trim();
		// Blank input leaves the stored text unchanged, but the screen still closes below.
		if(smsText.length() > 0)
			PreferenceStore.setOutgoingSmsText(this, smsText);
		finish();
	}
}
