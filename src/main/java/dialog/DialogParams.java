/*
 * Plain holder of a dialog's title, message, buttons, list items and listeners; every field but
 * context starts null, and DialogBuilder.create leaves out buttons and the list whose text or
 * items are null.
 */
package dialog;

import android.content.Context;
import android.content.DialogInterface;

/** What a DialogBuilder's dialog shows. */
public final class DialogParams {
    public final Context context;
    public CharSequence title;
    public CharSequence message;
    public CharSequence positiveText;
    public DialogInterface.OnClickListener positiveListener;
    public CharSequence negativeText;
    public DialogInterface.OnClickListener negativeListener;
    public CharSequence[] items;
    public DialogInterface.OnClickListener itemsListener;
    public DialogInterface.OnCancelListener cancelListener;

    public DialogParams(Context context) {
        this.context = context;
    }
}
