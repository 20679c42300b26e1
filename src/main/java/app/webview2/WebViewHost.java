/*
 * Sets up a SwipeWebView and its progress bar for a HostContext. It restores the saved text zoom
 * from shared preferences, applies the web settings, registers a JavaScript bridge under an
 * encoded name, and installs the page and chrome clients last. It also holds the view state the
 * clients share: the loading and custom views, the custom-view callback, the stored progress value
 * and the animator that moves the bar.
 */
package app.webview2;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.Base64;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.widget.ProgressBar;

import app.browser.AppContextHolder;
import app.browser.main.HostContext;
import app.browser.StringDecoder;
import app.web.touch.SwipeWebView;
import config.AppConfig;
import script.DisplaySettings;
import ui.PageClient;

public final class WebViewHost {
    public final Context context;
    public final HostContext activity;
    public final SwipeWebView webView;
    public final ProgressBar progressBar;
    public WebSettings webSettings;
    public View loadingView, customView;
    public WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * Last progress value kept for the clients; it starts at 0.
     */
    public int progress = 0;
    public ValueAnimator progressAnimator;
    public WebViewHost(HostContext activity, SwipeWebView webView, ProgressBar progressBar, HostContext context) {
        PageClient webViewClient = new PageClient(1, this);
        CustomChromeClient webChromeClient = new CustomChromeClient(this);
        this.activity = activity;
        this.webView = webView;
        this.progressBar = progressBar;
        this.context = context;
        // The field holds settings fetched from the web view. The local declared further down
        // shadows it, but both come from the same web view.
        this.webSettings = this.webView.getSettings();
        JsBridge jsbridge = new JsBridge(this);
        webView.addJavascriptInterface(jsbridge,
                StringDecoder.decode(decodeText("")));
        webSettings.setBlockNetworkImage(false);

        Context appContext = AppContextHolder.context;
        // The shared application context must already be set; otherwise construction fails with
        // IllegalStateException.
        if (appContext == null) {
            throw new IllegalStateException();
        }
        int defaultZoom = DisplaySettings.textZoom;
        if (AppConfig.prefs == null) {
            // 初始化SharedPreferences实例
            AppConfig.prefs = appContext.getSharedPreferences("spn", Context.MODE_MULTI_PROCESS);
        }
        // Reads key ts from preferences file spn, and falls back to the current
        // DisplaySettings.textZoom when nothing is stored.
        DisplaySettings.textZoom = AppConfig.prefs.getInt("ts", defaultZoom);
        // 文字缩放低于50时重置为100并保存
        if (DisplaySettings.textZoom < 50) {
            // For example, a stored 30 becomes 100 and is committed back, so the bad value is not
            // read again next time.
            DisplaySettings.textZoom = 100;
            Context zoomContext = AppContextHolder.context;
            if (zoomContext == null) {
                throw new IllegalStateException();
            }
            int zoom = DisplaySettings.textZoom;
            if (AppConfig.prefs == null) {
                AppConfig.prefs = zoomContext.getSharedPreferences("spn", Context.MODE_MULTI_PROCESS);
            }
            AppConfig.prefs.edit().putInt("ts", zoom).commit();
        }
        webSettings.setTextZoom(DisplaySettings.textZoom);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setLoadWithOverviewMode(true);
        // The user agent is overridden only when a non-empty one is configured. Otherwise the
        // engine's default stays.
        if (!"".equals(AppConfig.userAgent)) {
            webSettings.setUserAgentString(AppConfig.userAgent);
        }
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        // 预先创建目录
        webView.getContext().getApplicationContext().getDir(StringDecoder.decode(decodeText("")), Context.MODE_MULTI_PROCESS).getPath();
        webSettings.setDatabasePath(webView.getContext().getDir(StringDecoder.decode(decodeText("")), Context.MODE_MULTI_PROCESS).getPath());
        // Pages loaded over HTTPS may not load HTTP subresources.
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.setEnabled(true);
        webView.requestFocus();
        webView.requestFocus(View.FOCUS_DOWN);
        webView.requestFocusFromTouch();
        progressBar.setProgress(0);
        progressBar.setMax(100);
        progressBar.setBackgroundColor(Color.rgb(86, 146, 165));
        // Negative horizontal padding pulls the bar slightly past both edges of its container.
        progressBar.setPadding(-5, 0, -5, 0);
        progressBar.setSecondaryProgress(0);
        // The clients are installed only after all settings are applied, so their callbacks see a
        // fully configured view.
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);
    }

    public final void animateProgress(int from, int to, int duration) {
        // A running animation has its listeners removed before cancelling, so its updates and end
        // callback can't overwrite the new run.
        if (progressAnimator != null && progressAnimator.isRunning()) {
            progressAnimator.removeAllUpdateListeners();
            progressAnimator.cancel();
        }
        // Animates integer values from from to to over duration milliseconds, slowing near the
        // end. For example, (97, 100, 100) moves quickly past 98 and eases into 100.
        progressAnimator = ValueAnimator.ofInt(from, to);
        progressAnimator.addUpdateListener(new ProgressUpdateListener(0, this));
        progressAnimator.addListener(new ProgressAnimatorListener(0, this));
        progressAnimator.setDuration(duration);
        progressAnimator.setInterpolator(new DecelerateInterpolator());
        progressAnimator.start();
    }

    public static void logSilently(String label, String text) { /* Empty */ }

    public static String marker() {
        return "vk9_oxg3bj44z9_yhn8bfd2hrqp5ysj3qw";
    }

    /**
     * Same Base64, split, second-segment and unescape scheme as the other decoders, using this
     * class's separator. The input is returned unchanged if anything fails.
     */
    public static String decodeText(String b64) {
        try {
            String lines = new String(Base64.decode(b64, Base64.DEFAULT));
            String lines3 = lines.split("\u01d6\ue7c8\u0109")[1];
            return lines3.replace("\\'", "'")
                    .replace("\\n", "\n")
                    .replace("\\r", "");
        } catch (Exception error) {
            return b64;
        }
    }
}
