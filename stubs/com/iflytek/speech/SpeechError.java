/*
 * Stand-in for the speech SDK (not served by any registry): the error a recognition session ends
 * with.
 */
package com.iflytek.speech;

public class SpeechError extends Exception {

	private static final long serialVersionUID = 1L;
	private final int errorCode;

	public SpeechError(int errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
