package app.net;

/** Keeps the download bar's running transfer; stop() pauses it. */
public final class DownloadControl {
    public static final DownloadControl shared = new DownloadControl();
    public static final DownloadControl Companion = shared;
    /**
     * Only the most recent execute() is kept here, so stop() pauses just that transfer.
     */
    public static volatile RequestTask current;

    public static void stop() {
        // The volatile field is read once, so a concurrent change cannot clear it between the
        // check and the use.
        RequestTask task = current;
        if (task != null) {
            task.paused = true;
        }
    }
}
