/*
 * Drives the alarm path end to end under Robolectric. It covers the emergency button, the alarm
 * screen's vibration, sound and dismissal, and the SMS text built from the owner's name, location
 * and address. It also covers the sent and delivered reports, and location updates reaching the
 * application. Each test sets preferences before starting a screen, since screens read them on
 * start, and reads outcomes from the shadows set up in WssTestBase, chiefly SmsShadow.sent.
 */
package com.evrerex.wss;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.MatrixCursor;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.ContactsContract;
import android.telephony.SmsManager;

import com.evrerex.wss.services.WssForegroundService;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

public class AlarmTest extends WssTestBase {

	private static String text(int message) {
		// Joins a recorded send's parts back into one string, so a long message compares as a
		// single text.
		return String.join("", SmsShadow.sent.get(message).getParts());
	}

	private static Location fix(String provider, double latitude, double longitude, long time) {
		Location location = new Location(provider);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		location.setTime(time);
		return location;
	}

	private ActivityController<ActiveAlarmScreen> alarm;
	private ActiveAlarmScreen screen;

	@After
	public void dismissAlarm() {
		// screen is null when a test never reached the alarm screen. Otherwise the alarm is ended
		// with no view passed, so its vibration, sound and service don't carry into the next test.
		if (screen != null)
			screen.deactivateAlarm(null);
	}

	/**
	 * Clicks emergency, takes the activity intent that click started and builds the alarm screen
	 * from it. It then idles the main looper until two texts are recorded, so it suits only tests
	 * with two contacts; fewer contacts would time out.
	 */
	private ActiveAlarmScreen startAlarmFromLandingScreen() {
		LandingScreen landing = Robolectric.buildActivity(LandingScreen.class).setup().get();
		landing.findViewById(R.id.emergency).performClick();
		Intent alarm = shadowOf(landing).getNextStartedActivity();
		this.alarm = Robolectric.buildActivity(ActiveAlarmScreen.class, alarm).setup();
		screen = this.alarm.get();
		waitFor(() -> SmsShadow.sent.size() == 2);
		return screen;
	}

	/**
	 * Counts the app's registered receivers of the given class, which shows whether report
	 * receivers unregister after firing.
	 */
	private long receiverCount(Class<?> type) {
		return shadowOf(app).getRegisteredReceivers().stream()
				.filter(wrapper -> type.isInstance(wrapper.getBroadcastReceiver())).count();
	}

	@Test
	public void emergencyAlarmVibratesPlaysAndTextsEveryContact() {
		// The trailing comma adds no empty third entry, so exactly two texts still go out.
		PreferenceStore.setContacts(app, "111,222,");
		PreferenceStore.setOutgoingSmsText(app, "Help me");
		PreferenceStore.setSoundResId(app, R.raw.loud_siren);
		startAlarmFromLandingScreen();

		Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
		assertTrue(shadowOf(vibrator).isVibrating());
		// The pattern waits 0 ms, vibrates 1000 ms and pauses 2000 ms. Repeat index 0 loops it
		// until cancelled.
		assertArrayEquals(new long[] { 0, 1000, 2000 }, shadowOf(vibrator).getPattern());
		assertEquals(0, shadowOf(vibrator).getRepeat());
		assertTrue(screen.mediaPlayer.isPlaying());
		assertEquals("111", SmsShadow.sent.get(0).getDestinationAddress());
		assertEquals("222", SmsShadow.sent.get(1).getDestinationAddress());
		assertEquals("Help me", text(0));

		// Back doesn't close the screen while the alarm is running.
		screen.onBackPressed();
		assertFalse(screen.isFinishing());
	}

	@Test
	public void withNoChosenSoundTheDefaultRingtonePlays() {
		PreferenceStore.setContacts(app, "111,222");
		startAlarmFromLandingScreen();
		// With no sound resource stored, no MediaPlayer is made and the default ringtone plays
		// instead.
		assertNull(screen.mediaPlayer);
		assertNotNull(screen.ringtone);
	}

