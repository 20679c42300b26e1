package app.webview;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import app.browser.main.HostContext;
import app.browser.StringDecoder;
import config.AppConfig;
import script.DisplaySettings;
import app.webview2.WebViewHelper;

import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.Executors;

public final class PageWebClient extends WebViewClient {
    public static void trace(String s, String s2) {
    }

    public static String marker() {
        return "wzg68ewvra2rgvl2wxw329itdjcwktdq9u20";
    }

    // Base64-decodes the input, takes the part after the separator and unescapes it; returns the input unchanged on failure.
    public static String decodeSegment(String encoded) {
        String str;
        try {
            ViewConfiguration.getLongPressTimeout();
            System.nanoTime();
            marker();
            VelocityTracker.obtain();
            String[] split = new String(Base64.decode(encoded, Base64.DEFAULT)).split("ü\u01D4\u010B");
            Executors.defaultThreadFactory();
            str = split[1];
        } catch (Exception unused) {
            marker();
            return encoded;
        }
        Runtime.getRuntime();
        marker();
        Runtime.getRuntime();
        marker();
        ViewConfiguration.getPressedStateDuration();
        String replace = str.replace("\\'", "'");
        Thread.currentThread();
        marker();
        ViewConfiguration.getPressedStateDuration();
        marker();
        String replace2 = replace.replace("\\n", "\n");
        Thread.currentThread();
        marker();
        String sb = "\\r";
        trace(sb, sb);
        marker();
        Thread.yield();
        String result = replace2.replace(sb, "");
        Locale.getDefault();
        marker();
        return result;
    }

    public final int mode;
    public final Object target;

    public PageWebClient(int mode, Object target) {
        super();
        this.mode = mode;
        this.target = target;
        marker();
    }

    @Override
    public final void onLoadResource(WebView webView, String url) {
        switch (this.mode) {
            default: {
                super.onLoadResource(webView, url);
                marker();
                break;
            }
            case 1: {
                super.onLoadResource(webView, url);
                marker();
                break;
            }
        }
    }

