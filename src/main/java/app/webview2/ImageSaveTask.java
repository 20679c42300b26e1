/*
 * Downloads a picture from its address into the public pictures folder under the given name on a
 * TaskRunner thread. It then returns to the activity's UI thread with DispatchTask kind 12, which
 * carries the file.
 */
package app.webview2;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;

import app.tasks.DispatchTask;
import app.webmenu.TaskRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/** Kind 1 saves the picture at address as name in the pictures folder, then shows where (DispatchTask 12). */
public final class ImageSaveTask implements Runnable {
    public final Context context;
    public final String name;
    public final String address;
    public final int kind;

    public ImageSaveTask(Context context, String name, String address, int kind) {
        this.context = context;
        this.name = name;
        this.address = address;
        this.kind = kind;
    }

    @Override
    public void run() {
        // run() only queues the work, so callers may invoke it on the UI thread without blocking
        // it.
        TaskRunner.getInstance().execute(() -> {
            File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            folder.mkdirs();
            // A file with the same name is overwritten.
            File file = new File(folder, name);
            try (InputStream in = new URL(address).openStream(); OutputStream out = new FileOutputStream(file)) {
                in.transferTo(out);
            } catch (Exception e) {
                e.printStackTrace();
                // A failed download is printed, and nothing is reported to the user.
                return;
            }
            ((Activity) context).runOnUiThread(new DispatchTask(file, 12, context));
        });
    }
}
