/*
 * Stand-in for the recognition server, which can't be had here. It takes the audio it is sent as
 * UTF-8 text (zero bytes are silence) and returns that text as the transcript once the audio has
 * ended. With end-point checks on, the first silent chunk after speech is the end point. It gives
 * a volume from each chunk and counts the bytes sent up and down.
 */
package com.iflytek.msc.b;

import android.content.Context;

import com.iflytek.msc.a.h;

import java.io.ByteArrayOutputStream;

public class b {

	public enum a {
		noResult, hasResult, resultOver
	}

	private final ByteArrayOutputStream speech = new ByteArrayOutputStream();
	private boolean checkEndPoint;
	private boolean heard;
	private boolean endPoint;
	private boolean audioEnded;
	private boolean delivered;
	private int volume;
	private int upflow;
	private int downflow;

	/** Signs in with the SDK's init parameter: a plain stand-in for the sign-in service, which takes any. */
	public static void a(Context context, String initParam) {
		h.a("login " + initParam);
	}

	/** Begins a session; vad turns the end-point check on. */
	public void a(Context context, String scene, com.iflytek.b.a params, String grammarId,
			boolean vad) {
		checkEndPoint = vad;
	}

	/** Takes a chunk of audio. */
	public void a(byte[] audio, int length) {
		upflow += length;
		int sum = 0;
		boolean silent = true;
		for (int k = 0; k < length; k++) {
			if (audio[k] != 0) {
				speech.write(audio[k]);
				silent = false;
			}
			sum += Math.abs(audio[k]);
		}
		volume = length == 0 ? 0 : sum * 30 / (128 * length);
		endPoint = checkEndPoint && heard && silent;
		heard |= !silent;
	}

	/** Whether the latest chunk was the end point. */
	public boolean d() {
		return endPoint;
	}

	/** The volume of the latest chunk, 0 to 30. */
	public int e() {
		return volume;
	}

	/** Whether a result waits to be fetched. */
	public boolean f() {
		return audioEnded && !delivered;
	}

	/** The result's bytes: the transcript once the audio has ended. */
	public byte[] g() {
		return audioEnded ? speech.toByteArray() : null;
	}

	/** Fetches the result's status; the transcript is the one and last result. */
	public a h() {
		if (!f()) {
			return a.noResult;
		}
		delivered = true;
		downflow += speech.size();
		return a.resultOver;
	}

	/** The audio has ended. */
	public void c() {
		audioEnded = true;
	}

	/** "upflow" or "downflow": the bytes sent up, or down. */
	public int b(String key) {
		return "upflow".equals(key) ? upflow : downflow;
	}

	/** Ends the session, for the given reason. */
	public void a(String reason) {
		h.a("session end: " + reason);
	}
}
