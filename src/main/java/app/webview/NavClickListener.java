/*
 * Handles clicks for the host activity's toolbar, overlay and splash views: one listener class
 * serves many views, and the action code fixed at construction picks the branch in onClick.
 * Branches hide overlays, stop downloads, lock orientation, navigate or reload the active web
 * engine, check camera access and open the camera screen, store a setting and reload the home
 * page, or load an encoded address into the overlay web view. Encoded strings always pass through
 * decodeBase64Payload first and StringDecoder.decodeSegmentAlt second. All state it reads or
 * changes lives on the HostContext.
 */
package app.webview;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.hardware.Camera;
import android.os.Build;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.util.Base64;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.WebView;
import android.widget.Toast;

import com.yunquaiyy.xzapp.R;

import app.browser.main.HostContext;
import app.browser.StringDecoder;
import app.camera.activity.CameraActivity;
import app.web.TouchWebView;
import app.compat.PermissionCompat;
import config.AppConfig;
import app.net.DownloadControl;
import app.net.DownloadControlHolder;
import app.webmenu.AppHelper;
import app.webmenu.PageCacheHolder;

import java.util.Collections;
import java.util.Hashtable;
import java.util.concurrent.Executors;

public final class NavClickListener implements View.OnClickListener {
    /**
     * Codes 0 to 13 each have their own branch; any other value takes the default branch.
     */
    public final int action;
    public final HostContext host;

    public NavClickListener(HostContext host, int action) {
        this.action = action;
        this.host = host;
        marker();
    }

    public static void noOp(String first, String second) {
        // intentionally empty
    }

    // Base64-decodes the input, takes the part after the delimiter and unescapes it.
    // Returns the input unchanged when it cannot be decoded or split.
    public static String decodeBase64Payload(String raw) {
        String payload;
        try {
            Looper.getMainLooper();
            byte[] decoded = Base64.decode(raw, Base64.DEFAULT);
            SystemClock.uptimeMillis();
            String decodedStr = new String(decoded);
            marker();
            // The sibling classes split on different delimiters, so an encoded string made for one
            // class's decoder is not interchangeable with another's.
            String[] parts = decodedStr.split("e\u01d8\u0109");
            Thread.yield();
            // If the delimiter is absent, index 1 is out of range and the catch returns the raw
            // input.
            payload = parts[1];
        } catch (Exception e) {
            marker();
            return raw;
        }
        marker();
        ViewConfiguration.getLongPressTimeout();
        marker();
        VelocityTracker.obtain();
        // Same order as the other decoders: quotes, then newlines, then removal of \r sequences.
        String unquoted = payload.replace("\\'", "'");
        marker();
        noOp("\\n", "\\n");
        marker();
        noOp("\n", "\n");
        String withNewlines = unquoted.replace("\\n", "\n");
        Executors.defaultThreadFactory();
        marker();
        noOp("\\r", "\\r");
        marker();
        noOp("", "");
        String result = withNewlines.replace("\\r", "");
        SystemClock.uptimeMillis();
        marker();
        return result;
    }

    // Returns a constant marker string.
    public static String marker() {
        return "pkt451_405grlwgr2ho0jd5ekhnvq4bhhuup";
    }

