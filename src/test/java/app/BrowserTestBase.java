package app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import app.browser.main.HostContext;
import config.AppConfig;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/** Starts HostContext as the app does and puts AppConfig's settings back after each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class BrowserTestBase {
    /**
     * Values of AppConfig's non-final public fields as they stood when this class loaded, before
     * any test changed them.
     */
    private static final Map<Field, Object> DEFAULTS = new HashMap<>();

    static {
        // Every public field of AppConfig must be static, since get(null) on an instance field
        // throws. Final fields are skipped because they cannot be set back.
        for (Field field : AppConfig.class.getFields()) {
            if (!Modifier.isFinal(field.getModifiers())) {
                try {
                    DEFAULTS.put(field, field.get(null));
                } catch (IllegalAccessException e) {
                    throw new AssertionError(e);
                }
            }
        }
    }

    /**
     * Runs after every test so a changed setting does not leak into the next one. Objects held in
     * fields are put back only by reference, so changes to their contents remain.
     */
    @After
    public void restoreSettings() throws IllegalAccessException {
        for (Map.Entry<Field, Object> entry : DEFAULTS.entrySet()) {
            entry.getKey().set(null, entry.getValue());
        }
    }

    /** HostContext launched and run past the splash countdown. */
    static HostContext start() {
        HostContext host = Robolectric.buildActivity(HostContext.class).setup().get();
        // As on a device, there is a shared storage volume (Environment.isExternalStorageManager reads it)
        ShadowEnvironment.addExternalDir("sdcard");
        // Runs the splash countdown so the main screen is up when start returns.
        idle(4000);
        return host;
    }

    /**
     * Advances the main looper's clock and runs whatever falls due. Background threads are not
     * waited for.
     */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the background work it waits for has posted back. */
    static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds of 25 ms, about 5 seconds. It returns without failing if done never
        // turns true, so the caller must assert afterwards.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The system web view that does the work on either path (X5's inner view, or SwipeWebView). */
    static WebView page(HostContext host) {
        // A null x5WebView means the system path is in use.
        return host.x5WebView != null ? (WebView) host.x5WebView.getView() : host.systemWebView;
    }

    static ShadowWebView shadowPage(HostContext host) {
        return shadowOf(page(host));
    }
}
