/*
 * An AlertDialog whose close method dismisses it, the type DialogBuilder.create returns.
 */
package dialog;

import android.app.AlertDialog;
import android.content.Context;

/** The dialog a DialogBuilder makes. */
public final class DialogHandle extends AlertDialog {

    public DialogHandle(Context context) {
        super(context);
    }

    public void close() {
        dismiss();
    }
}
