package app.webview;

import android.content.DialogInterface;

/** OK on MessageDialog's error alert closes it. */
public final class ErrorDialogClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is ignored, so any button closes the dialog.
        dialog.dismiss();
    }
}
