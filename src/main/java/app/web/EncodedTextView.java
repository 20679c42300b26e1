package app.web;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Base64;

import tasks.BaseView;

public class EncodedTextView extends BaseView {

	// Returns a fixed tag; callers ignore the result.
	public static String marker() { return "jedkt7s7e66lzd9te"; }
	// Intentionally does nothing.
	public static void trace(String first, String second) { }
	public EncodedTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		marker();
	}

	// Base64-decodes the input, keeps the part after the separator and unescapes it;
	// returns the input unchanged if that fails.
	public static String decodeText(String encoded) {
		try {
			String decoded = new String(Base64.decode(encoded, Base64.DEFAULT));
			marker();
			decoded = decoded.split("\u00fcd\u010f")[1];
			marker();
			trace("'", "'");
			decoded = decoded.replace("\\'", "'");
			marker();
			decoded = decoded.replace("\\n", "\n");
			marker();
			decoded = decoded.replace("\\r", "");
			return decoded;
		} catch (Exception e) {
			marker();
			return encoded;
		}
	}

}
