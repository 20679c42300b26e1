package dialog;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.yunquaiyy.xzapp.R;

import app.browser.main.HostContext;
import app.web.touch.PagedWebView;
import app.web.touch.SwipeWebView;
import app.webmenu.AppHelper;
import app.webmenu.WebViewLongClickHandler;
import app.webmenu.WebViewLongClickListener;
import app.webview.DownloadHandler;
import app.webview.PageWebClient;
import app.webview2.WebViewHelper;
import app.webview2.WebViewHost;
import config.AppConfig;
import ui.PageClient;

/** HostContext's delayed work: message 1 builds the browser view, message 0 ends the loading state. */
public final class DelayedHandler extends Handler {
    public final HostContext host;

    public DelayedHandler(HostContext host) {
        super(Looper.getMainLooper());
        this.host = host;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            host.loadingLayout.setVisibility(View.GONE);
            return;
        }
        AppHelper.screenWidth = host.getResources().getDisplayMetrics().widthPixels;
        host.initProgressBar();
        ViewGroup view;
        if (AppConfig.x5Engine) {
            PagedWebView x5 = new PagedWebView(host, null);
            host.x5WebView = x5;
            new WebViewHelper(host, x5, host.progressBar, host);
            x5.setWebViewClient(new PageWebClient(0, host));
            x5.setOnLongClickListener(new WebViewLongClickListener(host, x5));
            view = x5;
        } else {
            SwipeWebView system = new SwipeWebView(host, null);
            host.systemWebView = system;
            new WebViewHost(host, system, host.progressBar, host);
            system.setWebViewClient(new PageClient(0, host));
            system.setDownloadListener(new DownloadHandler(host));
            system.setOnLongClickListener(new WebViewLongClickHandler(host, system));
            view = system;
        }
        // The page shows once it has loaded far enough (the chrome clients make it visible)
        view.setVisibility(View.INVISIBLE);
        host.activeView = view;
        ((ViewGroup) host.findViewById(R.id.dm)).addView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
