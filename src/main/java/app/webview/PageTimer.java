/*
 * Countdown timer whose behaviour is fixed by mode at construction. Mode 0 shows the remaining
 * whole seconds on the host's skip button each tick and loads the home page when time runs out.
 * Any other mode reapplies orientation from AppContextHolder.portrait on every tick and does
 * nothing on finish. Nothing runs until start() is called, and cancel() stops the timer without
 * calling onFinish.
 */
package app.webview;

import android.content.pm.ActivityInfo;
import android.os.CountDownTimer;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;
import android.view.VelocityTracker;

import app.browser.AppContextHolder;
import app.browser.main.HostContext;

import java.util.Collections;
import java.util.Locale;

public final class PageTimer extends CountDownTimer {
    /**
     * 0 selects the countdown and home page behaviour; any other value selects the orientation
     * refresh.
     */
    public final int mode;
    public final HostContext host;

    public PageTimer(HostContext host, long millisInFuture, long countDownInterval, int mode) {
        super(millisInFuture, countDownInterval);
        this.mode = mode;
        this.host = host;
        marker();
    }

    // Base64-decodes the input, takes the part after the delimiter and unescapes it.
    // Returns the input unchanged when it cannot be decoded or split.
    public static String decodeBase64Payload(String raw) {
        String payload;
        try {
            System.currentTimeMillis();
            byte[] decoded = Base64.decode(raw, Base64.DEFAULT);
            SystemClock.elapsedRealtime();
            String decodedStr = new String(decoded);
            marker();
            noOp("\u00fa\u00fc\u0101", "\u00fa\u00fc\u0101");
            // split takes a regular expression, and only the text between the first and second
            // delimiter survives.
            String[] parts = decodedStr.split("\u00fa\u00fc\u0101");
            VelocityTracker.obtain();
            // When no delimiter is found, this index throws and the catch returns raw.
            payload = parts[1];
        } catch (Exception e) {
            marker();
            return raw;
        }
        Looper.getMainLooper();
        marker();
        Runtime.getRuntime();
        marker();
        Thread.currentThread();
        // Unescaping order: quotes, then \n sequences become newlines, then \r sequences are
        // removed.
        String unquoted = payload.replace("\\'", "'");
        VelocityTracker.obtain();
        marker();
        Locale.getDefault();
        marker();
        noOp("\n", "\n");
        String withNewlines = unquoted.replace("\\n", "\n");
        VelocityTracker.obtain();
        marker();
        Collections.emptySet();
        marker();
        Looper.getMainLooper();
        String result = withNewlines.replace("\\r", "");
        Locale.getDefault();
        marker();
        return result;
    }

    public static void noOp(String first, String second) {
        // intentionally empty
    }

    // Returns a constant marker string.
    public static String marker() {
        return "cj8s7vdxyshzz_h_cepd0mq823_c6d5clm";
    }

    @Override
    public void onFinish() {
                HostContext activity = this.host;
        switch (this.mode) {
            case 0:
                String[] prefixes = HostContext.DECODED_VALUES;
                // Runs only when the countdown completes; a cancelled timer never loads the home
                // page from here.
                activity.loadHomePage();
                marker();
                break;
            default:
                marker();
                break;
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
                HostContext activity = this.host;
        switch (this.mode) {
            case 0:
                // Integer division truncates, so 4998 ms left shows 4, and the label can read one
                // less than the seconds left rounded up.
                long seconds = millisUntilFinished / 1000L;
                marker();
                activity.skipButtonView.setText(new StringBuilder().append(seconds).toString());
                marker();
                break;
            default:
                // The orientation follows the shared portrait flag on every tick.
                activity.setRequestedOrientation(AppContextHolder.portrait ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                marker();
                break;
        }
    }
}
