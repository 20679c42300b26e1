// Stand-in for AndroidX AppCompat's SearchView: not the real library; a plain LinearLayout holding the
// query-text focus listener that the project reads directly from the field.
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class SearchView extends LinearLayout {

    public View.OnFocusChangeListener mOnQueryTextFocusChangeListener;

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
