/* Stand-in for the speech SDK (not served by any registry): the network check before a session. */
package com.iflytek.msc.a;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.iflytek.speech.SpeechError;

public class c {

	/** Fails when the device has no connected network. */
	public static void a(Context context) throws SpeechError {
		NetworkInfo info = ((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			throw new SpeechError(20001, "no network");
		}
	}
}
