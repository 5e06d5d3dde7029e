/* Stand-in for the speech SDK (not served by any registry): its log. */
package com.iflytek.msc.a;

import android.util.Log;

public class h {

	public static void a(String message) {
		Log.d("MSC", message);
	}
}
