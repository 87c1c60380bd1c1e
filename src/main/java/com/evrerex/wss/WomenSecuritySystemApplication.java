/*
 * Holds app-wide state and helpers that the rest of the app reaches through the Application
 * object. At creation it asks every enabled location provider to broadcast updates, so that
 * getLastLocation later finds recent fixes. getCurrentAddress builds on getLastLocation and a
 * Geocoder, and getOwnerName reads the device profile. A volatile flag is set and cleared by
 * activityStarted and activityPaused, and other threads read it to tell whether the voice-match
 * test is showing.
 */
package com.evrerex.wss;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.provider.ContactsContract;

import com.evrerex.wss.receivers.WssLocationBroadcastReceiver;

import java.io.IOException;
import java.util.List;

/**
 * Keeps the phone's location fresh for the SMS, reads the owner's name, and tracks whether the
 * voice-match test screen is in front.
 */
public class WomenSecuritySystemApplication extends Application {

	/**
	 * Both values are passed to LocationManager as the minimum time and distance between updates:
	 * one minute and 50 m.
	 */
	private static final long LOCATION_INTERVAL_MS = 60 * 1000;
	private static final float LOCATION_DISTANCE_M = 50;

	/**
	 * Set while TestVoiceMatchScreen is in front; WssForegroundService then reports a match
	 * instead of raising the alarm.
	 */
	private volatile boolean voiceMatchTestActive = false;

	@Override
	public void onCreate() {
		super.onCreate();
		requestLocationUpdates();
	}

	/**
	 * Updates from every enabled provider go to WssLocationBroadcastReceiver; the providers keep
	 * the newest fix as their last known location.
	 */
	private void requestLocationUpdates() {
		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		PendingIntent updateIntent = PendingIntent.getBroadcast(this, 0,
				new Intent(this, WssLocationBroadcastReceiver.class), 0);
		// getProviders(true) lists only the providers enabled at this moment. A provider enabled
		// later gets no request until the application is created again.
		for (String provider : locationManager.getProviders(true)) {
			locationManager.requestLocationUpdates(provider, LOCATION_INTERVAL_MS, LOCATION_DISTANCE_M,
					updateIntent);
		}
	}

	/**
	 * The display name of the phone owner's profile, or "Someone" when the profile has none.
	 */
	public String getOwnerName() {
		String name = null;
		Cursor cursor = getContentResolver().query(ContactsContract.Profile.CONTENT_URI,
				new String[] { ContactsContract.Profile.DISPLAY_NAME }, null, null, null);
		if (cursor != null) {
			try {
				if (cursor.moveToFirst())
					name = cursor.getString(0);
			} finally {
				cursor.close();
			}
		}
		// A missing cursor, an empty profile and a blank name such as "  " all give "Someone".
		return name == null || name.trim().length() == 0 ? "Someone" : name;
	}

	/**
	 * The newest of the providers' last known fixes, or null when there is none.
	 */
	public Location getLastLocation() {
		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		Location newest = null;
		for (String provider : locationManager.getProviders(true)) {
			Location location = locationManager.getLastKnownLocation(provider);
			// Only a strictly newer fix wins, so on a tie the provider listed first stays. For
			// example, a gps fix at time 1000 and a network fix at time 2000 give the network fix.
			if (location != null && (newest == null || location.getTime() > newest.getTime()))
				newest = location;
		}
		return newest;
	}

	/**
	 * The address lines of the last location joined with ", ", or null when there is no location,
	 * no geocoder or no result.
	 */
	public String getCurrentAddress() {
		Location location = getLastLocation();
		if (location == null || !Geocoder.isPresent())
			return null;
		List<Address> addresses;
		try {
			// Only the first match is requested. An IOException, such as when the geocoding
			// service can't be reached, gives null just like no result.
			addresses = new Geocoder(this).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
		} catch (IOException e) {
			return null;
		}
		if (addresses == null || addresses.isEmpty())
			return null;
		Address address = addresses.get(0);
		StringBuilder text = new StringBuilder();
		// getMaxAddressLineIndex is -1 when there are no lines, which gives an empty string rather
		// than null. Lines "1 Main St" and "Springfield" give "1 Main St, Springfield".
		for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
			if (i > 0)
				text.append(", ");
			text.append(address.getAddressLine(i));
		}
		return text.toString();
	}

	public void activityStarted() {
		voiceMatchTestActive = true;
	}

	public void activityPaused() {
		// Clears the flag regardless of earlier calls, since it is a single boolean and not a
		// count of open screens.
		voiceMatchTestActive = false;
	}

	public boolean isVoiceMatchTestActive() {
		return voiceMatchTestActive;
	}
}
