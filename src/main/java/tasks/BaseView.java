package tasks;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** Base of the app's text views. */
public class BaseView extends TextView {
    /**
     * Layout inflation calls the (Context, AttributeSet) constructor, so this view can be used in
     * XML layouts.
     */
    public BaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
