package script;

import android.app.Activity;
import android.view.WindowManager;

/** Page text zoom and the window's status bar colour. */
public final class DisplaySettings {
    /**
     * A percentage: 100 means unscaled text, 150 means one and a half times.
     */
    public static int textZoom = 100;

    public static void setStatusBarColor(Activity activity, int color) {
        // The window draws the status bar background only with this flag set, so the colour would
        // not show without it.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(color);
    }
}
