package app.webview;

import app.browser.BrowserActivity;

/** The object BrowserActivity's page reaches from JavaScript. */
public final class BrowserJsBridge {
    public final BrowserActivity activity;

    public BrowserJsBridge(BrowserActivity activity) {
        // The bridge keeps the activity reachable for as long as the bridge itself is.
        this.activity = activity;
    }
}
