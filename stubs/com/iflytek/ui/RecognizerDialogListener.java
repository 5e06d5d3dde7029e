/* Stand-in for the speech SDK (not served by any registry): what RecognizerDialog hands on, on the main thread. */
package com.iflytek.ui;

import com.iflytek.speech.RecognizerResult;
import com.iflytek.speech.SpeechError;

import java.util.ArrayList;

public interface RecognizerDialogListener {

	void onResults(ArrayList<RecognizerResult> result, boolean isLast);

	void onEnd(SpeechError error);
}
