package runner;

import android.app.Activity;

import app.browser.main.HostContext;
import app.webmenu.AppHelper;

/** UI-thread step of an address request; kind 3 opens the download bar for the address. */
public final class UrlTask implements Runnable {
    public final HostContext host;
    public final Activity activity;
    public final String url;
    public final int kind;

    public UrlTask(HostContext host, Activity activity, String url, int kind) {
        this.host = host;
        this.activity = activity;
        this.url = url;
        this.kind = kind;
    }

    /**
     * Runs on the UI thread. Kinds other than 3 do nothing.
     */
    @Override
    public void run() {
        if (kind == 3) {
            AppHelper.setupOverlay(activity, url);
        }
    }
}
