package com.evrerex.wss;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class VoiceMatchHandler extends Handler {
	final TestVoiceMatchScreen screen;

	VoiceMatchHandler(TestVoiceMatchScreen screen) {
		this.screen = screen;
	}

	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {
		// new amplitude sample
		case 1:
			// msg.obj must be a Double; a null would throw when unboxed.
			double amplitude = (Double) msg.obj;
			this.screen.addSample(this.screen.sampleIndex, amplitude);
			// Advancing after each sample gives every amplitude its own increasing x position.
			this.screen.sampleIndex++;
			break;
		case -1:
		case 2:
			break;
		// voice matched the selected frequency
		case 419:
			Toast.makeText(this.screen,
					"Your voice matched perfectly with the selected frequency.", Toast.LENGTH_LONG).show();
			break;
		default:
			super.handleMessage(msg);
			break;
		}

	}
}
