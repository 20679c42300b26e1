/*
 * Bridges page JavaScript to the app through a WebViewHelper. Page code can set or clear the
 * shared AppContextHolder.enabled flag by passing one of two encoded values, and can ask for an
 * image to be saved on the host's UI thread.
 */
package app.webview2;

import android.content.Context;
import android.util.Base64;
import android.webkit.JavascriptInterface;

import app.browser.AppContextHolder;
import app.browser.main.HostContext;

public final class JsBridge2 {
    public final WebViewHelper helper;

    public JsBridge2(WebViewHelper helper) {
        this.helper = helper;
    }

    public static String marker() {
        return "jklx2c3jopaybwrdlufl9hzi";
    }

    public static void traceEvent(String tag, String value) { /* Empty */ }
    /**
     * Decodes Base64, splits on a three-character separator and keeps the second segment, then
     * unescapes quotes and newlines and drops escaped carriage returns. Any failure, such as a
     * missing separator, returns the input unchanged.
     */
    public static String decodeText(String encoded) {
        try {
            byte[] rawBytes = Base64.decode(encoded, Base64.DEFAULT);
            String payload = new String(rawBytes);
            String parts[] = payload.split("\u00fa\u00fc\u010f");
            String content = parts[1];
            content = content.replace("\\'", "'");
            content = content.replace("\\n", "\n");
            content = content.replace("\\r", "");
            return content;
        } catch (Exception e) {
            return encoded;
        }
    }
    @JavascriptInterface
    public void getSource(String source) {
        String matchValue = decodeText("w7zDvMSPw7rDvMSPdHJ1ZcO6w7zEj8O8w7nEkQ==");
        // Matching the first value sets the flag true. Matching the second sets it false, because
        // matchValue cannot equal source in that branch. Any other input leaves the flag as it
        // was.
        if (!matchValue.equals(source)) {
            if (decodeText("w7lmxJHDusO8xI9mYWxzZcO6w7zEj2bDusST").equals(source)) {
                AppContextHolder.enabled = matchValue.equals(source);
            }
        } else {
            AppContextHolder.enabled = matchValue.equals(source);
        }
    }
    @JavascriptInterface
    public void down(String address, String imageName) {
        // The context is cast to HostContext, so it must be one or a ClassCastException is thrown.
        // The save task is posted to the UI thread because JavaScript interface calls arrive on a
        // background thread.
        Context context = helper.context;
        ((HostContext) context).runOnUiThread(new ImageSaveTask(context, imageName, address, 1));
    }
    @JavascriptInterface
    public void openImage(String imageUrl) {
    }
}
