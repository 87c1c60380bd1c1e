/*
 * Exercises the landing and settings screens in Robolectric: the start/stop label and service, the
 * settings hub's navigation, sound previews and choice, the three contact fields, the sensitivity
 * bar and the SMS text. Each test builds a screen with setup and works its views by id. It then
 * checks either the next started or stopped component, or the values PreferenceStore holds
 * afterwards. Some tests rebuild a screen to check that saved values load back.
 */
package com.evrerex.wss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.content.Intent;
import android.database.MatrixCursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evrerex.wss.services.WssForegroundService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

public class ScreensTest extends WssTestBase {

	private static String text(Activity activity, int id) {
		// Reads a view's text as a String so that it compares with assertEquals.
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void landingLabelFollowsTheServiceOnEveryResume() {
		ActivityController<LandingScreen> landing = Robolectric.buildActivity(LandingScreen.class).setup();
		assertEquals("Start", text(landing.get(), R.id.start_stop_application));

		// The label follows ActivityManager's running-service list, which setServiceRunning
		// changes. The change shows only after pause and resume, because the label is refreshed on
		// resume.
		setServiceRunning(true);
		landing.pause().resume();
		assertEquals("Stop", text(landing.get(), R.id.start_stop_application));
	}

	@Test
	public void startAndStopProtection() {
		LandingScreen landing = Robolectric.buildActivity(LandingScreen.class).setup().get();
		landing.findViewById(R.id.start_stop_application).performClick();
		// Clicking Start fires the service intent, and the label changes at once, before the
		// service has run.
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(WssForegroundService.class.getName(), started.getComponent().getClassName());
		assertEquals("Stop", text(landing, R.id.start_stop_application));

		// Creating the service from that intent is enough for it to post its foreground
		// notification, and tapping that notification reopens LandingScreen.
		ServiceController<WssForegroundService> service = Robolectric.buildService(WssForegroundService.class, started)
				.create();
		Notification notification = shadowOf(service.get()).getLastForegroundNotification();
		assertEquals(app.getString(R.string.foreground_service_notif_title),
				notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals(LandingScreen.class.getName(),
				shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

		// The service is marked as running before the second click, which then stops it and resets
		// the label.
		setServiceRunning(true);
		landing.findViewById(R.id.start_stop_application).performClick();
		assertEquals(WssForegroundService.class.getName(),
				shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertEquals("Start", text(landing, R.id.start_stop_application));
		service.destroy();
	}

	@Test
	public void settingsHubOpensItsFourScreens() {
		SecuritySettingsScreen hub = Robolectric.buildActivity(SecuritySettingsScreen.class).setup().get();
		int[] buttons = { R.id.select_sound, R.id.add_contacts, R.id.adjust_voice, R.id.customize_sms };
		Class<?>[] screens = { SelectDefaultSoundScreen.class, SelectContactsActivity.class, AdjustVoiceScreen.class,
				CustomizeOutgoingSmsScreen.class };
		// Buttons and screens are paired by index, and each click must start the matching screen.
		for (int i = 0; i < buttons.length; i++) {
			hub.findViewById(buttons[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void soundPreviewsSwapButtonsAndSelectStoresTheSound() {
		SelectDefaultSoundScreen screen = Robolectric.buildActivity(SelectDefaultSoundScreen.class).setup().get();
		screen.findViewById(R.id.play_siren_sound).performClick();
		MediaPlayer siren = screen.player;
		assertTrue(siren.isPlaying());
		assertEquals(View.GONE, screen.findViewById(R.id.play_siren_sound).getVisibility());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.pause_siren_sound).getVisibility());

		// Starting a second preview releases the first player, which reaches END, and brings back
		// the first sound's play button.
		screen.findViewById(R.id.play_loud_siren_sound).performClick();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(siren).getState());
		assertTrue(screen.player.isPlaying());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.play_siren_sound).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.pause_siren_sound).getVisibility());

		// Pause releases the player rather than pausing it, leaving it in END.
		screen.findViewById(R.id.pause_loud_siren_sound).performClick();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(screen.player).getState());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.play_loud_siren_sound).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.pause_loud_siren_sound).getVisibility());

		// Selecting a sound stores its resource id and closes the screen.
		screen.findViewById(R.id.select_woman_screaming_sound).performClick();
		assertEquals(R.raw.woman_screaming, PreferenceStore.getSoundResId(app));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void contactsAreTypedPickedSavedAndReloaded() {
		SelectContactsActivity screen = Robolectric.buildActivity(SelectContactsActivity.class).setup().get();
		((EditText) screen.findViewById(R.id.first_contact_et)).setText(" 555 ");
		((EditText) screen.findViewById(R.id.third_contact_et)).setText("777");

		screen.findViewById(R.id.second_contact_browse_button).performClick();
		Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals(Phone.CONTENT_TYPE, pick.getType());
		// The pick asks for phone-typed contacts. The fake provider then answers the lookup of the
		// returned data URI with one mobile row, and that row's number fills the second field.
		FakeContactsProvider.rows = new MatrixCursor(new String[] { Phone.NUMBER, Contacts.DISPLAY_NAME, Phone.TYPE });
		FakeContactsProvider.rows.addRow(new Object[] { "666", "Friend", Phone.TYPE_MOBILE });
		Robolectric.buildContentProvider(FakeContactsProvider.class).create(ContactsContract.AUTHORITY);
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://com.android.contacts/data/1")));
		assertEquals("666", text(screen, R.id.second_contact_et));

		screen.findViewById(R.id.upgrade).performClick();
		// The upgrade button is expected to write exactly one log line under the InAppBilling tag.
		assertEquals(1, ShadowLog.getLogsForTag("InAppBilling").size());

		screen.findViewById(R.id.save_contacts).performClick();
		// Fields are trimmed, so " 555 " becomes "555", and each number is followed by a comma,
		// which leaves a trailing one.
		assertEquals("555,666,777,", PreferenceStore.getContacts(app));
		assertTrue(screen.isFinishing());

		screen = Robolectric.buildActivity(SelectContactsActivity.class).setup().get();
		assertEquals("555", text(screen, R.id.first_contact_et));
		assertEquals("777", text(screen, R.id.third_contact_et));
		for (int id : new int[] { R.id.first_contact_et, R.id.second_contact_et, R.id.third_contact_et })
			((EditText) screen.findViewById(id)).setText(" ");
		screen.findViewById(R.id.save_contacts).performClick();
		// With every field blank, nothing is stored and the preference reads null.
		assertNull(PreferenceStore.getContacts(app));

		// A pause in a number is a comma too, giving more entries than fields.
		PreferenceStore.setContacts(app, "555,1,666,777,");
		// Splitting "555,1,666,777," on commas gives 555, 1, 666 and 777. Fields take entries by
		// position, so the third field shows the third entry, 666.
		screen = Robolectric.buildActivity(SelectContactsActivity.class).setup().get();
		assertEquals("666", text(screen, R.id.third_contact_et));
	}

	@Test
	public void sensitivityIsShownSavedAndReset() {
		AdjustVoiceScreen screen = Robolectric.buildActivity(AdjustVoiceScreen.class).setup().get();
		SeekBar bar = screen.findViewById(R.id.seek_bar);
		// A bar at 18 shows 78 dB and a bar at 25 shows 85 dB, so the shown level is the progress
		// plus 60.
		assertEquals(18, bar.getProgress());
		assertEquals("78 dB", text(screen, R.id.sound_level));

		bar.setProgress(25);
		assertEquals(" 85 dB", text(screen, R.id.sound_level));
		screen.findViewById(R.id.saveFrequency).performClick();
		// The stored value is the dB level, 85, not the bar position, and it is what
		// SoundDetectorThread compares each buffer with.
		assertEquals(85, PreferenceStore.getSeekbarProgress(app));

		screen.findViewById(R.id.setDefault).performClick();
		// Default resets only the bar, and the stored 85 stays until a new save.
		assertEquals(18, bar.getProgress());
		assertEquals(85, PreferenceStore.getSeekbarProgress(app));

		screen.findViewById(R.id.testVoiceMatch).performClick();
		assertEquals(TestVoiceMatchScreen.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void outgoingSmsTextIsSavedTrimmedAndBlankKeepsTheOld() {
		CustomizeOutgoingSmsScreen screen = Robolectric.buildActivity(CustomizeOutgoingSmsScreen.class).setup().get();
		// With no profile name, the default text begins with "Someone".
		assertEquals("Someone seems to be in trouble.", text(screen, R.id.outgoingSmsText));
		((EditText) screen.findViewById(R.id.outgoingSmsText)).setText("  Come quick  ");
		screen.findViewById(R.id.saveOutgoingSmsText).performClick();
		assertEquals("Come quick", PreferenceStore.getOutgoingSmsText(app));
		assertTrue(screen.isFinishing());

		screen = Robolectric.buildActivity(CustomizeOutgoingSmsScreen.class).setup().get();
		assertEquals("Come quick", text(screen, R.id.outgoingSmsText));
		((EditText) screen.findViewById(R.id.outgoingSmsText)).setText("   ");
		screen.findViewById(R.id.saveOutgoingSmsText).performClick();
		// Saving trims the text, and all-blank input keeps the stored text yet still closes the
		// screen.
		assertEquals("Come quick", PreferenceStore.getOutgoingSmsText(app));
		assertTrue(screen.isFinishing());
	}
}
