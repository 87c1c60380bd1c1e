/*
 * Base for the Robolectric tests. Before each test it takes the application, resets the static
 * microphone level, SMS record and geocoder list, and installs fake audio and media sources.
 * Static fields outlive single tests, which is why each one is reset here. setServiceRunning
 * controls what ActivityManager reports, and waitFor lets work on other threads and the main
 * looper finish before a test asserts.
 */
package com.evrerex.wss;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;

import com.evrerex.wss.services.WssForegroundService;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Collections;
import java.util.function.BooleanSupplier;

/**
 * Sets up the host stand-ins the screens and service meet: a microphone that delivers a buffer
 * every few milliseconds at the level a test sets, playable media, and the SMS and geocoder
 * shadows.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class WssTestBase {
	/** Every microphone sample, as a 16-bit value. */
	public static volatile short micLevel = 0;

	protected WomenSecuritySystemApplication app;

	@Before
	public void setUpHost() {
		app = (WomenSecuritySystemApplication) RuntimeEnvironment.getApplication();
		micLevel = 0;
		// Each read sleeps 5 ms, so the detector thread gets about 200 buffers a second instead of
		// spinning. It then fills the whole requested span with micLevel and reports it all as
		// read.
		ShadowAudioRecord.setSourceProvider(recorder -> new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInShortArray(short[] buffer, int offset, int length, boolean blocking) {
				try {
					Thread.sleep(5);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
				java.util.Arrays.fill(buffer, offset, offset + length, micLevel);
				return length;
			}
		});
		// Every media source is 1000 ms long and prepares with no delay, so players can start at
		// once.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		SmsShadow.sent.clear();
		GeocoderShadow.addresses.clear();
	}

	/** What ActivityManager reports as running. */
	protected void setServiceRunning(boolean running) {
		RunningServiceInfo info = new RunningServiceInfo();
		info.service = new ComponentName(app, WssForegroundService.class);
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
				.setServices(running ? Collections.singletonList(info) : Collections.<RunningServiceInfo>emptyList());
	}

	/** Runs the main looper until the condition holds; fails after ten seconds. */
	public static void waitFor(BooleanSupplier condition) {
		// Each pass idles the main looper first, so handler messages posted from other threads run
		// before the condition is checked. It then sleeps 5 ms, and it gives up once 10000 ms have
		// passed.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
