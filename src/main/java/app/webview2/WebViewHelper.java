/*
 * Configures a PagedWebView and its ProgressBar during construction, then acts as shared state for
 * the page client, the chrome client and the JavaScript bridge, each of which is handed this
 * helper. The constructor restores the stored text zoom from the "spn" preferences and applies
 * page, storage and cache settings. It then passes extra options to the X5 extension when the view
 * provides one, and attaches the two clients last. animateProgress drives the bar through a
 * ValueAnimator kept in progressAnimator, so a new run can cancel the previous one. The
 * custom-view, loading-view and callback fields are public state for the collaborators that hold
 * this helper.
 */
package app.webview2;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;

import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;

import app.web.touch.PagedWebView;
import app.browser.main.HostContext;
import app.browser.StringDecoder;
import app.browser.AppContextHolder;
import app.webview.PageWebClient;

import java.util.ArrayList;

import script.DisplaySettings;
import config.AppConfig;

public final class WebViewHelper {

    public final Context context;
    public final HostContext hostContext;
    public final ProgressBar progressBar;
    public final PagedWebView webView;

    /**
     * Assigned from webView.getSettings() before the stored text zoom is applied to it.
     */
    public WebSettings webSettings;
    public int progress = 0;

    // custom view state
    public View videoView;
    public View loadingView;
    public IX5WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * Holds the current progress animation so animateProgress can stop it before starting another.
     */
    public ValueAnimator progressAnimator;

    public WebViewHelper(HostContext uiContext,
                         PagedWebView webView,
                         ProgressBar progressBar,
                         HostContext context) {
        new ArrayList<>();
        // Both clients receive this helper before its final fields are assigned, but they are
        // attached to the view only at the end of the constructor.
        PageWebClient webClient = new PageWebClient(1, this);
        WebChromeHandler chromeClient = new WebChromeHandler(this);

        // The first parameter becomes hostContext and the last becomes context, so argument order
        // at call sites matters even though both have the same type.
        this.hostContext = uiContext;
        this.context = context;
        this.progressBar = progressBar;
        this.webView = webView;
        

        webSettings = webView.getSettings();
        
        JsBridge2 jsBridge = new JsBridge2(this);
        noopTag();
        webView.addJavascriptInterface(jsBridge, StringDecoder.decodeSegmentAlt(decodeText("")));

        webSettings.setBlockNetworkImage(false);

        // Reset zoom to 100 if the stored value is less than 50.
        Context appContext = AppContextHolder.context;
        // Precondition: AppContextHolder.context must already be set, or construction fails with
        // IllegalStateException.
        if (appContext == null) throw new IllegalStateException();
        int defaultZoom = DisplaySettings.textZoom;
        SharedPreferences pref = AppConfig.prefs;
        noopTag();
        // Preferences are opened lazily and cached in AppConfig.prefs, so later readers reuse the
        // same instance.
        if (pref == null) AppConfig.prefs = appContext.getSharedPreferences("spn", Context.MODE_MULTI_PROCESS);
        pref = AppConfig.prefs;
        noopTag();
        logStrings("ts", "ts");
        // A stored "ts" value wins; the current DisplaySettings.textZoom is only the fallback when
        // nothing is stored.
        DisplaySettings.textZoom = pref.getInt("ts", defaultZoom);
        
        // Values below 50 are replaced and persisted. A stored 30 becomes 100 and is written back,
        // while 50 or 75 is kept as is.
        if (DisplaySettings.textZoom < 50) {
            DisplaySettings.textZoom = 100;
            Context zoomContext = AppContextHolder.context;
            if (zoomContext == null) throw new IllegalStateException();
            int zoom = DisplaySettings.textZoom;
            if (AppConfig.prefs == null) AppConfig.prefs = zoomContext.getSharedPreferences("spn", Context.MODE_MULTI_PROCESS);
            // commit writes synchronously, so the corrected zoom is saved before it is applied
            // below.
            AppConfig.prefs.edit().putInt("ts", zoom).commit();
        }
        defaultZoom = DisplaySettings.textZoom;
        this.webSettings.setTextZoom(defaultZoom);
        WebSettings localWebSetting = webView.getSettings();
        // allow Javascript execution
        localWebSetting.setJavaScriptEnabled(true);
        localWebSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        localWebSetting.setAllowFileAccess(true);
        localWebSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        localWebSetting.setSupportZoom(false);
        localWebSetting.setBuiltInZoomControls(false);
        localWebSetting.setDisplayZoomControls(false);
        localWebSetting.setUseWideViewPort(true);
        localWebSetting.setSupportMultipleWindows(false);
        localWebSetting.setLoadWithOverviewMode(true);
        String ua = AppConfig.userAgent;
        noopTag();
        // The agent string is replaced whenever AppConfig.userAgent is anything other than the
        // empty string, null included.
        if (!"".equals(ua))
            localWebSetting.setUserAgentString(AppConfig.userAgent);
        webView.getContext();
        localWebSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
        localWebSetting.setDatabaseEnabled(true);
        localWebSetting.setDomStorageEnabled(true);
        localWebSetting.setGeolocationEnabled(true);
        localWebSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
        localWebSetting.setAppCacheEnabled(true);
        // Long.MAX_VALUE places no practical limit on the app cache size.
        localWebSetting.setAppCacheMaxSize(Long.MAX_VALUE);
        
        String appCachePath = webView.getContext().getApplicationContext().getDir(StringDecoder.decodeSegmentAlt(decodeText("")),
                4).getPath();

        localWebSetting.setAppCachePath(appCachePath);
        localWebSetting.setDatabasePath(
                webView.getContext().getDir(StringDecoder.decodeSegmentAlt(decodeText("")),
                        4).getPath())
        ;
        // The platform constant is passed to the X5 settings and blocks insecure subresources on
        // secure pages.
        localWebSetting.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        localWebSetting.setLoadsImagesAutomatically(true);
        localWebSetting.setRenderPriority(WebSettings.RenderPriority.HIGH);
        IX5WebViewExtension ext = webView.getX5WebViewExtension();
        // Skipped entirely when the view supplies no X5 extension, and so is the scroll-bar
        // setting below.
        if (ext != null) {
            Bundle data = new Bundle();
            noopTag();
            
            data.putBoolean(StringDecoder.decodeSegmentAlt(decodeText("")), true);
            noopTag();
            
            data.putBoolean(StringDecoder.decodeSegmentAlt(decodeText("")), false);
            noopTag();
            
            data.putInt(StringDecoder.decodeSegmentAlt(decodeText("")),
                    1);
            noopTag();
            
            ext.invokeMiscMethod(StringDecoder.decodeSegmentAlt(decodeText("")),
                    data);
        }
        if (ext != null)
            ext.setScrollBarFadingEnabled(false);

        webView.setEnabled(true);
        webView.requestFocus();
        webView.requestFocus(View.FOCUS_DOWN);
        webView.requestFocusFromTouch();
        progressBar.setProgress(0);
        // With a maximum of 100, progress values map directly to percent.
        progressBar.setMax(100);
        progressBar.setBackgroundColor(Color.rgb(86, 146, 165));

        progressBar.setPadding(-5, 0, -5, 0);
        progressBar.setSecondaryProgress(0);

        // The clients go on last, after every setting and the progress bar have been configured.
        webView.setWebViewClient(webClient);
        webView.setWebChromeClient(chromeClient);
        noopTag();
    }
    public static void logStrings(String a, String b) {
    }

