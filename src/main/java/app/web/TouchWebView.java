package app.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Base64;

import com.tencent.smtt.sdk.WebView;

import tasks.ViewTouchListener;

public class TouchWebView extends WebView {

	// Returns a fixed tag; callers ignore the result.
	public static String marker() { return "vvghmrhc5nr8r2bt0gjmhamlcqrre04ffvjdwu_hhgdn9en"; }
	// Intentionally does nothing.
	public static void trace(String first, String second) { }
	@SuppressLint("SetJavaScriptEnabled")
	public TouchWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getView().setClickable(true);
		getView().setOnTouchListener(new ViewTouchListener(3,this));
		marker();
	}

	// Base64-decodes the input, keeps the part after the separator and unescapes it;
	// returns the input unchanged if that fails.
	public static String decodeText(String encoded) {
		try {
			String decoded = new String(Base64.decode(encoded, Base64.DEFAULT));
			marker();
			decoded = decoded.split("\u01da\u00fc\u010f")[1];
			marker();
			trace("\\'", "\\'");
			decoded = decoded.replace("\\'", "'");
			marker();
			trace("\\n", "\\n");
			trace("\n", "\n");
			decoded = decoded.replace("\\n", "\n");
			marker();
			trace("", "");
			decoded = decoded.replace("\\r", "");
			return decoded;
		} catch (Exception e) {
			marker();
			return encoded;
		}
	}

}
