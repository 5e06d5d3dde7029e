/* Stand-in for the speech SDK (not served by any registry): a session's parameters, "key=value" pairs separated by commas. */
package com.iflytek.b;

import java.util.HashMap;

public class a {

	private final HashMap<String, String> values = new HashMap<String, String>();

	public a(String params) {
		if (params != null) {
			for (String pair : params.split(",")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					values.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
				}
			}
		}
	}

	/** Whether the parameter is given a value. */
	public boolean c(String key) {
		String value = values.get(key);
		return value != null && value.length() > 0;
	}

	/** The parameter as a number, or def when it is missing or no number. */
	public int a(String key, int def) {
		try {
			return Integer.parseInt(values.get(key));
		} catch (NumberFormatException e) {
			return def;
		}
	}
}
