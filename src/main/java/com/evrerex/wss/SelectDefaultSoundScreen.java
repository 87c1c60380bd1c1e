/*
 * Lets the user preview three bundled alarm sounds and pick one as the default, stored as a raw
 * resource id through PreferenceStore. At most one MediaPlayer is held in player: startRawSound
 * stops and releases the previous one before creating the next, and onStop releases it when the
 * screen is no longer visible. Each sound has a play and a pause button; playSound shows the
 * chosen sound's pause button and resets the other two rows to play, while pauseSound swaps back.
 * Choosing a sound saves it and closes the screen.
 */
package com.evrerex.wss;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class SelectDefaultSoundScreen extends Activity {
	MediaPlayer player;
	private AdView adView;

	private void stopSound() {
		// DefaultSoundCompletionListener releases the player when a sound ends, and player is not
		// cleared here, so this can run on a released player; the IllegalStateException that call
		// can raise is caught below.
		try {
			if (player != null) {
				if (player.isPlaying()) {
					player.stop();
				}
				player.release();
			}
		} catch (IllegalStateException e) {
			// player is already released. Ignore.
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void startRawSound(int resID) {
		// We need to stop any already running sound player.
		stopSound();
		// MediaPlayer.create returns a player that is already prepared, so start can follow at
		// once.
		player = MediaPlayer.create(SelectDefaultSoundScreen.this, resID);
		// The listener releases this player when playback ends, so a finished preview holds no
		// audio resources.
		player.setOnCompletionListener(new DefaultSoundCompletionListener(this));
		player.start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_default_sound_layout);
        // Create an ad request with the emulator and one hashed device id as test devices.
        AdRequest adRequest = new AdRequest.Builder()
            .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
            .addTestDevice("7989A1C39A9134613093AB3C9E2FD4FC")
            .build();

       adView = (AdView)findViewById(R.id.adView);
       adView.loadAd(adRequest);

	}

	/* We will listen to various life cycle events, and pass them on to the ad.
     */

    @Override
    public void onPause() {
        adView.pause();
        super.onPause();
    }
    
	@Override
	public void onDestroy() {
	      // Destroy the AdView.
        adView.destroy();
		super.onDestroy();
	}

    @Override
    public void onResume() {
        super.onResume();
        adView.resume();
    }

	@Override
	protected void onStop() {
		// Stops the preview so it doesn't keep playing once the screen is hidden; the button
		// visibility is left as it was.
		stopSound();
		super.onStop();
	}


	/**
	 * Ids outside the three select buttons save nothing, but the screen still closes.
	 */
	public void selectSound(View v) {
		switch (v.getId()) {
		case R.id.select_siren_sound:
			PreferenceStore.setSoundResId(SelectDefaultSoundScreen.this,
					R.raw.siren1);
			break;
		case R.id.select_loud_siren_sound:
			PreferenceStore.setSoundResId(SelectDefaultSoundScreen.this,
					R.raw.loud_siren);
			break;
		case R.id.select_woman_screaming_sound:
			PreferenceStore.setSoundResId(SelectDefaultSoundScreen.this,
					R.raw.woman_screaming);
			break;
		default:
			break;
		}
		finish();
	}

	/**
	 * Stops the sound and swaps the pause button for its play button.
	 */
	public void pauseSound(View v) {
		// -1 marks an unknown button, so only the three pause ids change which buttons are
		// visible.
		int toBeVisible = -1;
		switch (v.getId()) {
		case R.id.pause_siren_sound:
			stopSound();
			toBeVisible = R.id.play_siren_sound;
			break;
		case R.id.pause_loud_siren_sound:
			stopSound();
			toBeVisible = R.id.play_loud_siren_sound;
			break;
		case R.id.pause_woman_screaming_sound:
			stopSound();
			toBeVisible = R.id.play_woman_screaming_sound;
			break;
		default:
			break;
		}

		if (toBeVisible != -1) {
			v.setVisibility(View.GONE);
			findViewById(toBeVisible).setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Plays the chosen sound and swaps the play button for its pause button.
	 */
	public void playSound(View v) {
		// -1 marks an unknown button, so only the three play ids change which buttons are visible.
		int toBeVisible = -1;
		switch (v.getId()) {
		case R.id.play_siren_sound:
			startRawSound(R.raw.siren1);
			// Starting one sound stops any other, so the other two rows are reset to show play,
			// not pause.
			findViewById(R.id.play_loud_siren_sound).setVisibility(View.VISIBLE);
			findViewById(R.id.play_woman_screaming_sound).setVisibility(
					View.VISIBLE);
			findViewById(R.id.pause_loud_siren_sound).setVisibility(View.GONE);
			findViewById(R.id.pause_woman_screaming_sound).setVisibility(
					View.GONE);
			toBeVisible = R.id.pause_siren_sound;
			break;
		case R.id.play_loud_siren_sound:
			startRawSound(R.raw.loud_siren);
			findViewById(R.id.play_siren_sound).setVisibility(View.VISIBLE);
			findViewById(R.id.play_woman_screaming_sound).setVisibility(
					View.VISIBLE);
			findViewById(R.id.pause_siren_sound).setVisibility(View.GONE);
			findViewById(R.id.pause_woman_screaming_sound).setVisibility(
					View.GONE);
			toBeVisible = R.id.pause_loud_siren_sound;
			break;
		case R.id.play_woman_screaming_sound:
			startRawSound(R.raw.woman_screaming);
			findViewById(R.id.play_siren_sound).setVisibility(View.VISIBLE);
			findViewById(R.id.play_loud_siren_sound).setVisibility(View.VISIBLE);
			findViewById(R.id.pause_siren_sound).setVisibility(View.GONE);
			findViewById(R.id.pause_loud_siren_sound).setVisibility(View.GONE);
			toBeVisible = R.id.pause_woman_screaming_sound;
			break;
		default:
			break;
		}

		if (toBeVisible != -1) {
			v.setVisibility(View.GONE);
			findViewById(toBeVisible).setVisibility(View.VISIBLE);
		}

	}

}
