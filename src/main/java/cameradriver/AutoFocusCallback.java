package cameradriver;

import android.hardware.Camera;
import android.os.Handler;

/** Reports a finished focus to handler as message (obj: success) after a delay, so the handler can focus again. */
public final class AutoFocusCallback implements Camera.AutoFocusCallback {
    public static final long INTERVAL_MS = 1500L;
    public Handler handler;
    public int message;

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        if (handler != null) {
            handler.sendMessageDelayed(handler.obtainMessage(message, success), INTERVAL_MS);
            // Cleared so that a repeated callback sends nothing until requestAutoFocus sets a
            // handler again.
            handler = null;
        }
    }
}
