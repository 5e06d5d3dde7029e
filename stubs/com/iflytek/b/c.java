/* Stand-in for the speech SDK (not served by any registry): parameter checks. */
package com.iflytek.b;

public class c {

	/** Whether the session runs on the device ("local" given), so needs no network. */
	public static boolean a(a params) {
		return params.c("local");
	}
}
