package tasks;

import android.view.MotionEvent;
import android.view.View;

/** Web views' touch listener: a touch gives the page focus, so its fields take typing; the touch goes on to the page. */
public final class ViewTouchListener implements View.OnTouchListener {
    public final int kind;
    public final View view;

    public ViewTouchListener(int kind, View view) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only down and up move focus, so a drag does not. The request is skipped when the view
        // already has focus.
        int action = event.getAction();
        if ((action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) && !v.hasFocus()) {
            v.requestFocus();
        }
        // Returning false lets the page still receive the touch for scrolling and clicks.
        return false;
    }
}
