/*
 * Posts each progress report as text to HostContext's title view on the UI thread.
 */
package app.webview;

import app.browser.main.HostContext;
import app.tasks.ActionClickListener;

/** Shows a download's progress in the download bar's title. */
public final class TransferProgressListener {
    public final ActionClickListener source;

    public TransferProgressListener(ActionClickListener source) {
        this.source = source;
    }

    public void onProgress(long done, long total) {
        HostContext host = (HostContext) source.context;
        // With a known length, 512 of 2048 bytes shows 25%; an unknown length (-1) or a zero
        // length shows whole kilobytes, so 5000 bytes shows 4 KB.
        String text = total > 0 ? (done * 100 / total) + "%" : done / 1024 + " KB";
        host.runOnUiThread(() -> host.titleView.setText(text));
    }
}
