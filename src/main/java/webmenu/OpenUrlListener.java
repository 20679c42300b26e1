package webmenu;

import android.content.DialogInterface;

import app.browser.main.HostContext;

/** OK on the startup notice: opens the notice's address in the browser view. */
public final class OpenUrlListener implements DialogInterface.OnClickListener {
    public final HostContext host;
    public final String url;

    public OpenUrlListener(HostContext host, String url) {
        this.host = host;
        this.url = url;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // With an empty address, OK only closes the notice.
        if (!"".equals(url)) {
            host.loadUrl(url);
        }
    }
}
