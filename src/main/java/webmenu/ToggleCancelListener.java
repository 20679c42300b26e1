package webmenu;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

/** Cancel on the startup notice: closes it when the notice may be cancelled, else shows it again. */
public final class ToggleCancelListener implements DialogInterface.OnClickListener {
    public final boolean cancelable;

    public ToggleCancelListener(boolean cancelable) {
        this.cancelable = cancelable;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // When cancelable, the button's own dismissal is all that happens.
        if (!cancelable) {
            // The button closes the dialog after this listener, so it shows again once that is done
            new Handler(Looper.getMainLooper()).post(((Dialog) dialog)::show);
        }
    }
}
