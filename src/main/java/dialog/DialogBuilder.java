/*
 * Collects dialog settings in a DialogParams and turns them into a DialogHandle in create; the two
 * setters fill the button fields, and everything else is set directly on params.
 */
package dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.yunquaiyy.xzapp.R;

/** Builds a DialogHandle from its params: title, message, OK and cancel buttons, or a list of items. */
public final class DialogBuilder {
    public final DialogParams params;

    public DialogBuilder(Context context) {
        params = new DialogParams(context);
    }

    public void setPositiveListener(DialogInterface.OnClickListener listener) {
        // create adds a button only when its text is non-null, and this setter supplies that text.
        params.positiveText = params.context.getText(R.string.ak);
        params.positiveListener = listener;
    }

    public void setNegativeButton(DialogInterface.OnClickListener listener) {
        params.negativeText = params.context.getText(R.string.ak);
        params.negativeListener = listener;
    }

    public DialogHandle create() {
        DialogHandle dialog = new DialogHandle(params.context);
        dialog.setTitle(params.title);
        dialog.setMessage(params.message);
        if (params.positiveText != null) {
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, params.positiveText, params.positiveListener);
        }
        if (params.negativeText != null) {
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, params.negativeText, params.negativeListener);
        }
        if (params.items != null) {
            ListView list = new ListView(params.context);
            // Each item shows as one line of text in the platform's simple list layout.
            list.setAdapter(new ArrayAdapter<>(params.context, android.R.layout.simple_list_item_1, params.items));
            // Picking an item dismisses the dialog first, then reports the item's position to
            // itemsListener, which must be set whenever items is.
            list.setOnItemClickListener((parent, view, position, id) -> {
                dialog.dismiss();
                params.itemsListener.onClick(dialog, position);
            });
            dialog.setView(list);
        }
        dialog.setOnCancelListener(params.cancelListener);
        return dialog;
    }
}
