/*
 * Runs as a Runnable, fetching a comma-separated permission list over HTTP. When requestMissing is
 * set, it checks each name and asks for the ungranted ones on the UI thread. Any connection or
 * read failure ends the task silently without asking for anything.
 */
package webmenu;

import android.content.pm.PackageManager;

import app.browser.main.HostContext;
import app.compat.PermissionCompat;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/** Fetches the extra permissions (comma-separated) from the permission address and, when flagged, asks for those not granted. */
public final class PermissionListTask implements Runnable {
    public final HostContext host;
    public final String url;
    public final boolean requestMissing;

    public PermissionListTask(HostContext host, String url, boolean requestMissing) {
        this.host = host;
        this.url = url;
        this.requestMissing = requestMissing;
    }

    @Override
    public void run() {
        String body;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Only the connect timeout is set; the read itself has no timeout here.
            connection.setConnectTimeout(5000);
            try (InputStream in = connection.getInputStream()) {
                // The bytes are decoded with the platform default charset and trimmed, so a body
                // of only whitespace counts as empty and nothing is requested.
                body = new String(in.readAllBytes()).trim();
            }
        } catch (Exception e) {
            return;
        }
        if (!requestMissing || body.isEmpty()) {
            return;
        }
        List<String> missing = new ArrayList<>();
        // Each item is trimmed, so "a, b" checks "b". A name listed twice is checked and added
        // twice.
        for (String permission : body.split(",")) {
            if (PermissionCompat.checkPermission(host, permission.trim()) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission.trim());
            }
        }
        if (!missing.isEmpty()) {
            // The permission request is posted with runOnUiThread because this task runs off the
            // UI thread.
            host.runOnUiThread(() -> PermissionCompat.requestPermissions(host, missing.toArray(new String[0])));
        }
    }
}
