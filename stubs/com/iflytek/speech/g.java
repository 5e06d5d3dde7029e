/*
 * Stand-in for the speech SDK (not served by any registry): what a recognition session tells its
 * listener. Each call has an empty default, so a listener takes only what it needs.
 */
package com.iflytek.speech;

import java.util.ArrayList;

public interface g {

	/** Results; isLast when no more follow. */
	default void a(ArrayList<RecognizerResult> results, boolean isLast) {
	}

	/** Recording has begun. */
	default void b() {
	}

	/** The volume of the latest audio chunk. */
	default void a(int volume) {
	}

	/** Recording has stopped. */
	default void a() {
	}

	/** The user cancelled the session. */
	default void c() {
	}

	/** The session has ended, with null or the error it ended with. */
	default void a(SpeechError error) {
	}
}
