/* Stand-in for the speech SDK (not served by any registry): one recognised text. */
package com.iflytek.speech;

import java.util.ArrayList;

public class RecognizerResult {

	public String text;
	/** What the text means, where the server tells; the stand-in server's transcripts carry none. */
	public ArrayList<String> semanteme = new ArrayList<String>();
}
