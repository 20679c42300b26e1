/*
 * Does HostContext's deferred setup on the main looper: what 0 hides the loading layout, while any
 * other what builds an X5 or a system web view, wires its page client, download and long-press
 * listeners, and adds it full size to the container. Each view gets one client that forwards page
 * events to two page-client instances, one for HostContext and one for the view's helper.
 */
package dialog;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;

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
import ui.X5DownloadHandler;

/** HostContext's delayed work: message 1 builds the browser view, message 0 ends the loading state. */
public final class DelayedHandler extends Handler {
    public final HostContext host;

    public DelayedHandler(HostContext host) {
        super(Looper.getMainLooper());
        this.host = host;
    }

    @Override
    public void handleMessage(Message msg) {
        // Only 0 is tested, so every other what value, not just 1, builds a new view.
        if (msg.what == 0) {
            host.loadingLayout.setVisibility(View.GONE);
            return;
        }
        AppHelper.screenWidth = host.getResources().getDisplayMetrics().widthPixels;
        host.initProgressBar();
        ViewGroup view;
        // x5Engine picks the engine; the built view is stored in host.x5WebView or
        // host.systemWebView, and the other field is left as it was.
        if (AppConfig.x5Engine) {
            PagedWebView x5 = new PagedWebView(host, null);
            host.x5WebView = x5;
            WebViewHelper helper = new WebViewHelper(host, x5, host.progressBar, host);
            x5.setWebViewClient(new BothX5Clients(new PageWebClient(0, host), new PageWebClient(1, helper)));
            x5.setDownloadListener(new X5DownloadHandler(host));
            x5.setOnLongClickListener(new WebViewLongClickListener(host, x5));
            view = x5;
        } else {
            SwipeWebView system = new SwipeWebView(host, null);
            host.systemWebView = system;
            WebViewHost webViewHost = new WebViewHost(host, system, host.progressBar, host);
            system.setWebViewClient(new BothClients(new PageClient(0, host), new PageClient(1, webViewHost)));
            system.setDownloadListener(new DownloadHandler(host));
            system.setOnLongClickListener(new WebViewLongClickHandler(host, system));
            view = system;
        }
        // The page shows once it has loaded far enough (the chrome clients make it visible); its pixels
        // give the theme colour (PageWebClient mode 0)
        view.setVisibility(View.INVISIBLE);
        // The drawing cache lets the view's pixels be read back later.
        view.setDrawingCacheEnabled(true);
        // activeView holds the built view whichever engine made it.
        host.activeView = view;
        ((ViewGroup) host.findViewById(R.id.dm)).addView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** The X5 view's client: PageWebClient mode 0 (HostContext's work) and mode 1 (WebViewHelper's) both see each page. */
    static final class BothX5Clients extends com.tencent.smtt.sdk.WebViewClient {
        final PageWebClient host;
        final PageWebClient helper;

        BothX5Clients(PageWebClient host, PageWebClient helper) {
            this.host = host;
            this.helper = helper;
        }

        @Override
        public void onPageStarted(com.tencent.smtt.sdk.WebView view, String url, Bitmap favicon) {
            // Only the helper hears page starts; the host client isn't called here.
            helper.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(com.tencent.smtt.sdk.WebView view, String url) {
            // The helper sees a finished page before the host does.
            helper.onPageFinished(view, url);
            host.onPageFinished(view, url);
        }

        @Override
        public void onReceivedSslError(com.tencent.smtt.sdk.WebView view, SslErrorHandler handler, SslError error) {
            // SSL errors reach the helper alone, together with the handler that lets it proceed or
            // cancel.
            helper.onReceivedSslError(view, handler, error);
        }

        @Override
        public boolean shouldOverrideUrlLoading(com.tencent.smtt.sdk.WebView view, String url) {
            // The host is asked first; with || the helper is asked only when the host returns
            // false, and true from either stops the view loading the url itself.
            return host.shouldOverrideUrlLoading(view, url) || helper.shouldOverrideUrlLoading(view, url);
        }
    }

    /** The system view's client: PageClient mode 0 (HostContext's work) and mode 1 (WebViewHost's) both see each page. */
    static final class BothClients extends WebViewClient {
        final PageClient host;
        final PageClient webViewHost;

        BothClients(PageClient host, PageClient webViewHost) {
            this.host = host;
            this.webViewHost = webViewHost;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // As in BothX5Clients, page starts go to webViewHost only.
            webViewHost.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            webViewHost.onPageFinished(view, url);
            // Same order as in BothX5Clients: webViewHost, then host.
            host.onPageFinished(view, url);
        }

        @Override
        public void onReceivedSslError(WebView view, android.webkit.SslErrorHandler handler, android.net.http.SslError error) {
            webViewHost.onReceivedSslError(view, handler, error);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Same short-circuit as the X5 client: the host decides first, webViewHost only when
            // the host returns false.
            return host.shouldOverrideUrlLoading(view, url) || webViewHost.shouldOverrideUrlLoading(view, url);
        }
    }
}
