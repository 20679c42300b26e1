/*
 * Settles a page's alert or confirm, so the page script waiting on the dialog can continue.
 */
package app.webview2;

import android.content.DialogInterface;

import com.tencent.smtt.export.external.interfaces.JsResult;

/** Answers a page's alert or confirm: odd kinds confirm, even kinds cancel (X5's or the system's JsResult). */
public final class JsResultListener implements DialogInterface.OnClickListener {
    public final Object result;
    public final int kind;

    public JsResultListener(Object result, int kind) {
        this.result = result;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // CustomChromeClient gives OK kinds 1 or 3 and Cancel kinds 0 or 2.
        boolean confirm = kind % 2 == 1;
        // X5's JsResult is checked first; any other object is taken as the system web view's.
        if (result instanceof JsResult) {
            if (confirm) {
                ((JsResult) result).confirm();
            } else {
                ((JsResult) result).cancel();
            }
        } else if (confirm) {
            ((android.webkit.JsResult) result).confirm();
        } else {
            ((android.webkit.JsResult) result).cancel();
        }
    }
}
