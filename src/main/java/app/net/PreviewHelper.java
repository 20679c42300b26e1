package app.net;

/** Reaches the shared CameraHelper. */
public final class PreviewHelper {
    public static final PreviewHelper INSTANCE = new PreviewHelper();
    public static final CameraHelper cameraHelper = CameraHelper.shared;
}
