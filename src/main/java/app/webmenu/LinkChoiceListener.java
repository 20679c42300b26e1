/*
 * Turns the index picked in a web view's picture menu into an action. choose is shared with
 * ImageChoiceListener, which passes the X5 web view's loader instead of the system one.
 */
package app.webmenu;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.webkit.WebView;

import java.util.function.Consumer;

/** The system web view's picture menu: save (b4), copy the address (b8), open it (b7), cancel (ai). */
public final class LinkChoiceListener implements DialogInterface.OnClickListener {
    public final WebViewLongClickHandler handler;
    public final WebView.HitTestResult result;

    public LinkChoiceListener(WebViewLongClickHandler handler, WebView.HitTestResult result) {
        this.handler = handler;
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        choose(dialog, handler.activity, which, result.getExtra(), handler.webView::loadUrl);
    }

    static void choose(DialogInterface dialog, Activity activity, int which, String url, Consumer<String> open) {
        // The dialog closes before any action, so index 3 (cancel) or any other index does nothing
        // further.
        dialog.dismiss();
        if (which == 0) {
            String name = Uri.parse(url).getLastPathSegment();
            new app.webview2.ImageSaveTask(activity, name == null ? System.currentTimeMillis() + ".jpg" : name, url, 1).run();
        } else if (which == 1) {
            ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText(url, url));
        } else if (which == 2) {
            open.accept(url);
        }
    }
}
