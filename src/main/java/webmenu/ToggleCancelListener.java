package webmenu;

import android.app.Dialog;
import android.content.DialogInterface;

/** Cancel on the startup notice: closes it when the notice may be cancelled, else shows it again. */
public final class ToggleCancelListener implements DialogInterface.OnClickListener {
    public final boolean cancelable;

    public ToggleCancelListener(boolean cancelable) {
        this.cancelable = cancelable;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (!cancelable) {
            ((Dialog) dialog).show();
        }
    }
}
