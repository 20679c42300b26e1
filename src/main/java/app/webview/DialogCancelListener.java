package app.webview;

import android.content.DialogInterface;

import app.browser.main.HostContext;

/** A cancelled upload source list answers the page's file callbacks with nothing. */
public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final HostContext host;

    public DialogCancelListener(HostContext host) {
        this.host = host;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // This runs on a back press or an outside tap, not when dismiss() closes the dialog.
        host.cancelFileCallbacks();
    }
}
