/*
 * Gives a second static route to the single DownloadControl instance, DownloadControl.shared.
 */
package app.net;

/** Reaches the shared DownloadControl. */
public final class DownloadControlHolder {
    public static final DownloadControlHolder INSTANCE = new DownloadControlHolder();
    public static final DownloadControl downloadControl = DownloadControl.shared;
}
