package ui;

import com.tencent.smtt.sdk.DownloadListener;

import app.tasks.DispatchTask;
import app.webmenu.TaskRunner;

// The X5 view's download listener: keeps the owner its tasks run for.
public final class X5DownloadHandler implements DownloadListener {
    public final Object owner;

    public X5DownloadHandler(Object owner) {
        this.owner = owner;
    }

    /**
     * Each download start queues a DispatchTask with code 8 and the address. The user agent,
     * disposition, type and length are not passed on.
     */
    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        TaskRunner.getInstance().execute(new DispatchTask(this, 8, url));
    }
}
