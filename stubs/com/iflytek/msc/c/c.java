/*
 * Stand-in for the speech SDK's session base (not served by any registry): a session moves through
 * the states of a; g() steps it on its own thread, one a() call a step, until it is exiting, then
 * b() ends it. Field names follow what the session subclass reads.
 */
package com.iflytek.msc.c;

import android.content.Context;
import android.os.SystemClock;

import com.iflytek.speech.SpeechError;

public class c {

	public enum a {
		init, start, recording, stoprecord, waitresult, exiting
	}

	protected volatile c.a e_2 = c.a.init;
	protected volatile SpeechError h_2 = null;
	/** Results are handed on as plain text, unparsed. */
	protected boolean b_2 = false;
	protected Context c_2;
	/** The speech timeout in ms, which the subclass sets in h(). */
	protected int a_3 = 0;
	/** The user cancelled the session. */
	protected volatile boolean d = false;
	/** When the session last moved on: a new state, or a result. */
	protected volatile long f = 0L;
	/** How long, in ms, the session may wait for its result. */
	protected int g = 0;
	private com.iflytek.b.a params = new com.iflytek.b.a(null);

	public c(Context context) {
		c_2 = context;
	}

	/** One step, after the subclass's step for the current state. */
	protected void a() throws Exception {
	}

	/** The session has ended. */
	protected void b() {
		a(c.a.exiting);
	}

	/** Cancels the session: it ends as a user abort. */
	public void c() {
		d = true;
		d();
	}

	/** Ends the session after the current step. */
	protected void d() {
		a(c.a.exiting);
	}

	protected com.iflytek.b.a f() {
		return params;
	}

	/** Starts the session on its own thread. */
	protected void g() {
		h();
		a(c.a.init);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					while (e_2 != c.a.exiting) {
						c.this.a();
					}
				} catch (SpeechError e) {
					h_2 = e;
				} catch (Exception e) {
					h_2 = new SpeechError(20999, e.toString());
				}
				b();
			}
		}, "speech-session").start();
	}

	/** Sets the timeouts: the result may be waited for as long as the speech may last. */
	protected void h() {
		g = a_3;
	}

	/** Takes the session's parameters, "key=value" pairs separated by commas. */
	protected void a(String params) {
		this.params = new com.iflytek.b.a(params);
	}

	/** Moves to state; an exiting session stays exiting. */
	protected synchronized void a(c.a state) {
		if (e_2 != c.a.exiting) {
			e_2 = state;
			f = SystemClock.elapsedRealtime();
		}
	}

	/** Fails the session when nothing has moved since the given time for longer than timeout ms. */
	protected void a(long since, int timeout) throws SpeechError {
		if (SystemClock.elapsedRealtime() - since > timeout) {
			throw new SpeechError(10114, "no result in time");
		}
	}
}
