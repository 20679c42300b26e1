/*
 * Runs deferred work picked by kind. Kinds 10 and 11 unpack a DispatchTask whose first payload is
 * a download handler and whose second is an address, then call HostContext.handleUrlRequest on a
 * TaskRunner thread. Every other kind treats payload as a CameraActivity: it decodes the
 * activity's image path, then returns to the UI thread to close the progress dialog and report the
 * result.
 */
package androidx.activity;

import app.browser.main.HostContext;
import app.camera.activity.CameraActivity;
import app.tasks.DispatchTask;
import app.webmenu.AppHelper;
import app.webmenu.TaskRunner;
import app.webview.DownloadHandler;

import decoding.CaptureHandler;
import decoding.DecodeThread;
import ui.X5DownloadHandler;

/** Runnable whose work is chosen by kind: 10 and 11 hand a refused address on to HostContext.handleUrlRequest, 12 decodes a picked image. */
public final class DeferredTask implements Runnable {
    public final int kind;
    public final Object payload;

    public DeferredTask(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public void run() {
        switch (kind) {
            case 10:
            case 11: {
                DispatchTask task = (DispatchTask) payload;
                // Kind 10's handler is the X5 one, whose owner needs a cast; kind 11's
                // DownloadHandler.owner is used directly.
                HostContext owner = kind == 10
                        ? (HostContext) ((X5DownloadHandler) task.payload1).owner
                        : ((DownloadHandler) task.payload1).owner;
                String url = (String) task.payload2;
                TaskRunner.getInstance().execute(() -> owner.handleUrlRequest(owner, url));
                break;
            }
            default: {
                // kind 12: decode the QR code in the picked image, then report on the UI thread
                CameraActivity activity = (CameraActivity) payload;
                // Decoding runs on whatever thread runs this task; only the dialog and result
                // handling move to the UI thread.
                String text = DecodeThread.decodeImage(activity.imagepath);
                activity.runOnUiThread(() -> {
                    if (activity.progressDialog != null) {
                        activity.progressDialog.dismiss();
                    }
                    if (text != null) {
                        CaptureHandler.handleResult(activity, text);
                    } else {
                        AppHelper.showMessage(activity, "No QR code found in the picture");
                    }
                });
                break;
            }
        }
    }
}
