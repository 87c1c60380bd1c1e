/*
 * Runs WssForegroundService with the fake microphone from WssTestBase and checks what each level
 * leads to. A loud level opens the alarm and ends detection, and a quiet one reaches registered
 * Messenger clients. A broken microphone gives an error toast, and during the voice-match test
 * screen a loud level gives a match toast instead of an alarm. micLevel is set before the service
 * or screen starts, since the detector thread reads it on every buffer.
 */
package com.evrerex.wss.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.media.AudioRecord;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.widget.LinearLayout;

import a.a.b.d;
import a.a.b_2;

import com.evrerex.wss.ActiveAlarmScreen;
import com.evrerex.wss.R;
import com.evrerex.wss.TestVoiceMatchScreen;
import com.evrerex.wss.WssTestBase;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class WssForegroundServiceTest extends WssTestBase {
	private ServiceController<WssForegroundService> controller;

	/** A microphone whose hardware reports an error. */
	@Implements(AudioRecord.class)
	public static class BrokenMicrophone {
		@Implementation
		protected static int getMinBufferSize(int sampleRate, int channels, int format) {
			return AudioRecord.ERROR_BAD_VALUE;
		}
	}

	private WssForegroundService startService() {
		// Only onCreate runs here, and the tests read levels right after it, so the worker is
		// already listening by then.
		controller = Robolectric.buildService(WssForegroundService.class).create();
		return controller.get();
	}

	@After
	public void stopService() {
		if (controller != null)
			controller.destroy();
	}

	private static Message message(int what, Messenger replyTo) {
		Message message = Message.obtain(null, what);
		message.replyTo = replyTo;
		return message;
	}

	@Test
	public void loudSoundStopsDetectionAndOpensTheAlarm() {
		// Samples of 20000 give 20 * log10(20000), about 86 dB, which is above the 78 dB default
		// threshold, so the first buffer sends 3.
		micLevel = 20000;
		WssForegroundService service = startService();
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		assertEquals(ActiveAlarmScreen.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		waitFor(() -> !service.worker.isAlive());
	}

	@Test
	public void quietLevelsReachRegisteredClientsAndTheLatestValueIsSentOnRequest() throws Exception {
		// Samples of 100 give rms 100 and 20 * log10(100) = 40 dB, which is below the threshold,
		// so no alarm starts.
		micLevel = 100;
		WssForegroundService service = startService();
		List<Message> received = new ArrayList<Message>();
		Messenger client = new Messenger(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				received.add(Message.obtain(msg));
			}
		});
		Messenger messenger = new Messenger(service.onBind(new Intent()));
		// Message 1 with replyTo registers the client, which then receives live levels as Double.
		messenger.send(message(1, client));
		waitFor(() -> received.stream().anyMatch(m -> m.what == 1));
		assertEquals(40.0, (Double) received.stream().filter(m -> m.what == 1).findFirst().get().obj, 1e-9);

		// Message 3 asks for a reply, expected as message 2 carrying a Float. Message 2 from the
		// client then unregisters it, leaving the client list empty.
		messenger.send(message(3, client));
		waitFor(() -> received.stream().anyMatch(m -> m.what == 2 && m.obj instanceof Float));
		messenger.send(message(2, client));
		waitFor(() -> service.clients.isEmpty());
		assertNull(shadowOf(app).peekNextStartedActivity());
	}

	@Test
	@Config(shadows = BrokenMicrophone.class)
	public void microphoneThatCannotOpenShowsAnError() {
		WssForegroundService service = startService();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error "));
		waitFor(() -> !service.worker.isAlive());
	}

	@Test
	public void voiceMatchScreenPlotsLevelsBesideTheThresholdAndAMatchRaisesNoAlarm() throws Exception {
		WssForegroundService service = startService();
		Intent bind = new Intent(app, WssForegroundService.class);
		// Routes the screen's bindService for this intent to the running service's binder.
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
				new ComponentName(app, WssForegroundService.class), service.onBind(bind));
		micLevel = 100;
		ActivityController<TestVoiceMatchScreen> controller = Robolectric.buildActivity(TestVoiceMatchScreen.class).setup();
		TestVoiceMatchScreen screen = controller.get();
		b_2 chart = (b_2) ((LinearLayout) screen.findViewById(R.id.graph_view)).getChildAt(0);
		d levels = chart.dataset.series.get(0);
		d threshold = chart.dataset.series.get(1);
		// Waiting for more than 210 values means the plot has run past a 200-wide window. After
		// that, the chart's right bound follows the newest x and its left bound sits 200 below it.
		waitFor(() -> levels.ys.size() > 210);
		assertEquals(40.0, levels.ys.get(0), 1e-9);
		// 78 is the threshold with no saved sensitivity, drawn from the same first x as the 40 dB
		// levels.
		assertEquals(78.0, threshold.ys.get(0), 0);
		assertEquals(levels.xs.get(0), threshold.xs.get(0));
		assertEquals(levels.xs.get(levels.xs.size() - 1), chart.renderer.xMax, 0);
		assertEquals(chart.renderer.xMax - 200, chart.renderer.xMin, 0);

		// A dialog over the screen pauses it without stopping it.
		controller.pause().resume();
		// Pause and resume keep one bound connection and one registered client, and levels keep
		// arriving.
		assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
		int samples = levels.ys.size();
		waitFor(() -> levels.ys.size() > samples + 10);
		assertEquals(1, service.clients.size());
		// A level above the threshold now gives the match toast, and no alarm screen starts while
		// the test screen is active.
		micLevel = 20000;
		waitFor(() -> "Your voice matched perfectly with the selected frequency.".equals(
				ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(app).peekNextStartedActivity());
	}
}
