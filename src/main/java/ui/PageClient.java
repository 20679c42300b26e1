/*
 * Routes the system web view's page events to one of two owners chosen by mode: mode 1 casts
 * target to WebViewHost, and every other mode casts it to HostContext. The target must therefore
 * match the mode, or the casts throw ClassCastException. For WebViewHost it keeps the address text
 * and progress bar in step with loading. For HostContext, after each page it may colour the status
 * bar, posts to delayHandler, refreshes the navigation buttons and runs scripts. On link loads it
 * filters by scheme and by a keyword list.
 */
package ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.browser.StringDecoder;
import app.browser.main.HostContext;
import app.webview.PageWebClient;
import app.webview2.WebViewHost;
import config.AppConfig;
import script.DisplaySettings;

/** The system web view's twin of PageWebClient: mode 0 serves HostContext, mode 1 WebViewHost. */
public final class PageClient extends WebViewClient {
    /**
     * Fixed at construction; 1 selects the WebViewHost branch in every callback, and any other
     * value takes the HostContext branch.
     */
    public final int mode;
    /**
     * Kept as Object so one class serves both owners; each callback casts it according to mode.
     */
    public final Object target;

    public PageClient(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (mode == 1) {
            ((WebViewHost) target).activity.updateAddress(url);
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Every certificate error cancels the load, in both modes.
        handler.cancel();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (mode == 1) {
            WebViewHost host = (WebViewHost) target;
            host.progressBar.setVisibility(View.GONE);
            host.webView.setVisibility(View.VISIBLE);
            // Once loading ends, the address field shows the page title, replacing the URL that
            // onPageStarted put there.
            host.activity.updateAddress(view.getTitle());
            return;
        }
        HostContext host = (HostContext) target;
        // The status bar takes the page's colour only when no theme colour is configured. The
        // pixel at x 100, y 3 of the drawing cache is read, so the cache must be at least 101 by 4
        // pixels; a null cache skips the step.
        if ("".equals(AppConfig.themeColor)) {
            Bitmap drawingCache = view.getDrawingCache();
            if (drawingCache != null) {
                DisplaySettings.setStatusBarColor(host, drawingCache.getPixel(100, 3));
            }
        }
        // Message 0 is posted to delayHandler five seconds after each finished page, so several
        // quick page loads queue several messages.
        host.delayHandler.sendEmptyMessageDelayed(0, 5000);
        // Refreshes back and forward; ChromeTest relies on this call to see the buttons change
        // after history moves.
        host.updateNavButtons();
        if (!"".equals(AppConfig.customScript)) {
            view.evaluateJavascript(AppConfig.customScript, null);
        }
        // The decoded page script runs after every finished page unless skipPageScript is set; the
        // custom script, when non-empty, is queued before it.
        if (!AppConfig.skipPageScript) {
            view.evaluateJavascript(StringDecoder.decodeSegmentAlt(PageWebClient.decodeSegment("")), null);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // The request-based overload delegates to the string form, so both API levels follow one
        // rule.
        return shouldOverrideUrlLoading(view, request.getUrl().toString());
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (mode == 1) {
            // Pages load here with the bar reset; an address of another scheme goes to an app that takes it
            WebViewHost host = (WebViewHost) target;
            Uri uri = Uri.parse(url);
            // A URL that lacks the decoded prefix but has a scheme goes to ACTION_VIEW. If no
            // activity takes it, the exception is swallowed and the URL falls through to load in
            // the view.
            if (!url.startsWith(StringDecoder.decodeSegmentAlt(PageWebClient.decodeSegment(""))) && !TextUtils.isEmpty(uri.getScheme())) {
                try {
                    host.context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    return true;
                } catch (Exception ignored) {
                }
            }
            // The bar is reset and shown before animateProgress(0, 95, 400) runs. Returning false
            // lets the web view load the URL itself, and onPageFinished hides the bar again.
            host.progress = 0;
            host.progressBar.setProgress(0);
            host.progressBar.setVisibility(View.VISIBLE);
            host.animateProgress(0, 95, 400);
            return false;
        }
        HostContext host = (HostContext) target;
        // The URL is lower-cased first, so the scheme check ignores case; a rejected URL goes to
        // launchIntentUri and is not loaded here.
        if (!HostContext.isAllowedScheme(host, url.toLowerCase())) {
            HostContext.launchIntentUri(host, url);
            return true;
        }
        // An empty keyword list lets every URL with an allowed scheme load in the view.
        if (AppConfig.allowedKeywords.equals("")) {
            return false;
        }
        for (String key : AppConfig.allowedKeywords.split(",")) {
            if (url.toLowerCase().contains(key.toLowerCase())) {
                return false;
            }
        }
        // No keyword matched, so the URL opens in another browser and the view stays on its
        // current page.
        HostContext.openInOtherBrowser(host.context, url);
        return true;
    }
}
