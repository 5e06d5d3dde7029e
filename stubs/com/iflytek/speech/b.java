/* Stand-in for the speech SDK (not served by any registry): holds the parameter the SDK was set up with. */
package com.iflytek.speech;

public class b {

	private static final b instance = new b();
	private String initParam;

	public static b d() {
		return instance;
	}

	public String getInitParam() {
		return initParam;
	}

	public void a(String initParam) {
		this.initParam = initParam;
	}
}
