package app.web.touch;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;

import app.web.TouchWebView;
import app.browser.main.HostContext;

import app.webmenu.AppHelper;

public class PagedWebView extends TouchWebView {

	// Returns a fixed tag; callers ignore the result.
	public static String marker() { return "uew_6n24wpo5krxxgz8y3yjl_re5_arze4f98a0i99oav"; }
	// Intentionally does nothing.
	public static void trace2(String first, String second) { }
	public float touchStartX;
	public View.OnTouchListener touchListener;


	public PagedWebView(Context context, AttributeSet attrs) {

		super(context, attrs);

		marker();
	}




	// Base64-decodes the input, keeps the part after the separator and unescapes it;
	// returns the input unchanged if that fails.
	public static String decodeText2(String encoded) {
		try {
			String decoded = new String(Base64.decode(encoded, Base64.DEFAULT));
			marker();
			decoded = decoded.split("fe\u0111")[1];
			marker();
			decoded = decoded.replace("\\'", "'");
			marker();
			trace2("\\n", "\\n");
			decoded = decoded.replace("\\n", "\n");
			marker();
			trace2("\\r", "\\r");
			trace2("", "");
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


	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}


}
