/*
 * Robolectric tests that call c's members directly from inside its package. Probe is a subclass
 * that exposes what the tests need, and Heard is a g that records every callback. Each test builds
 * a fresh Probe. The assertions pin several rules: the timeout for each scene, a k() that answers
 * true only in state recording and moves to stoprecord, which chunks a(byte[], int) queues in r,
 * the order of results taken from l, and that c() after a start ends in a cancel rather than an
 * error.
 */
package com.iflytek.msc.b;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.iflytek.speech.RecognizerResult;
import com.iflytek.speech.SpeechError;
import com.iflytek.speech.g;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules of the recognition session c that voice input rests on. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {

	/**
	 * Placed in c's own package so that package-private members are reachable.
	 */
	static class Probe extends c {
		Probe() {
			super(RuntimeEnvironment.getApplication());
		}

		/**
		 * Sets p, passes params through a(String), calls h(), and returns a_3 as the expected
		 * timeout.
		 */
		int timeout(String scene, String params) {
			p = scene;
			a(params);
			h();
			return a_3;
		}

		void to(com.iflytek.msc.c.c.a state) {
			a(state);
		}

		com.iflytek.msc.c.c.a state() {
			return e_2;
		}
	}

	static class Heard implements g {
		/**
		 * Callbacks may come from the session's own threads, hence a thread-safe list, a latch and
		 * a volatile flag.
		 */
		final List<Boolean> isLast = new CopyOnWriteArrayList<Boolean>();
		/**
		 * The latch is released by either a cancel or an error, so the cancelled flag is what
		 * tells the two apart.
		 */
		final CountDownLatch ended = new CountDownLatch(1);
		volatile boolean cancelled;

		@Override
		public void a(ArrayList<RecognizerResult> results, boolean last) {
			isLast.add(last);
		}

		@Override
		public void c() {
			cancelled = true;
			ended.countDown();
		}

		@Override
		public void a(SpeechError error) {
			ended.countDown();
		}
	}

	@Test
	public void sceneSetsTimeoutAndSpeechTimeoutOverrides() {
		Probe sms = new Probe();
		// The cast picks the String overload of a.
		assertEquals(30000, sms.timeout("sms", (String) null));
		assertTrue(sms.k);
		Probe other = new Probe();
		assertEquals(20000, other.timeout("poi", (String) null));
		assertFalse(other.k);
		assertEquals(20000, new Probe().timeout(null, (String) null));
		// A speech_timeout parameter wins over the scene: 5000 here instead of the 30000 for
		// "sms".
		assertEquals(5000, new Probe().timeout("sms", "speech_timeout=5000"));
	}

	@Test
	public void stopsOnlyWhileRecording() {
		Probe session = new Probe();
		assertFalse(session.k());
		// Sets the state directly, without any real recording.
		session.to(com.iflytek.msc.c.c.a.recording);
		assertTrue(session.k());
		assertEquals(com.iflytek.msc.c.c.a.stoprecord, session.state());
		assertFalse(session.k());
	}

	@Test
	public void emptyChunksAreDroppedAndOthersCopied() {
		Probe session = new Probe();
		byte[] buffer = { 1, 2, 3 };
		// An empty array, null and a zero length are all dropped, so r stays empty.
		session.a(new byte[0]);
		session.a((byte[]) null);
		session.a(buffer, 0);
		assertTrue(session.r.isEmpty());
		session.a(buffer, 2);
		// Changing the buffer afterwards does not change the queued chunk, so the first 2 bytes
		// were copied.
		buffer[0] = 9;
		assertArrayEquals(new byte[] { 1, 2 }, session.r.peek());
		// In state exiting, chunks are no longer queued, and r keeps its single entry.
		session.to(com.iflytek.msc.c.c.a.exiting);
		session.a(buffer, 2);
		assertEquals(1, session.r.size());
	}

	@Test
	public void grammarDeliversResultsAsFinal() throws Exception {
		Probe session = new Probe();
		Heard heard = new Heard();
		session.i_3 = heard;
		// l is replaced by a b whose h always answers hasResult and whose g returns the bytes of
		// "partial".
		session.l = new b() {
			@Override
			public a h() {
				return a.hasResult;
			}

			@Override
			public byte[] g() {
				return "partial".getBytes();
			}
		};
		session.to(com.iflytek.msc.c.c.a.waitresult);
		// Without q, the result arrives with last false. With q set to "grammar-1", it arrives
		// with last true and the state becomes exiting.
		session.q();
		session.q = "grammar-1";
		session.q();
		assertEquals(List.of(false, true), heard.isLast);
		assertEquals(com.iflytek.msc.c.c.a.exiting, session.state());
	}

	@Test
	public void userAbortIsReportedAsCancel() throws Exception {
		Probe session = new Probe();
		Heard heard = new Heard();
		session.a("sms", null, null, heard);
		session.c();
		// Waits up to 10 s for either callback; a timeout fails the first assertion.
		assertTrue(heard.ended.await(10, TimeUnit.SECONDS));
		assertTrue(heard.cancelled);
	}
}
