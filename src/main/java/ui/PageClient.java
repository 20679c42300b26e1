package ui;

import android.graphics.Bitmap;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.browser.StringDecoder;
import app.browser.main.HostContext;
import app.webview.PageWebClient;
import config.AppConfig;
import script.ScriptRunner;

/** The system web view's twin of PageWebClient; mode 0 serves HostContext, as PageWebClient's mode 0 does. */
public final class PageClient extends WebViewClient {
    public final int mode;
    public final Object target;

    public PageClient(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (mode != 0) {
            return;
        }
        HostContext host = (HostContext) target;
        if ("".equals(AppConfig.themeColor)) {
            Bitmap drawingCache = view.getDrawingCache();
            if (drawingCache != null) {
                ScriptRunner.setStatusBarColor(host, drawingCache.getPixel(100, 3));
            }
        }
        host.delayHandler.sendEmptyMessageDelayed(0, 5000);
        host.updateNavButtons();
        if (!"".equals(AppConfig.customScript)) {
            view.evaluateJavascript(AppConfig.customScript, null);
        }
        if (!AppConfig.skipPageScript) {
            view.evaluateJavascript(StringDecoder.decodeSegmentAlt(PageWebClient.decodeSegment("")), null);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return shouldOverrideUrlLoading(view, request.getUrl().toString());
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (mode != 0) {
            return false;
        }
        HostContext host = (HostContext) target;
        if (!HostContext.isAllowedScheme(host, url.toLowerCase())) {
            HostContext.launchIntentUri(host, url);
            return true;
        }
        if (AppConfig.allowedKeywords.equals("")) {
            return false;
        }
        for (String key : AppConfig.allowedKeywords.split(",")) {
            if (url.toLowerCase().contains(key.toLowerCase())) {
                return false;
            }
        }
        HostContext.openInOtherBrowser(host.context, url);
        return true;
    }
}
