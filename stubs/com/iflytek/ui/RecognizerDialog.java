/*
 * Stand-in for the speech SDK's recognizer dialog (not served by any registry): while shown it runs
 * one recognition session on com.iflytek.msc.b.c and hands its results and its end to the
 * RecognizerDialogListener on the main thread; it closes at the end, and cancelling it cancels the
 * session.
 */
package com.iflytek.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.iflytek.msc.b.c;
import com.iflytek.speech.RecognizerResult;
import com.iflytek.speech.SpeechConfig;
import com.iflytek.speech.SpeechError;
import com.iflytek.speech.g;

import java.util.ArrayList;

public class RecognizerDialog extends Dialog implements g {

	private final Handler main = new Handler(Looper.getMainLooper());
	private final TextView message;
	private String engine;
	private String params;
	private String grammar;
	private RecognizerDialogListener listener;
	private c session;

	public RecognizerDialog(Context context, String initParam) {
		super(context);
		com.iflytek.speech.b.d().a(initParam);
		message = new TextView(context);
		message.setPadding(48, 48, 48, 48);
		setContentView(message);
		setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				session.c();
			}
		});
	}

	public void setEngine(String engine, String params, String grammar) {
		this.engine = engine;
		this.params = params;
		this.grammar = grammar;
	}

	public void setSampleRate(SpeechConfig.RATE rate) {
		SpeechConfig.a(rate);
	}

	public void setListener(RecognizerDialogListener listener) {
		this.listener = listener;
	}

	@Override
	public void show() {
		message.setText("请说话");
		super.show();
		session = new c(getContext());
		session.a(engine, params, grammar, this);
	}

	@Override
	public void a(final ArrayList<RecognizerResult> results, final boolean isLast) {
		main.post(new Runnable() {
			@Override
			public void run() {
				listener.onResults(results, isLast);
			}
		});
	}

	@Override
	public void a() {
		main.post(new Runnable() {
			@Override
			public void run() {
				message.setText("识别中");
			}
		});
	}

	@Override
	public void a(final SpeechError error) {
		main.post(new Runnable() {
			@Override
			public void run() {
				dismiss();
				listener.onEnd(error);
			}
		});
	}
}
