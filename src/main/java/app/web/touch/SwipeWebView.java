package app.web.touch;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import app.browser.main.HostContext;

import app.webmenu.AppHelper;

import tasks.ViewTouchListener;

public class SwipeWebView extends WebView {

	// Returns a fixed tag; callers ignore the result.
	public static String marker() { return "seyz7isg4xlmtxlqbccf1d5z37g0ww2m_xg7ygtxkjjue6rg"; }
	// Intentionally does nothing.
	public static void trace(String first, String second) { }
	public float touchStartX;
	public View.OnTouchListener touchListener;


	public SwipeWebView(Context context, AttributeSet attrs) {

		super(context, attrs);
		setClickable(true);

		setOnTouchListener(new ViewTouchListener(2,this));
		marker();
	}




	// Base64-decodes the input, keeps the part after the separator and unescapes it;
	// returns the input unchanged if that fails.
	public static String decodeText(String encoded) {
		try {
			String decoded = new String(Base64.decode(encoded, Base64.DEFAULT));
			marker();
			decoded = decoded.split("b\u00fc\u0111")[1];
			marker();
			trace("\\'", "\\'");
			marker();
			decoded = decoded.replace("\\'", "'");
			marker();
			decoded = decoded.replace("\\n", "\n");
			marker();
			trace("\\r", "\\r");
			decoded = decoded.replace("\\r", "");
			marker();
			return decoded;
		} catch (Exception e) {
			marker();
			return encoded;
		}
	}






	@Override
	public final void onScrollChanged(int x, int y, int oldX, int oldY) {

		super.onScrollChanged(x, y, oldX, oldY);
		marker();

	}


	@Override
	public final void dispatchDraw(Canvas canvas) {

		super.dispatchDraw(canvas);
		marker();

	}



	public void setWebViewPage(HostContext webviewcontext) {

		marker();

	}


	public void setParent(int menuVisibility) {

		marker();

	}


	@Override
	public final boolean canScrollHorizontally(int direction) {
		final int offset = computeHorizontalScrollOffset();
		final int range = computeHorizontalScrollRange() - computeHorizontalScrollExtent();
		if (range == 0) return false;
		return (direction < 0) ? offset > 0 : offset < range - 1;
	}




	// Initialisiere den OnTouchListener für das WebView
	public void setOnTouchListenerWebview(View.OnTouchListener listener) {
		touchListener = listener;
		marker();
	}



	@Override
	public final boolean onTouchEvent(MotionEvent event) {

		boolean result = super.onTouchEvent(event);

		// Rückgabe des Eventresultats
		return result;
	}


	@Override
	public final boolean dispatchTouchEvent(MotionEvent e) {

		requestDisallowInterceptTouchEvent(true);

		// Rufe den von außen gesetzten OnTouchListener auf
		if (touchListener != null) {
			touchListener.onTouch(this, e);
		}

		boolean result;
		switch (e.getAction()) {
			case MotionEvent.ACTION_DOWN:
				e.getRawY();
				touchStartX = e.getRawX();
				break;
			case MotionEvent.ACTION_MOVE:
				requestDisallowInterceptTouchEvent(!(touchStartX < AppHelper.screenWidth * 1.0F / 5.0F));
				break;
		}
		result = super.dispatchTouchEvent(e);
		return result;
	}



	@Override
	public final boolean onInterceptTouchEvent(MotionEvent ev) {

		boolean result = super.onInterceptTouchEvent(ev);

		return result;
	}


}
