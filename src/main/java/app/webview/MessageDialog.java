/*
 * A custom two-button dialog whose texts and listeners are set through public fields before show,
 * then built from a layout resource in onCreate. The one-argument constructor makes it modal, with
 * no cancel by outside touch or back; the two-argument one allows both. show refuses to display
 * over a finishing or destroyed Activity, dismiss swallows errors, and showError gives a plain
 * alert for setup failures.
 */
package app.webview;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.yunquaiyy.xzapp.R;

public final class MessageDialog extends Dialog {

    public final Context context;
    /**
     * The constructor replaces width with the dimension resource and height with WRAP_CONTENT; the
     * initial values remain only if that setup throws first.
     */
    public int width = 0;
    public int height = 300;
    /**
     * message, htmlText and the button texts are read once in onCreate, so they must be set before
     * the first show.
     */
    public CharSequence message = null;
    public String htmlText = null, rightText = null, leftText = null;
    public android.content.DialogInterface.OnClickListener leftListener = null, rightListener = null;

    public MessageDialog(Context context) {
        super(context, R.style.ij);
        this.context = context;
        try {
            context.getResources();
            Window window = this.getWindow();
            width = context.getResources().getDimensionPixelSize(R.dimen.cc);
            height = WindowManager.LayoutParams.WRAP_CONTENT;
            WindowManager.LayoutParams attributes = window.getAttributes(); //获取对话框当前的参数值
            attributes.width = width;
            attributes.height = height;
            window.setAttributes(attributes);
            this.setCanceledOnTouchOutside(false);
            this.setCancelable(false);
        }
        catch (Exception e) {
            // Setup failures are shown in an alert instead of being thrown, leaving whatever width
            // and height were set before the failure.
            MessageDialog.showError(context, e.getLocalizedMessage());
        }
    }

    public MessageDialog(Context context, int i) {
        super(context, R.style.ij);
        this.context = context;
        try {
            context.getResources();
            Window window = this.getWindow();
            width = context.getResources().getDimensionPixelSize(R.dimen.cc);
            height = WindowManager.LayoutParams.WRAP_CONTENT;
            WindowManager.LayoutParams attributes = window.getAttributes(); //获取对话框当前的参数值
            attributes.width = width;
            attributes.height = height;
            window.setAttributes(attributes);
            this.setCanceledOnTouchOutside(true);
            this.setCancelable(true);
        }
        catch (Exception e) {
            MessageDialog.showError(context, e.getLocalizedMessage());
        }
    }

    public static void showError(Context context, final String message) {
        if (context != null) {
            Dialog dialog = new AlertDialog.Builder(context).setTitle(context.getString(R.string.au)).setMessage(message).setIcon(R.drawable.bd).setPositiveButton(context.getString(R.string.ak), new ErrorDialogClickListener()).create();
            // TYPE_SYSTEM_ALERT puts the alert above other app windows, which Android allows only
            // with the overlay permission.
            dialog.getWindow().setType((WindowManager.LayoutParams.TYPE_SYSTEM_ALERT));
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        View root;
        TextView left_btn, message_, right_btn;
        TextView htmlView;
        root = View.inflate(this.context, R.layout.ad, null);
        left_btn = (TextView) root.findViewById(R.id.d1);
        message_ = (TextView) root.findViewById(R.id.e8);
        right_btn = (TextView) root.findViewById(R.id.e0);
        htmlView = root.findViewById(R.id.d2);
        htmlView.setText(Html.fromHtml(htmlText));
        message_.setText(message);
        // Each button gets its own listener carrying this dialog and an index, 0 for the left
        // button and 1 for the right.
        left_btn.setOnClickListener(new DialogButtonClickListener(this, 0));
        right_btn.setOnClickListener(new DialogButtonClickListener(this, 1));
        left_btn.setText(leftText);
        right_btn.setText(rightText);
        // The content view uses the same width and height given to the window in the constructor.
        addContentView(root, new ViewGroup.LayoutParams(width, height));
    }

    @Override
    public void show() {
        Context mContext = this.context;
        // The cast requires the context to be an Activity; any other context throws
        // ClassCastException here.
        Activity mActivity = (Activity) mContext;
        if (mActivity != null) {
            if (mActivity.isFinishing()) {
                return;
            }
            if (mActivity.isDestroyed()) {
                return;
            }
        }
        super.show();
    }

    @Override
    public void dismiss() {
        try {
            // Any exception from dismissing is ignored, so callers need no guard.
            super.dismiss();
        }
        catch (Exception e) {
        }
    }
}
