/*
 * Stand-in for the speech SDK's microphone (not served by any registry): reads 16-bit mono audio
 * from android.media.AudioRecord on its own thread and reports it chunk by chunk.
 */
package com.iflytek.a;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.iflytek.speech.SpeechError;

public class b {

	public interface a {
		/** The first size bytes of buffer are new audio. */
		void a(byte[] buffer, int size);

		/** The microphone failed. */
		void a(SpeechError error);
	}

	private final int rate;
	private final int chunkBytes;
	private volatile boolean running;

	/** interval: the length of a chunk in ms. */
	public b(int rate, int interval) {
		this.rate = rate;
		this.chunkBytes = rate * interval / 1000 * 2;
	}

	/** Starts recording; listener gets each chunk. */
	public void a(final a listener) throws SpeechError {
		final AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, rate,
				AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, Math.max(chunkBytes * 4,
						AudioRecord.getMinBufferSize(rate, AudioFormat.CHANNEL_IN_MONO,
								AudioFormat.ENCODING_PCM_16BIT)));
		if (record.getState() != AudioRecord.STATE_INITIALIZED) {
			record.release();
			throw new SpeechError(20006, "microphone unavailable");
		}
		record.startRecording();
		running = true;
		new Thread(new Runnable() {
			@Override
			public void run() {
				byte[] buffer = new byte[chunkBytes];
				while (running) {
					int size = record.read(buffer, 0, buffer.length);
					if (size < 0) {
						listener.a(new SpeechError(20006, "microphone read " + size));
						break;
					}
					if (running) {
						listener.a(buffer, size);
					}
				}
				record.stop();
				record.release();
			}
		}, "speech-microphone").start();
	}

	/** Stops recording. */
	public void a() {
		running = false;
	}
}