	@Test
	public void dismissStopsEverythingAndCloses() {
		PreferenceStore.setContacts(app, "111,222");
		PreferenceStore.setSoundResId(app, R.raw.siren1);
		startAlarmFromLandingScreen();
		screen.findViewById(R.id.dismiss_alarm).performClick();

		assertTrue(screen.alarmCancelled);
		assertTrue(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isCancelled());
		assertFalse(screen.mediaPlayer.isPlaying());
		// Dismissal also stops WssForegroundService, which is checked through the next
		// stopped-service intent.
		assertEquals(WssForegroundService.class.getName(),
				shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void rotatingTheAlarmScreenKeepsOneAlarmThatTheButtonStops() {
		PreferenceStore.setContacts(app, "111,222");
		startAlarmFromLandingScreen();
		Configuration landscape = new Configuration(screen.getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		// configurationChange recreates the activity, so the button is taken from alarm.get(), the
		// new instance. The cancel then shows on the first instance, and the count of two shows
		// that no second round of texts was sent.
		alarm.configurationChange(landscape);
		alarm.get().findViewById(R.id.dismiss_alarm).performClick();
		assertTrue(screen.alarmCancelled);
		assertEquals(2, SmsShadow.sent.size());
	}

	@Test
	public void smsCarriesTextAddressAndMapLinkOfTheNewestFix() {
		PreferenceStore.setContacts(app, "111,222");
		PreferenceStore.setOutgoingSmsText(app, "Help me");
		LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		// Enabling the network provider puts its fix among the ones getLastLocation compares.
		shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix("gps", 1, 2, 1000));
		shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix("network", 12.5, 77.25, 2000));
		Address address = new Address(Locale.US);
		address.setAddressLine(0, "1 Main St");
		address.setAddressLine(1, "Springfield");
		GeocoderShadow.addresses.add(address);

		new SmsSender().sendToAllContacts(app);
		// The network fix at time 2000 is newer than the gps fix at 1000, so its 12.5, 77.25 goes
		// into the map link. The address lines, joined with ", ", come before it.
		String expected = "Help me Her/His current location is near: 1 Main St, Springfield"
				+ " http://maps.google.com/maps?q=12.5,77.25";
		assertEquals(2, SmsShadow.sent.size());
		assertEquals(expected, text(0));
		assertEquals(expected, text(1));
	}

	@Test
	public void smsWithNoFixIsTheTextAloneAndTheDefaultTextNamesTheOwner() {
		PreferenceStore.setContacts(app, "111");
		FakeContactsProvider.rows = new MatrixCursor(new String[] { ContactsContract.Profile.DISPLAY_NAME });
		FakeContactsProvider.rows.addRow(new Object[] { "Asha" });
		// Registering the fake provider under the contacts authority lets the profile query in
		// getOwnerName get this one-row cursor. With no fix, the SMS is only the default text
		// naming that owner.
		Robolectric.buildContentProvider(FakeContactsProvider.class).create(ContactsContract.AUTHORITY);

		new SmsSender().sendToAllContacts(app);
		assertEquals("Asha seems to be in trouble.", text(0));
	}

	@Test
	public void sentAndDeliveredReportsToastOnceAndUnregister() throws Exception {
		PreferenceStore.setContacts(app, "111,222");
		new SmsSender().sendToAllContacts(app);
		assertEquals(2, receiverCount(SmsSentReceiver.class));

		// Sending a sent intent with a result code and idling the main looper delivers the
		// broadcast. Each message has its own receiver, which unregisters after one report, taking
		// the count from 2 to 1 to 0.
		SmsShadow.sent.get(0).getSentIntents().get(0).send(app, Activity.RESULT_OK, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("SMS sent to 111", ShadowToast.getTextOfLatestToast());
		assertEquals(1, receiverCount(SmsSentReceiver.class));

		// A failure code gives the unable-to-send toast and still unregisters the receiver.
		SmsShadow.sent.get(1).getSentIntents().get(0).send(app, SmsManager.RESULT_ERROR_GENERIC_FAILURE, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Unable to send SMS to 222", ShadowToast.getTextOfLatestToast());
		assertEquals(0, receiverCount(SmsSentReceiver.class));

		// Delivery receivers follow the same rule: two were registered, and one remains after the
		// first report.
		SmsShadow.sent.get(0).getDeliveryIntents().get(0).send(app, Activity.RESULT_OK, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("SMS delivered to111", ShadowToast.getTextOfLatestToast());
		assertEquals(1, receiverCount(SmsDeliveredReceiver.class));
	}

	@Test
	public void locationUpdatesReachTheReceiverAndTheLastFix() {
		LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		Location location = fix(LocationManager.GPS_PROVIDER, 12.5, 77.25, System.currentTimeMillis());
		// simulateLocation delivers to the PendingIntent the application registered in onCreate.
		// The receiver is expected to log under the Location tag, and the same fix becomes the
		// last known one.
		shadowOf(locations).simulateLocation(location);
		shadowOf(Looper.getMainLooper()).idle();

		assertFalse(ShadowLog.getLogsForTag("Location").isEmpty());
		assertEquals(12.5, app.getLastLocation().getLatitude(), 0);
		assertEquals(77.25, app.getLastLocation().getLongitude(), 0);
	}
}
