/* Stand-in for the speech SDK (not served by any registry): how the microphone records. */
package com.iflytek.speech;

public class SpeechConfig {

	public enum RATE {
		rate8k(8000), rate16k(16000);

		final int rate;

		RATE(int rate) {
			this.rate = rate;
		}
	}

	private static RATE sampleRate = RATE.rate16k;

	/** The sample rate in Hz. */
	public static int a() {
		return sampleRate.rate;
	}

	/** The length of one audio chunk in ms. */
	public static int b() {
		return 40;
	}

	public static void a(RATE rate) {
		sampleRate = rate;
	}
}
