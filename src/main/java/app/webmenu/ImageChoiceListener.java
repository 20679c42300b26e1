/*
 * Maps a choice in the X5 web view's picture menu onto LinkChoiceListener.choose, passing the
 * hit's address and the X5 web view's loadUrl as the action for opening it.
 */
package app.webmenu;

import android.content.DialogInterface;

import com.tencent.smtt.sdk.WebView;

/** The X5 web view's picture menu, the same four items as LinkChoiceListener. */
public final class ImageChoiceListener implements DialogInterface.OnClickListener {
    public final WebViewLongClickListener listener;
    public final WebView.HitTestResult result;

    public ImageChoiceListener(WebViewLongClickListener listener, WebView.HitTestResult result) {
        this.listener = listener;
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // For image hits, getExtra carries the picture's address.
        LinkChoiceListener.choose(dialog, listener.activity, which, result.getExtra(), listener.webView::loadUrl);
    }
}
