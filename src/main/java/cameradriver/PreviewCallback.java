/*
 * Passes camera preview frames to whichever handler CameraManager last registered, with the frame
 * size taken from the manager's cached resolution or, if that is null, read from the camera.
 */
package cameradriver;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;

/** Hands one preview frame (bytes, arg1 width, arg2 height) to handler as message, then forgets the handler. */
public final class PreviewCallback implements Camera.PreviewCallback {
    public final CameraManager manager;
    public Handler handler;
    public int message;

    public PreviewCallback(CameraManager manager) {
        this.manager = manager;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (camera == null) {
            camera = CameraManager.camera;
        }
        Point size = manager.cameraResolution;
        if (size == null && camera != null) {
            Camera.Size s = camera.getParameters().getPreviewSize();
            size = new Point(s.width, s.height);
        }
        // With the repeating callback, unregistering here keeps each request to a single delivered
        // frame.
        if (!manager.useOneShotPreviewCallback && camera != null) {
            camera.setPreviewCallback(null);
        }
        if (handler != null && size != null) {
            handler.obtainMessage(message, size.x, size.y, data).sendToTarget();
            // Clearing the handler makes later frames drop until requestPreviewFrame sets a new
            // one.
            handler = null;
        }
    }
}
