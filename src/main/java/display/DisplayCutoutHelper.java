package display;

import android.view.WindowManager;

/** Lets a fullscreen window use the display cutout area. */
public final class DisplayCutoutHelper {
    /**
     * The window lays out into the cutout on the screen's short edges in either orientation.
     */
    public static void applyCutoutMode(WindowManager.LayoutParams params) {
        params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
    }
}
