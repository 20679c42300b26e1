package update;

import android.content.DialogInterface;

import app.browser.main.HostContext;

/** The button of the activation dialogs: the app can't be used, so it closes. */
public final class WebDialogListener implements DialogInterface.OnClickListener {
    public final HostContext host;

    public WebDialogListener(HostContext host, String url, String message) {
        this.host = host;
    }

    /**
     * The dialog is dismissed before finish() so it is not left attached to a finishing activity.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        host.finish();
    }
}
