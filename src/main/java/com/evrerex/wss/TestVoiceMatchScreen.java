package com.evrerex.wss;

import a.a.b_2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.evrerex.wss.services.WssForegroundService;

/**
 * Plots live levels from WssForegroundService next to the stored seek bar value so the chosen
 * threshold can be tried out.
 */
public class TestVoiceMatchScreen extends Activity {
	private b_2 chartView;
	Messenger serviceMessenger = null;
	private a.a.b.d voiceSeries;
	private a.a.b.d rangeSeries;
	private a.a.b.c voiceDataset;
	private a.a.c.d chartRenderer;
	private a.a.c.f voiceRenderer;
	private a.a.c.f rangeRenderer;
	/**
	 * addSample has a parameter of the same name that hides this field. trimChartWindow reads the
	 * field.
	 */
	int sampleIndex = 0; // used to keep track of where the last sample is in
							// the current window.
	ServiceConnection serviceConnection = new VoiceServiceConnection(this);

	// this replyMessenger is a target for all the replies from the service.
	final Messenger replyMessenger = new Messenger(new VoiceMatchHandler(this));

	/**
	 * 160 dpi is the baseline density. For example, 30 dp at 480 dpi gives 90 px.
	 */
	private float dpToPixels(float dp) {
		return dp * (getResources().getDisplayMetrics().densityDpi / 160f);
	}

	/**
	 * Builds the chart with one series for the voice samples and one for the
	 * selected range, and adds it to the graph layout.
	 */
	private void setupChart() {
		// create the two series, and add them to the dataset.
		voiceSeries = new a.a.b.d("VoiceSeries");
		rangeSeries = new a.a.b.d("RangeSeries");
		voiceDataset = new a.a.b.c();
		voiceDataset.a(voiceSeries);
		voiceDataset.a(rangeSeries);

		// Customize the appearance of the voice series in the chart.
		voiceRenderer = new a.a.c.f();
		voiceRenderer.a(getResources().getColor(R.color.purple));
		voiceRenderer.a(a.a.a.d.POINT);
		voiceRenderer.b(true);
		voiceRenderer.a(1.0F);
		voiceRenderer.a(false);

		// Customize the appearance of the voice range series in the chart.
		rangeRenderer = new a.a.c.f();
		rangeRenderer.a(getResources().getColor(R.color.red));
		rangeRenderer.a(a.a.a.d.POINT);
		rangeRenderer.b(true);
		rangeRenderer.a(2.0F);
		rangeRenderer.a(false);

		// Set up the appearance of the chart itself.
		chartRenderer = new a.a.c.d();
		chartRenderer.r(getResources().getColor(R.color.white));
		chartRenderer.a(getString(R.string.chart_title));
		chartRenderer.c(getResources().getColor(R.color.black));

		// Set up the x-axis.
		chartRenderer.b(getString(R.string.chart_x_axis_label));
		chartRenderer.a(0.0);
		// The 200.0 here matches the 200-sample window used in trimChartWindow.
		chartRenderer.b(200.0);
		chartRenderer.w(getResources().getColor(R.color.white));
		chartRenderer.o(10);

		// Set up the y-axis.
		chartRenderer.c(getString(R.string.chart_y_axis_label));
		chartRenderer.c(40.0);
		chartRenderer.d(100.0);
		chartRenderer.q(4);
		chartRenderer.a(Paint.Align.RIGHT);
		chartRenderer.a(0, getResources().getColor(R.color.black));
		chartRenderer.e(true);
		chartRenderer.s(getResources().getColor(R.color.light_gray));
		chartRenderer.a(true);
		chartRenderer.b(getResources().getColor(R.color.white));
		chartRenderer.h(false);
		chartRenderer.i(false);
		chartRenderer.b(true);
		chartRenderer.g(false);
		chartRenderer.j(false);

		chartRenderer.a(spToPixels(14));
		chartRenderer.e(spToPixels(14));
		chartRenderer.b(spToPixels(8));
		chartRenderer.c(spToPixels(14));

		// 30 dp is converted to pixels for the first three entries. The fourth entry, 10, is
		// passed unconverted.
		int dps = (int) dpToPixels(30);
		chartRenderer.a(new int[] { dps, dps, dps, 10 });

		chartRenderer.a(new double[] { 0, Double.MAX_VALUE, 2, 100 });
		chartRenderer.b(new double[] { 0, Double.MAX_VALUE, 2, 100 });
		chartRenderer.f(false);

		// Finally add the series renderers to the main chartRenderer.
		chartRenderer.a(voiceRenderer);
		chartRenderer.a(rangeRenderer);

		// Set the layout in which the chart will be put.
		LinearLayout chartLayout = (LinearLayout) findViewById(R.id.graph_view);
		chartView = a.a.a_2.a(getBaseContext(), voiceDataset,
				chartRenderer);
		chartLayout.addView(chartView);
	}

	/**
	 * @param level
	 *            the level coming from the service.
	 */
	final void addSample(double sampleIndex, double level) {
		trimChartWindow();
		// The stored seek bar progress is added at the same x as each sample, so the two series
		// line up.
		voiceSeries.a(sampleIndex, level);

		// add the range which we want to compare with.
		rangeSeries.a(sampleIndex,
				PreferenceStore.getSeekbarProgress(getApplicationContext()));

		// redraw the chart.
		chartView.d();
	}

	private void bindVoiceService() {
		Intent serviceIntent = new Intent(TestVoiceMatchScreen.this,
				WssForegroundService.class);
		// BIND_AUTO_CREATE starts the service if it is not already running.
		bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
	}

	private void unbindVoiceService() {
		if (serviceConnection != null) {
			// Message 2 removes the reply messenger that the connection registered, so the next
			// bind doesn't register it a second time.
			if (serviceMessenger != null) {
				try {
					Message unregister = Message.obtain(null, 2);
					unregister.replyTo = replyMessenger;
					serviceMessenger.send(unregister);
				} catch (RemoteException e) {
					// The service has gone, and its clients with it.
				}
			}
			unbindService(serviceConnection);
		}
	}

	/**
	 * If the current window index crosses 200 samples, then we will trim the
	 * window.
	 */
	private void trimChartWindow() {
		// we need to adjust the view window.
		if (sampleIndex > 200.0) {
			// Past 200, the window follows the newest samples. At 250 it spans 50 to 250.
			chartRenderer.a(sampleIndex - 200.0);
			chartRenderer.b((double) sampleIndex);
		}
	}

	public float spToPixels(int sp) {
		// scaledDensity includes the user's font size setting. 14 sp at 2.0 gives 28 px.
		return getResources().getDisplayMetrics().scaledDensity * sp;
	}

	public void goBackAndAdjustVoiceRange(View v) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test_voice_match_layout);
		setupChart();
		
		AdRequest adRequest = new AdRequest.Builder()
		            .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
		            .addTestDevice("79EABA1950F5C4EF8244E4565E7EEDB3")
		            .build();

		AdView mAdView = (AdView) findViewById(R.id.adView);
		mAdView.loadAd(adRequest);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The service is bound in onResume and released here.
		unbindVoiceService();
		((WomenSecuritySystemApplication) getApplication()).activityPaused();
	}

	@Override
	protected void onResume() {
		super.onResume();
		bindVoiceService();
		((WomenSecuritySystemApplication) getApplication()).activityStarted();
	}
}
