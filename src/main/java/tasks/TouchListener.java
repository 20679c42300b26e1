package tasks;

import android.view.MotionEvent;
import android.view.View;

import app.browser.main.HostContext;

/** Touch listener of HostContext's spare field: it lets every touch through. */
public final class TouchListener implements View.OnTouchListener {
    public final int kind;
    public final HostContext host;

    public TouchListener(int kind, HostContext host) {
        this.kind = kind;
        this.host = host;
    }

    /**
     * Returning false leaves the touch unconsumed, so the view's own handling still runs.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