    @Override
    public final void onPageStarted(WebView webView, String url, Bitmap favicon) {
        switch (this.mode) {
            default: {
                super.onPageStarted(webView, url, favicon);
                marker();
                break;
            }
            case 1: {
                WebViewHelper wv = (WebViewHelper) this.target;
                if (wv.hostContext != null) {
                    wv.hostContext.updateAddress(url);
                }
                marker();
                break;
            }
        }
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        switch (this.mode) {
            case 0: {
                super.onPageFinished(view, url);
                HostContext host = (HostContext) this.target;
                String themeColor = AppConfig.themeColor;
                marker();
                String str2 = "";
                trace(str2, str2);
                if (str2.equals(themeColor)) {
                    Bitmap drawingCache = view.getDrawingCache();
                    if (drawingCache != null) {
                        int color = drawingCache.getPixel(100, 3);
                        DisplaySettings.setStatusBarColor(host, color);
                    }
                }
                host.delayHandler.sendEmptyMessageDelayed(0, 5000);
                if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.JELLY_BEAN) {
                    host.updateNavButtons();
                }
                if (!str2.equals(AppConfig.customScript)) {
                    host.x5WebView.evaluateJavascript(AppConfig.customScript, null);
                }
                if (!AppConfig.skipPageScript) {
                    WebView x5WebView = host.x5WebView;
                    marker();
                    trace("x5hjxIvDvMeUxIt3N25EdWNTVHg1YkR1Y1NEZDJsdVpHOTNMbUZrWkVWMlpXNTBUR2x6ZEdWdVpYSW9YQ2RqYjI1MFpYaDBiV1Z1ZFZ3bkxDQm1kVzVqZEdsdmJpaGxLWHNnWEc0Z0lDQWdaUzV3Y21WMlpXNTBSR1ZtWVhWc2RDZ3BPeUJjYm4wcE84ZVd3N25FZzhPOHg1VEVrdz09w7zHlMSLY2bEjQ==", "x5hjxIvDvMeUxIt3N25EdWNTVHg1YkR1Y1NEZDJsdVpHOTNMbUZrWkVWMlpXNTBUR2x6ZEdWdVpYSW9YQ2RqYjI1MFpYaDBiV1Z1ZFZ3bkxDQm1kVzVqZEdsdmJpaGxLWHNnWEc0Z0lDQWdaUzV3Y21WMlpXNTBSR1ZtWVhWc2RDZ3BPeUJjYm4wcE84ZVd3N25FZzhPOHg1VEVrdz09w7zHlMSLY2bEjQ==");
                    x5WebView.evaluateJavascript(StringDecoder.decodeSegmentAlt(PageWebClient.decodeSegment("")), null);
                }
                WebView x5WebView = host.x5WebView;
                marker();
                StringBuilder sb = new StringBuilder(StringDecoder.decodeSegmentAlt(PageWebClient.decodeSegment("")));
                String extraScript;
                if (AppConfig.extraScriptEnabled) {
                    marker();
                    String encoded = "x5THnMSPw7zHlMSLeDVqRHVzU0R4NWJEdWNTRElDQWdJQ0FnSUNCc2IyTmhkR2x2Ymk1b2NtVm1QV1YyWlc1MExuTnlZMFZzWlcxbGJuUXVZM1Z5Y21WdWRGTnlZenRjYnNlV3c3bkVnOGVXeDViRWd3PT3DvMeUxIvHlmHEkQ==";
                    trace(encoded, encoded);
                    extraScript = StringDecoder.decodeSegmentAlt(PageWebClient.decodeSegment(""));
                } else {
                    extraScript = "";
                }
                marker();
                x5WebView.evaluateJavascript(sb.append(extraScript).append(StringDecoder.decodeSegmentAlt(PageWebClient.decodeSegment(""))).toString(), null);
                marker();
                break;
            }
            default: {
                WebViewHelper wv = (WebViewHelper) this.target;
                wv.progressBar.setVisibility(View.GONE);
                wv.webView.setVisibility(View.VISIBLE);
                if (wv.hostContext != null) {
                    wv.hostContext.updateAddress(view.getTitle());
                }
                super.onPageFinished(view, url);
                marker();
                break;
            }
        }
    }

    @Override
    public final void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        switch (this.mode) {
            default: {
                super.onReceivedError(webView, errorCode, description, failingUrl);
                marker();
                break;
            }
            case 1: {
                super.onReceivedError(webView, errorCode, description, failingUrl);
                marker();
                break;
            }
        }
    }

    @Override
    public final void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        switch (this.mode) {
            default: {
                super.onReceivedSslError(webView, sslErrorHandler, sslError);
                marker();
                break;
            }
            case 1: {
                sslErrorHandler.cancel();
                marker();
                break;
            }
        }
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
        switch (this.mode) {
            default: {
                WebResourceResponse response = super.shouldInterceptRequest(webView, url);
                marker();
                return response;
            }
            case 1: {
                marker();
                return null;
            }
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        switch (this.mode) {
            default: {
                return super.shouldOverrideUrlLoading(webView, webResourceRequest);
            }
            case 1: {
                return shouldOverrideUrlLoading(webView, webResourceRequest.getUrl().toString());
            }
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        switch (this.mode) {
            case 0: {
                HostContext host = (HostContext) this.target;
                if (!HostContext.isAllowedScheme(host, url.toLowerCase())) {
                    HostContext.launchIntentUri(host, url);
                    return true;
                }
                String keywords = AppConfig.allowedKeywords;
                marker();
                System.nanoTime();
                if (keywords.equals("")) {
                    return false;
                }
                keywords = AppConfig.allowedKeywords;
                marker();
                trace(",", ",");
                String[] splitKeys = keywords.split(",");
                boolean matched = false;
                for (String key : splitKeys) {
                    if (url.toLowerCase().contains(key.toLowerCase())) {
                        matched = true;
                        break;
                    }
                }
                if (!matched) {
                    HostContext.openInOtherBrowser(host.context, url);
                    return true;
                }
                return false;
            }
            default: {
                // URLs with one of the listed prefixes go to an external activity, other schemed URLs are swallowed;
                // everything else (or any failure) loads in the page with the progress bar reset.
                loadInPage: {
                    Uri uri;
                    boolean isFirstScheme;
                    try {
                        marker();
                        Looper.getMainLooper();
                        if (url.startsWith(StringDecoder.decodeSegmentAlt(PageWebClient.decodeSegment("")))) {
                            break loadInPage;
                        }
                        marker();
                        Calendar.getInstance();
                        if (url.startsWith(StringDecoder.decodeSegmentAlt(PageWebClient.decodeSegment("")))) {
                            break loadInPage;
                        }
                        marker();
                        ViewConfiguration.getLongPressTimeout();
                        if (url.startsWith("ftp")) {
                            break loadInPage;
                        }
                        uri = Uri.parse(url);
                        if (TextUtils.isEmpty(uri.getScheme())) {
                            break loadInPage;
                        }
                        marker();
                        trace("xavDvMSDw7zHlMSLeDVSaHhJdkhsc081eElOMFpXdzZ4NWJEdWNTRFkyTEVpdz09w7zHlMSLYmTEhQ==", "xavDvMSDw7zHlMSLeDVSaHhJdkhsc081eElOMFpXdzZ4NWJEdWNTRFkyTEVpdz09w7zHlMSLYmTEhQ==");
                        isFirstScheme = url.startsWith(StringDecoder.decodeSegmentAlt(PageWebClient.decodeSegment("")));
                    } catch (Exception unused) {
                        break loadInPage;
                    }
                    marker();
                    Calendar.getInstance();
                    String extraPrefix = StringDecoder.decodeSegmentAlt(PageWebClient.decodeSegment(""));
                    try {
                        if (!isFirstScheme) {
                            marker();
                            Runtime.getRuntime();
                            if (!url.startsWith(StringDecoder.decodeSegmentAlt(PageWebClient.decodeSegment("")))) {
                                marker();
                                Runtime.getRuntime();
                                if (!url.startsWith("dc:")) {
                                    marker();
                                    ViewConfiguration.getPressedStateDuration();
                                    if (!url.startsWith(StringDecoder.decodeSegmentAlt(PageWebClient.decodeSegment("")))) {
                                        marker();
                                        Resources.getSystem();
                                        if (!url.startsWith(StringDecoder.decodeSegmentAlt(PageWebClient.decodeSegment("")))) {
                                            marker();
                                            Looper.getMainLooper();
                                            if (!url.startsWith(StringDecoder.decodeSegmentAlt(PageWebClient.decodeSegment("")))) {
                                                marker();
                                                trace("Y2LEj8O8x5TEi3c3bkhtTVNEeDViRHVjU0RZV3hwY0dGNU9pOHZ4NWJEdWNTRFpXSEVndz09w7zHlMSLx5TDvMSR", "Y2LEj8O8x5TEi3c3bkhtTVNEeDViRHVjU0RZV3hwY0dGNU9pOHZ4NWJEdWNTRFpXSEVndz09w7zHlMSLx5TDvMSR");
                                                if (!url.startsWith(StringDecoder.decodeSegmentAlt(PageWebClient.decodeSegment("")))) {
                                                    marker();
                                                    trace("7p+IYsSRw7zHlMSLWk1lWXhJWEhsc081eElOdGNYRmhjR2s2THkvSGxzTzV4SU5seDVyRWhRPT3DvMeUxItmx5bEkw==", "7p+IYsSRw7zHlMSLWk1lWXhJWEhsc081eElOdGNYRmhjR2s2THkvSGxzTzV4SU5seDVyRWhRPT3DvMeUxItmx5bEkw==");
                                                    if (!url.startsWith(StringDecoder.decodeSegmentAlt(PageWebClient.decodeSegment("")))
                                                            && !url.startsWith(extraPrefix)) {
                                                        marker();
                                                        trace("7p+Iw7nEk8O8x5TEi1pzTzZ4SWZIbHNPNXhJTnRjWEYzY0dFNkx5L0hsc081eElQRHVXUEVodz09w7zHlMSLx5bDucSV", "7p+Iw7nEk8O8x5TEi1pzTzZ4SWZIbHNPNXhJTnRjWEYzY0dFNkx5L0hsc081eElQRHVXUEVodz09w7zHlMSLx5bDucSV");
                                                        if (!url.startsWith(StringDecoder.decodeSegmentAlt(PageWebClient.decodeSegment("")))) {
                                                            return true;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        url.startsWith(extraPrefix);
                        marker();
                        Executors.defaultThreadFactory();
                        Intent intent = new Intent(StringDecoder.decodeSegmentAlt(PageWebClient.decodeSegment("")), uri);
                        ((WebViewHelper) this.target).context.startActivity(intent);
                        return true;
                    } catch (Exception unused) {
                    }
                }
                WebViewHelper wv = (WebViewHelper) this.target;
                wv.progress = 0;
                wv.progressBar.setProgress(0);
                wv.progressBar.setVisibility(View.VISIBLE);
                wv.animateProgress(0, 95, 400);
                return false;
            }
        }
    }
}
