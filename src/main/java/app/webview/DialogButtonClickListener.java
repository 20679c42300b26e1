/*
 * Routes a MessageDialog button press to the matching listener, then closes the dialog.
 */
package app.webview;

import android.content.DialogInterface;
import android.view.View;

/** MessageDialog's buttons: index 0 runs leftListener, 1 rightListener, then the dialog closes. */
public final class DialogButtonClickListener implements View.OnClickListener {
    public final MessageDialog dialog;
    public final int index;

    public DialogButtonClickListener(MessageDialog dialog, int index) {
        this.dialog = dialog;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        // Any index but 0 counts as the right button; the left button reports BUTTON_NEGATIVE and
        // the right reports BUTTON_POSITIVE.
        DialogInterface.OnClickListener listener = index == 0 ? dialog.leftListener : dialog.rightListener;
        if (listener != null) {
            listener.onClick(dialog, index == 0 ? DialogInterface.BUTTON_NEGATIVE : DialogInterface.BUTTON_POSITIVE);
        }
        // The dialog closes even when no listener was set for that button.
        dialog.dismiss();
    }
}
