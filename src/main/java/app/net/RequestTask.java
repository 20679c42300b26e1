/*
 * Copies an HTTP response, in 8 KB chunks, to the file named by body, reporting the running byte
 * count to progressListener and running callback only after a complete copy. execute() registers
 * the task as DownloadControl.current, then runs it on the caller's thread or, when async is set,
 * on TaskRunner. DownloadControl.stop() sets paused, which ends the copy loop before the next
 * chunk.
 */
package app.net;

import app.webmenu.TaskRunner;
import app.webview.TransferProgressListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Downloads url into the file at body, reporting progress; DownloadControl.stop() pauses the running one. */
public final class RequestTask implements Runnable {
    public final String url;
    public final Client client = new Client();
    public String body;
    public boolean async;
    public Runnable callback;
    public int delay;
    public TransferProgressListener progressListener;
    public boolean debug;
    public volatile boolean paused;

    public RequestTask(String url) {
        this.url = url;
    }

    public void execute() {
        // Registering before the task starts lets stop() reach it even while it waits in the pool.
        DownloadControl.current = this;
        if (async) {
            TaskRunner.getInstance().execute(this);
        } else {
            run();
        }
    }

    @Override
    public void run() {
        try {
            Thread.sleep(delay);
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(client.config.connectTimeout);
            // getContentLengthLong gives -1 when the server sends no length, so the listener must
            // cope with that total.
            long total = connection.getContentLengthLong();
            File file = new File(body);
            file.getParentFile().mkdirs();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                for (int n; !paused && (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    if (progressListener != null) {
                        progressListener.onProgress(done, total);
                    }
                }
            }
            // A pause leaves a partial file and skips the callback; any exception is only printed,
            // so the callback stays unrun then too.
            if (!paused && callback != null) {
                callback.run();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final class Client {
        public final Config config = new Config();
    }

    public static final class Config {
        public int connectTimeout;
    }
}
