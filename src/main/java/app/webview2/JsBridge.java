/*
 * Exposes methods to the system web view's page scripts: source text goes on to a JsBridge2, and
 * down saves a named picture.
 */
package app.webview2;

import android.content.Context;
import android.webkit.JavascriptInterface;

import app.browser.main.HostContext;

/** The system web view's twin of JsBridge2. */
public final class JsBridge {
    public final WebViewHost host;

    public JsBridge(WebViewHost host) {
        this.host = host;
    }

    @JavascriptInterface
    public void getSource(String source) {
        new JsBridge2(null).getSource(source);
    }

    @JavascriptInterface
    public void down(String address, String imageName) {
        // Script calls arrive off the UI thread, so the save is posted there; ImageSaveTask then
        // moves the download to a background thread.
        Context context = host.context;
        ((HostContext) context).runOnUiThread(new ImageSaveTask(context, imageName, address, 1));
    }

    @JavascriptInterface
    public void openImage(String imageUrl) {
    }
}
