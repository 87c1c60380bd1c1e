/*
 * Runs the microphone on its own thread and turns each buffer of 16-bit mono samples at 8000 Hz
 * into a dB level, which it sends to the given handler. startDetection sets the volatile flag
 * before start(), stopDetection clears it, and the loop checks the flag once per read, so a stop
 * takes effect after the current buffer. The loop also ends by itself after one threshold hit or
 * one read error. Once the recorder is built, it is released on every path.
 */
package com.evrerex.wss;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;

/**
 * Measures the microphone level in dB and posts it to the service's handler: message 1 (live
 * sample) and 2 (latest value) with the level as a Double for every buffer read, 3 when the level
 * reaches the stored threshold, and -1 with a reason when the microphone can't be used.
 */
public class SoundDetectorThread extends Thread {

	private static final int SAMPLE_RATE = 8000;

	private final Handler handler;
	private final Context context;
	private volatile boolean detecting = false;

	public SoundDetectorThread(Handler handler, Context context) {
		this.handler = handler;
		this.context = context;
	}

	public void startDetection() {
		detecting = true;
		start();
	}

	public void stopDetection() {
		detecting = false;
	}

	/**
	 * 20 * log10 of the samples' root mean square; 0 for silence.
	 */
	static double decibels(short[] buffer, int count) {
		double sum = 0;
		for (int i = 0; i < count; i++)
			sum += (double) buffer[i] * buffer[i];
		// A count of 0 gives rms 0 instead of 0/0. An rms at or below 1 reports 0, so a
		// near-silent buffer never gives a negative level. For example, every sample at 100 gives
		// rms 100 and 40 dB, and every sample at 20000 gives about 86 dB.
		double rms = count > 0 ? Math.sqrt(sum / count) : 0;
		return rms > 1 ? 20 * Math.log10(rms) : 0;
	}

	@Override
	public void run() {
		int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT);
		AudioRecord recorder = null;
		try {
			recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
					AudioFormat.ENCODING_PCM_16BIT, bufferSize);
			recorder.startRecording();
			// startRecording can return without recording when the microphone is held elsewhere.
			// Throwing here sends that case through the same release and -1 report as a
			// constructor failure.
			if (recorder.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING)
				throw new IllegalStateException("the microphone is busy");
		} catch (RuntimeException e) {
			if (recorder != null)
				recorder.release();
			handler.obtainMessage(-1, e.getMessage()).sendToTarget();
			return;
		}
		short[] buffer = new short[bufferSize];
		try {
			while (detecting) {
				int read = recorder.read(buffer, 0, buffer.length);
				if (read < 0) {
					handler.obtainMessage(-1, "reading the microphone").sendToTarget();
					break;
				}
				Double level = decibels(buffer, read);
				handler.obtainMessage(1, level).sendToTarget();
				handler.obtainMessage(2, level).sendToTarget();
				// The stored threshold is in dB and is compared on every buffer. Reaching it sends
				// 3 once and ends the thread, and a Thread can't be started twice, so detecting
				// again needs a new instance.
				if (level >= PreferenceStore.getSeekbarProgress(context)) {
					handler.sendEmptyMessage(3);
					break;
				}
			}
		} finally {
			recorder.stop();
			recorder.release();
		}
	}
}