    /**
     * Uses the same scheme as the other decoders, splitting on the cúč marker. It returns the
     * unescaped text after the first marker, or the input unchanged when decoding throws or
     * nothing follows the marker.
     */
    public static String decodeText(String input) {
        try {
            // Decode the Base64 input
            byte[] decodedBytes = android.util.Base64.decode(input, android.util.Base64.DEFAULT);
            String decodedString = new String(decodedBytes);

            // Check if decoded string contains 'cúč' delimiter
            noopTag();
            logStrings("cúč","cúč");
            if (decodedString.contains("cúč")) {
                String[] values = decodedString.split("cúč");
                if (values.length > 1) {
                    String extractedValue = values[1];

                    // Unescape the extracted value
                    extractedValue = extractedValue.replace("\\'", "'"); // basic replacement
                    extractedValue = extractedValue.replace("\\n", "\n"); // keep formatting
                    extractedValue = extractedValue.replace("\\r", "");    // remove extra
                    noopTag();

                    return extractedValue;
                }
            }

        } catch (Exception e) {
            noopTag();
        }
        return input;
    }
    public static String noopTag() {
        return "bhhli64_odancghex8ze07tu90kfbc";
    }


    /**
     * Starts an animation from `from` to `to` over `duration` milliseconds with deceleration,
     * using update and end listeners bound to this helper. For example, animateProgress(20, 80,
     * 300) while an earlier run is active first strips and cancels that run, so only the new
     * values from 20 to 80 are reported.
     */
    public final void animateProgress(int from, int to, int duration) {
        ValueAnimator valueAnimator = this.progressAnimator;
        // Update listeners are removed before cancel, so the stopped animator no longer pushes
        // values into the bar.
        if (valueAnimator != null && valueAnimator.isRunning()) {
            this.progressAnimator.removeAllUpdateListeners();
            this.progressAnimator.cancel();
        }
        ValueAnimator ofInt = ValueAnimator.ofInt(from, to);
        this.progressAnimator = ofInt;
        ofInt.addUpdateListener(new ProgressUpdateListener(1, this));
        this.progressAnimator.addListener(new ProgressAnimatorListener(1, this));
        this.progressAnimator.setDuration(duration);
        this.progressAnimator.setInterpolator(new DecelerateInterpolator());
        this.progressAnimator.start();
        noopTag();
    }
}
