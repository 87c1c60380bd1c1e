package com.evrerex.wss;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

class VoiceServiceConnection implements ServiceConnection {
	final TestVoiceMatchScreen voiceScreen;
	
	VoiceServiceConnection(TestVoiceMatchScreen screen) {
		this.voiceScreen = screen;
	}
	
	@Override
	public void onServiceConnected(ComponentName className,
			IBinder service) {
		// Wraps the service binder so messages can be sent to it. Code that uses serviceMessenger
		// must handle null before the connection and after a disconnect.
		voiceScreen.serviceMessenger = new Messenger(service);
		
		Message replyRegister;
        // Codes 1 and 3 go out in that order. Both carry replyTo, so the service's answers reach
        // VoiceMatchHandler on this screen.
        try {
        	replyRegister = Message.obtain(null, 1);            
        	replyRegister.replyTo = voiceScreen.replyMessenger;
            voiceScreen.serviceMessenger.send(replyRegister);
        	replyRegister = Message.obtain(null, 3); 
        	replyRegister.replyTo = voiceScreen.replyMessenger;
            voiceScreen.serviceMessenger.send(replyRegister);
        } catch (RemoteException e) {
            // In this case the service has crashed before we could even do anything with it
        }
	}
	
	/**
	 * Clearing serviceMessenger marks that there is no live service to send to.
	 */
	@Override
	public void onServiceDisconnected(ComponentName className) {
	       // This is called when the connection with the service has been
        // unexpectedly disconnected -- that is, its process crashed.
		voiceScreen.serviceMessenger = null;
	}
	}
