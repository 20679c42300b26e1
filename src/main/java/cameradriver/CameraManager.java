package cameradriver;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import java.io.IOException;
import java.util.List;

/** Owns the back camera of the QR scanner: opens it, configures the preview and asks for frames and focus. */
public final class CameraManager {
    /**
     * CaptureHandler dereferences this, so it must be set before one is built.
     */
    public static CameraManager instance;
    /**
     * Static, so every manager and PreviewCallback share one opened camera.
     */
    public static Camera camera;
    public final Context context;
    public boolean previewing;
    // setOneShotPreviewCallback exists on every supported API level
    public boolean useOneShotPreviewCallback = true;
    public final PreviewCallback previewCallback;
    public final AutoFocusCallback autoFocusCallback;
    public Point cameraResolution;

    public CameraManager(Context context) {
        this.context = context;
        this.previewCallback = new PreviewCallback(this);
        this.autoFocusCallback = new AutoFocusCallback();
    }

    // Opens the camera if needed, shows its preview on holder and starts previewing.
    public void openDriver(SurfaceHolder holder) throws IOException {
        // An already open camera is reused; only a fresh open resets previewing.
        if (camera == null) {
            // Without an argument this opens the first back-facing camera, or gives null if there
            // is none.
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("no back-facing camera");
            }
            previewing = false;
        }
        // The surface is attached before configure and startPreview, so the preview has somewhere
        // to draw.
        camera.setPreviewDisplay(holder);
        configure(camera);
        startPreview();
    }

    // Preview size closest to the screen, auto focus if offered, display orientation matching the screen.
    public void configure(Camera cam) {
        Camera.Parameters parameters = cam.getParameters();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int longSide = Math.max(metrics.widthPixels, metrics.heightPixels);
        int shortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        // The size changes only while not previewing; a running preview keeps its size.
        if (sizes != null && !sizes.isEmpty() && !previewing) {
            Camera.Size best = sizes.get(0);
            for (Camera.Size size : sizes) {
                // The distance is measured against the screen in landscape terms. On a 1920x1080
                // screen, 1920x1080 scores 0 and 1280x720 scores 640+360=1000.
                int diff = Math.abs(size.width - longSide) + Math.abs(size.height - shortSide);
                // The comparison is strict, so on a tie the earlier size in the list wins.
                if (diff < Math.abs(best.width - longSide) + Math.abs(best.height - shortSide)) {
                    best = size;
                }
            }
            parameters.setPreviewSize(best.width, best.height);
        }
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }
        cam.setParameters(parameters);
        // Read back so that cameraResolution holds what the camera reports, not what was asked
        // for.
        Camera.Size size = cam.getParameters().getPreviewSize();
        cameraResolution = new Point(size.width, size.height);
        try {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(0, info);
            int rotation = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
            // Example: sensor 90 and rotation 1 give (90 - 90 + 360) % 360 = 0. Adding 360 keeps
            // the result non-negative.
            cam.setDisplayOrientation((info.orientation - rotation * 90 + 360) % 360);
        } catch (RuntimeException e) {
            // orientation unknown: keep the camera's default
        }
    }

    public void startPreview() {
        // Without a camera, or while already previewing, this does nothing, so repeated calls have
        // no effect.
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    // The next preview frame goes to handler as message (see PreviewCallback).
    public void requestPreviewFrame(Handler handler, int message) {
        // When not previewing the request is dropped and handler never hears back.
        if (camera != null && previewing) {
            previewCallback.handler = handler;
            previewCallback.message = message;
            // One-shot delivers a single frame. A repeating callback is cleared by PreviewCallback
            // after its first frame.
            if (useOneShotPreviewCallback) {
                camera.setOneShotPreviewCallback(previewCallback);
            } else {
                camera.setPreviewCallback(previewCallback);
            }
        }
    }

    // Focuses once; the result reaches handler as message after AutoFocusCallback.INTERVAL_MS.
    public void requestAutoFocus(Handler handler, int message) {
        // Dropped when not previewing, so no AUTO_FOCUS message comes and CaptureHandler's focus
        // loop stops.
        if (camera != null && previewing) {
            autoFocusCallback.handler = handler;
            autoFocusCallback.message = message;
            try {
                camera.autoFocus(autoFocusCallback);
            } catch (RuntimeException e) {
                // fixed-focus camera or focus already running
            }
        }
    }
}
