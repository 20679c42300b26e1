/*
 * A single Robolectric run that builds the chosen activity through setup and advances the main
 * looper four seconds. It then walks the decor view tree, plus the latest showing dialog, printing
 * web view addresses and visible non-empty texts. Finally it lays the window out at 1080 by 1920
 * and writes it to a PNG. It asserts nothing, so a problem shows only as an exception.
 */
package app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The app's start under Robolectric (README): launches the activity named by -Dactivity (HostContext by default),
 * runs the main looper past the splash, prints what the screen shows and saves it as a PNG (-Dscreenshot).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        // Class.forName throws when the named class is absent, and asSubclass throws
        // ClassCastException when it isn't an Activity.
        Class<? extends Activity> type = Class.forName(System.getProperty("activity", "app.browser.main.HostContext"))
                .asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type).setup().get();
        // Four seconds of looper time run the delayed posts queued during startup;
        // BrowserTestBase.start uses the same span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        View root = activity.getWindow().getDecorView();
        System.out.println("Screen: " + type.getName());
        print(root);
        // Only the most recent dialog is printed, and only while it is still showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog:");
            print(dialog.getWindow().getDecorView());
        }
        // The decor view is measured and laid out at a fixed phone size so that draw has real
        // bounds to paint into the bitmap.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path can be overridden with -Dscreenshot; its parent folder must already exist, or
        // FileOutputStream throws.
        String file = System.getProperty("screenshot", "target/screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file);
    }

    private static void print(View view) {
        // A web view prints its last loaded URL rather than text, marked when not shown. Any
        // ViewGroup is walked recursively, a WebView included.
        if (view instanceof WebView) {
            System.out.println("  page: " + shadowOf((WebView) view).getLastLoadedUrl()
                    + (view.isShown() ? "" : " (loading, not shown yet)"));
        } else if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
