package webmenu;

/** Marks the activity that hosts the QR scanner (CameraActivity). */
public interface CaptureCallback {
}
