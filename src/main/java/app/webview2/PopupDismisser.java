/*
 * Counts down three seconds in one-second ticks that do nothing, then dismisses the popup; the
 * countdown begins only when start() is called.
 */
package app.webview2;

import android.os.CountDownTimer;
import android.widget.PopupWindow;

/** Closes the orientation popup three seconds after it shows. */
public final class PopupDismisser extends CountDownTimer {
    public final PopupWindow window;

    public PopupDismisser(PopupWindow window) {
        super(3000L, 1000L);
        this.window = window;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        window.dismiss();
    }
}
