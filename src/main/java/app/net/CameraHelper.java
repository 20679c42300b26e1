package app.net;

/** Keeps the download bar's running transfer; stop() pauses it. */
public final class CameraHelper {
    public static final CameraHelper shared = new CameraHelper();
    public static final CameraHelper Companion = shared;
    public static volatile RequestTask current;

    public static void stop() {
        RequestTask task = current;
        if (task != null) {
            task.paused = true;
        }
    }
}