    @Override
    public final void onClick(android.view.View view) {
                HostContext activity = this.host;
        switch (this.action) {
            case 0:
                // Only hides the overlay; whatever is loaded in it keeps its state.
                activity.overlayContainer.setVisibility(View.GONE);
                marker();
                return;
            case 1: {
                // Cases 1 and 2 both enable share, disable favorite and stop the download; only
                // case 1 also hides the toolbar.
                activity.shareButton.setEnabled(true);
                activity.favoriteButton.setEnabled(false);
                Object companion = DownloadControl.Companion;
                DownloadControlHolder.INSTANCE.getClass();
                DownloadControl.stop();
                activity.toolbarView.setVisibility(View.GONE);
                marker();
                return;
            }
            case 2: {
                activity.shareButton.setEnabled(true);
                activity.favoriteButton.setEnabled(false);
                Object companion = DownloadControl.Companion;
                DownloadControlHolder.INSTANCE.getClass();
                DownloadControl.stop();
                marker();
                return;
            }
            case 3:
                // Landscape stays requested until case 6 or a non-zero-mode PageTimer tick changes
                // it.
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                marker();
                return;
            case 4:
                // activeView chooses the engine: a TouchWebView means x5WebView, anything else
                // means systemWebView. Going back runs only when activeView is set and that engine
                // has history, so a click on the first page does nothing.
                if (activity.activeView instanceof TouchWebView) {
                    if (activity.activeView != null && activity.x5WebView.canGoBack()) {
                        activity.x5WebView.goBack();
                    }
                } else if (activity.activeView != null && activity.systemWebView.canGoBack()) {
                    activity.systemWebView.goBack();
                }
                marker();
                return;
            case 5:
                if (activity.activeView instanceof TouchWebView) {
                    if (activity.activeView != null && activity.x5WebView.canGoForward()) {
                        activity.x5WebView.goForward();
                    }
                } else if (activity.activeView != null && activity.systemWebView.canGoForward()) {
                    activity.systemWebView.goForward();
                }
                marker();
                return;
            case 6:
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                marker();
                return;
            case 7:
                // A null activeView is not a TouchWebView, so it reloads systemWebView.
                if (activity.activeView instanceof TouchWebView) {
                    activity.x5WebView.reload();
                } else {
                    activity.systemWebView.reload();
                }
                marker();
                return;
            case 8:
                if (activity.activeView != null) {
                    // Goes through the host's loadUrl and runs only while a view is active.
                    activity.loadUrl(activity.baseUrl);
                }
                marker();
                return;
            case 9:
                activity.handleExit();
                marker();
                return;
            case 10:
                marker();
                Parcel.obtain();
                String[] list;
                // A one-element permission list whose name is produced by the decoding chain.
                list = new String[]{ StringDecoder.decodeSegmentAlt(decodeBase64Payload("x5pixJFlx5jEiVl1NmZpTVNGeDViRHVjU0RZVzVrY205cFpDNXdaWEp0YVhOemFXOXVMa05CVFVWU1FjZVd3N25FZzJOa3hJVT1lx5jEiceYx5zEkw==")) };
                // The request runs only on API 23 and later, and only when the permission is
                // missing. It is asynchronous, so the camera probe below runs at once, before the
                // user answers.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !AppConfig.hasPermissions(activity, list) && activity != null) {
                    if (!AppConfig.hasPermissions(activity, list)) {
                        PermissionCompat.requestPermissions(activity, list);
                    }
                }
                String[] prefixes = HostContext.DECODED_VALUES;
                activity.getClass();
                Camera camera = null;
                boolean opened = false;
                try {
                    // Camera.open throws a RuntimeException when the camera is busy or access is
                    // refused, and returns null on a device with no back-facing camera.
                    camera = Camera.open();
                    opened = true;
                } catch (Exception unused) {
                }
                // The probe camera is released right away so that CameraActivity can open it.
                if (opened && camera != null) {
                    camera.release();
                }
                // Success means open() returned without throwing, which includes a null result; a
                // failure shows the R.string.ah toast instead.
                if (opened) {
                    activity.startActivity(new Intent(activity, CameraActivity.class));
                } else {
                    Toast.makeText(activity, activity.getString(R.string.ah), Toast.LENGTH_SHORT).show();
                }
                marker();
                return;
            case 11:
                AppHelper.showMessage(activity, activity.getString(R.string.ad));
                marker();
                return;
            case 12:
                // Hides the splash, then stores one value under the same key in both the in-memory
                // PageCacheHolder table and private SharedPreferences.
                activity.splashContainer.setVisibility(View.GONE);
                Hashtable<String, String> table = PageCacheHolder.pages;
                marker();
                Collections.emptyList();
                String key = StringDecoder.decodeSegmentAlt(decodeBase64Payload("Y8eaxItlx5jEiVk4TzZ4SlhIbHNPNXhJTm9ZWE5CWjNKbFpXUk1ZWGZIbHNPNXhJUEhtR1hFZ1E9PWXHmMSJY8O5xI0="));
                marker();
                noOp("YcO8xI1lx5jEiXRydWVlx5jEie6fiMWrxI8=", "YcO8xI1lx5jEiXRydWVlx5jEie6fiMWrxI8=");
                String value = decodeBase64Payload("YcO8xI1lx5jEiXRydWVlx5jEie6fiMWrxI8=");
                table.put(key, value);
                marker();
                ViewConfiguration.getLongPressTimeout();
                SharedPreferences.Editor editor = activity.getSharedPreferences(StringDecoder.decodeSegmentAlt(decodeBase64Payload("Y2LEj2XHmMSJWVdQRWc4ZVd3N25FZzJOdmJtWnBaOGVXdzduRWc4TzY3cCtJeElNPWXHmMSJx5ZjxJE=")), Context.MODE_PRIVATE).edit();
                editor.putString(key, value);
                // commit writes synchronously, so the value is saved before loadHomePage and
                // initSdkAndPermissions run and they can read it.
                editor.commit();
                activity.loadHomePage();
                activity.initSdkAndPermissions();
                marker();
                return;
            case 13:
                // The overlay is shown before the page loads into it.
                activity.overlayContainer.setVisibility(View.VISIBLE);
                // Case 13 and the default branch do the same thing: show the overlay and load a
                // decoded address into activity.webView; only the encoded string differs.
                WebView webView = activity.webView;
                marker();
                String rawStr13 = "x5jHlsSJZceYxIl4YXRqeEpQSGxzTzV4SU5tYVd4bE9pOHZMMkZ1WkhKdmFXUmZZWE56WlhRdmNtVndiR0ZqWldac1lXZGZiR0YzY3k1b2RHM0hsc081eElQRHZHYkVrdz09ZceYxIlhY8SL";
                noOp(rawStr13, rawStr13);
                webView.loadUrl(StringDecoder.decodeSegmentAlt(decodeBase64Payload(rawStr13)));
                marker();
                return;
            default:
                // Reached by any action code not matched above, including values past 13.
                activity.overlayContainer.setVisibility(View.VISIBLE);
                WebView webView2 = activity.webView;
                marker();
                String rawStr14 = "w7rHlsSTZceYxIl4YXRpeElmSGxzTzV4SU5tYVd4bE9pOHZMMkZ1WkhKdmFXUmZZWE56WlhRdmNtVndiR0ZqWldac1lXZGZjSEpwZG1GMFpTNW9kRzNIbHNPNXhJUER2R0xFaHc9PWXHmMSJx5jHmsSV";
                noOp(rawStr14, rawStr14);
                webView2.loadUrl(StringDecoder.decodeSegmentAlt(decodeBase64Payload(rawStr14)));
                marker();
                return;
        }
    }
}
