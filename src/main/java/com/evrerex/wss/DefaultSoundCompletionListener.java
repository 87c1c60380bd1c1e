/*
 * Releases a sound preview's player as soon as it finishes, which leaves the screen's player field
 * holding an already released player.
 */
package com.evrerex.wss;

import android.media.MediaPlayer;

class DefaultSoundCompletionListener implements MediaPlayer.OnCompletionListener {
	final SelectDefaultSoundScreen defaultSoundScreen;
	
	DefaultSoundCompletionListener(SelectDefaultSoundScreen defaultSoundScreen) {
		this.defaultSoundScreen = defaultSoundScreen;
	}


    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
    	mediaPlayer.release();
    }
    
    
}
