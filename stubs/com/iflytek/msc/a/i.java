/*
 * Stand-in for the speech SDK (not served by any registry): reads the server's result bytes. The
 * stand-in server sends plain UTF-8 transcripts.
 */
package com.iflytek.msc.a;

import com.iflytek.speech.RecognizerResult;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class i {

	/** Set when a result is marked final by the server; the stand-in server marks none. */
	public static boolean a = false;

	/** The text of a result; empty when there is none. */
	public static String c(byte[] data, String charset) throws UnsupportedEncodingException {
		return data == null ? "" : new String(data, charset);
	}

	/** Adds what a result means to item; plain transcripts mean nothing more. */
	public static void a(RecognizerResult item, byte[] data, String charset) {
	}

	/** A grammar result from the server, as a list. */
	public static ArrayList<RecognizerResult> a(byte[] data, String charset)
			throws UnsupportedEncodingException {
		RecognizerResult item = new RecognizerResult();
		item.text = c(data, charset);
		ArrayList<RecognizerResult> list = new ArrayList<RecognizerResult>();
		list.add(item);
		return list;
	}

	/** A grammar result of a local session, which comes in the same form. */
	public static ArrayList<RecognizerResult> b(byte[] data, String charset)
			throws UnsupportedEncodingException {
		return a(data, charset);
	}
}
