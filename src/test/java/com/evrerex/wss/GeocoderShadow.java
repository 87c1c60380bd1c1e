/*
 * Makes Geocoder.isPresent return true and has getFromLocation return the shared static list,
 * whatever the coordinates or result limit. Tests add addresses to the list, and WssTestBase
 * clears it before each test, so an empty list makes getCurrentAddress return null.
 */
package com.evrerex.wss;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/** Host stand-in for the geocoder: every instance answers with the same addresses. */
@Implements(Geocoder.class)
public class GeocoderShadow {
	static final List<Address> addresses = new ArrayList<Address>();

	@Implementation
	protected static boolean isPresent() {
		return true;
	}

	@Implementation
	protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
		return addresses;
	}
}
