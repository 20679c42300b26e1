/*
 * Dismisses the dialog that reported the click whatever button was pressed, since onClick ignores
 * the which argument.
 */
package listeners;

import android.content.DialogInterface;

import app.tasks.DispatchTask;

/** Buttons of the saved-picture dialog (DispatchTask 12): both close it. */
public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final DispatchTask task;
    public final int kind;

    public DialogClickListener(DispatchTask task, int kind) {
        this.task = task;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
