/*
 * Wraps the app's default SharedPreferences file in static getters and setters for the alarm
 * settings, and also starts, stops and checks the foreground detection service. Every setter
 * commits synchronously, so a read made right after a set sees the new value. SmsSender reads the
 * contact list and outgoing text from here. When no outgoing text has been saved, a fallback
 * message is built from the owner's name.
 */
package com.evrerex.wss;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Build;

import com.evrerex.wss.services.WssForegroundService;

public class PreferenceStore {

	private static int DEFAULT_PROGRESS = 78;

	public static final SharedPreferences getPrefs(Context context) {
		// Package name plus "_preferences" is the file name PreferenceManager uses for default
		// preferences, so these values share that file with any default preference screens.
		return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
	}

	public static int getSeekbarProgress(Context context) {

		// Returns DEFAULT_PROGRESS, 78, until a value has been saved.
		return getPrefs(context).getInt("seekbar_progress", DEFAULT_PROGRESS);
	}

	public static void setSeekbarProgress(Context context, int progress) {

		Editor editor = getPrefs(context).edit();
		editor.putInt("seekbar_progress", progress);
		// commit writes on the calling thread, and its boolean result is ignored here and in every
		// other setter.
		editor.commit();
	}

	public static void setContacts(Context context, String contactNumbers) {

		Editor editor = getPrefs(context).edit();
		editor.putString("contacts", contactNumbers);
		editor.commit();
	}

	public static void setOutgoingSmsText(Context context, String message) {

		Editor editor = getPrefs(context).edit();
		editor.putString("outgoing_sms_text", message);
		editor.commit();
	}

	public static String getContacts(Context context) {

		// Null means no contacts have been saved; otherwise this is a comma-separated list that
		// SmsSender splits into numbers.
		return getPrefs(context).getString("contacts", null);
	}

	public static String getOutgoingSmsText(Context context) {

		String defaultOutgoingSmsText = defaultOutgoingSmsText(context);

		// The fallback is built on every call, even when a stored text exists.
		return getPrefs(context).getString("outgoing_sms_text", defaultOutgoingSmsText);
	}

	public static void setSoundResId(Context context, int soundResId) {

		Editor editor = getPrefs(context).edit();
		editor.putInt("sound_res_id", soundResId);
		editor.commit();
	}

	public static int getSoundResId(Context context) {
		// 0 means no sound was saved, since Android resource ids are never 0.
		return getPrefs(context).getInt("sound_res_id", 0);
	}

	public static void setRestartService(Context context, boolean restart) {

		Editor editor = getPrefs(context).edit();
		editor.putBoolean("restart_service", restart);
		editor.commit();
	}

	public static boolean shouldRestartService(Context context) {
		return getPrefs(context).getBoolean("restart_service", false);
	}

	public static int getDefaultProgress() {
		return DEFAULT_PROGRESS;
	}

	public static void startWssService(Context context) {

		Intent service = new Intent(context, WssForegroundService.class);
		context.startService(service);
	}

	public static void stopWssService(Context context) {

		Intent service = new Intent(context, WssForegroundService.class);
		context.stopService(service);
	}

	public static boolean isServiceRunning(Context context) {

		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Checks every running service, with MAX_VALUE asking for no limit, and matches on class
		// name only.
		for (RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			if (WssForegroundService.class.getName().equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	private static String defaultOutgoingSmsText(Context context) {

		String defaultOutgoingSmsText = "Help! I'm in trouble.";

		// Below SDK 14 the fixed text is kept; otherwise the application object supplies the
		// owner, so an owner name N gives "N seems to be in trouble."
		if (Build.VERSION.SDK_INT >= 14) {
			WomenSecuritySystemApplication application = (WomenSecuritySystemApplication) context
					.getApplicationContext();
			String person = application.getOwnerName();

			defaultOutgoingSmsText = person + " seems to be in trouble.";
		}
		return defaultOutgoingSmsText;
	}
}
