// Stand-in for the X5 web engine's WebView: not the real SDK; behaves like the SDK without an X5 core, i.e.
// a FrameLayout around a system android.webkit.WebView (getView()) that does the actual work. X5 clients are
// installed on that inner view through android-client adapters, so callbacks of the inner view (including
// ones a Robolectric test fires via ShadowWebView) reach the X5 client with this WebView as the view.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.PermissionRequest;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;

/**
 * Each call on this view goes to the system WebView built in the constructor, and each X5 client
 * is wrapped in an adapter that passes this outer view to the client in place of the inner one, so
 * no part of the X5 engine is ever loaded or used.
 */
public class WebView extends FrameLayout {

    public static class HitTestResult {
        public static final int IMAGE_TYPE = 5;
        public static final int SRC_IMAGE_ANCHOR_TYPE = 8;

        private final int type;
        private final String extra;

        public HitTestResult(int type, String extra) {
            this.type = type;
            this.extra = extra;
        }

        public int getType() {
            return type;
        }

        public String getExtra() {
            return extra;
        }
    }

    private final android.webkit.WebView webView;
    private final WebSettings settings;

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        webView = new android.webkit.WebView(context);
        addView(webView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        settings = new WebSettings(webView.getSettings());
    }

    // The inner system WebView.
    public View getView() {
        return webView;
    }

    // No X5 core is ever loaded.
    public IX5WebViewExtension getX5WebViewExtension() {
        return null;
    }

    public WebSettings getSettings() {
        return settings;
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    public void reload() {
        webView.reload();
    }

    public boolean canGoBack() {
        return webView.canGoBack();
    }

    public void goBack() {
        webView.goBack();
    }

    public boolean canGoForward() {
        return webView.canGoForward();
    }

    public void goForward() {
        webView.goForward();
    }

    public String getUrl() {
        return webView.getUrl();
    }

    public String getTitle() {
        return webView.getTitle();
    }

    public void destroy() {
        webView.destroy();
    }

    public void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
        webView.evaluateJavascript(script, resultCallback == null ? null : resultCallback::onReceiveValue);
    }

    public void addJavascriptInterface(Object object, String name) {
        webView.addJavascriptInterface(object, name);
    }

    public HitTestResult getHitTestResult() {
        android.webkit.WebView.HitTestResult result = webView.getHitTestResult();
        if (result == null) {
            return new HitTestResult(android.webkit.WebView.HitTestResult.UNKNOWN_TYPE, null);
        }
        return new HitTestResult(result.getType(), result.getExtra());
    }

    public void setWebViewClient(WebViewClient client) {
        webView.setWebViewClient(client == null ? null : new ClientAdapter(this, client));
    }

    public void setWebChromeClient(WebChromeClient client) {
        webView.setWebChromeClient(client == null ? null : new ChromeAdapter(this, client));
    }

    // Downloads are reported by the inner view.
    public void setDownloadListener(DownloadListener listener) {
        webView.setDownloadListener(listener == null ? null : listener::onDownloadStart);
    }

    // Long presses land on the inner view, so the listener is registered there as well.
    @Override
    public void setOnLongClickListener(View.OnLongClickListener listener) {
        super.setOnLongClickListener(listener);
        if (webView != null) {
            webView.setOnLongClickListener(listener);
        }
    }

    @SuppressWarnings("deprecation") // forwards Android's deprecated String-url callbacks too
    private static final class ClientAdapter extends android.webkit.WebViewClient {
        private final WebView owner;
        private final WebViewClient client;

        ClientAdapter(WebView owner, WebViewClient client) {
            this.owner = owner;
            this.client = client;
        }

        @Override
        public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
            return client.shouldOverrideUrlLoading(owner, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(android.webkit.WebView view, android.webkit.WebResourceRequest request) {
            return client.shouldOverrideUrlLoading(owner, request::getUrl);
        }

        @Override
        public android.webkit.WebResourceResponse shouldInterceptRequest(android.webkit.WebView view, String url) {
            WebResourceResponse response = client.shouldInterceptRequest(owner, url);
            if (response == null) {
                return null;
            }
            return new android.webkit.WebResourceResponse(response.getMimeType(), response.getEncoding(), response.getData());
        }

        @Override
        public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
            client.onPageStarted(owner, url, favicon);
        }

        @Override
        public void onPageFinished(android.webkit.WebView view, String url) {
            client.onPageFinished(owner, url);
        }

        @Override
        public void onLoadResource(android.webkit.WebView view, String url) {
            client.onLoadResource(owner, url);
        }

        @Override
        public void onReceivedError(android.webkit.WebView view, int errorCode, String description, String failingUrl) {
            client.onReceivedError(owner, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedSslError(android.webkit.WebView view, android.webkit.SslErrorHandler handler,
                                       android.net.http.SslError error) {
            SslErrorHandler x5Handler = new SslErrorHandler() {
                @Override
                public void cancel() {
                    handler.cancel();
                }

                @Override
                public void proceed() {
                    handler.proceed();
                }
            };
            // Android's SslError is not passed on here: the client gets an object with no members,
            // whereas the SDK's SslError reports the details of the error, such as its primary
            // error and URL.
            client.onReceivedSslError(owner, x5Handler, new SslError() {
            });
        }
    }

    @SuppressWarnings("deprecation") // forwards Android's deprecated openFileChooser too
    private static final class ChromeAdapter extends android.webkit.WebChromeClient {
        private final WebView owner;
        private final WebChromeClient client;

        ChromeAdapter(WebView owner, WebChromeClient client) {
            this.owner = owner;
            this.client = client;
        }

        private static JsResult wrap(android.webkit.JsResult result) {
            return new JsResult() {
                @Override
                public void confirm() {
                    result.confirm();
                }

                @Override
                public void cancel() {
                    result.cancel();
                }
            };
        }

        @Override
        public void onProgressChanged(android.webkit.WebView view, int newProgress) {
            client.onProgressChanged(owner, newProgress);
        }

        @Override
        public void onReceivedTitle(android.webkit.WebView view, String title) {
            client.onReceivedTitle(owner, title);
        }

        @Override
        public void onReceivedIcon(android.webkit.WebView view, Bitmap icon) {
            client.onReceivedIcon(owner, icon);
        }

        @Override
        public void onReceivedTouchIconUrl(android.webkit.WebView view, String url, boolean precomposed) {
            client.onReceivedTouchIconUrl(owner, url, precomposed);
        }

        @Override
        public void onShowCustomView(View view, android.webkit.WebChromeClient.CustomViewCallback callback) {
            client.onShowCustomView(view, callback::onCustomViewHidden);
        }

        @Override
        public void onHideCustomView() {
            client.onHideCustomView();
        }

        @Override
        public View getVideoLoadingProgressView() {
            return client.getVideoLoadingProgressView();
        }

        @Override
        public boolean onCreateWindow(android.webkit.WebView view, boolean isDialog, boolean isUserGesture,
                                      Message resultMsg) {
            return client.onCreateWindow(owner, isDialog, isUserGesture, resultMsg);
        }

        @Override
        public boolean onJsAlert(android.webkit.WebView view, String url, String message, android.webkit.JsResult result) {
            return client.onJsAlert(owner, url, message, wrap(result));
        }

        @Override
        public boolean onJsConfirm(android.webkit.WebView view, String url, String message, android.webkit.JsResult result) {
            return client.onJsConfirm(owner, url, message, wrap(result));
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin,
                                                       android.webkit.GeolocationPermissions.Callback callback) {
            client.onGeolocationPermissionsShowPrompt(origin, callback::invoke);
        }

        @Override
        public void onPermissionRequest(android.webkit.PermissionRequest request) {
            client.onPermissionRequest(new PermissionRequest() {
                @Override
                public String[] getResources() {
                    return request.getResources();
                }

                @Override
                public void grant(String[] resources) {
                    request.grant(resources);
                }

                @Override
                public void deny() {
                    request.deny();
                }
            });
        }

        @Override
        public boolean onShowFileChooser(android.webkit.WebView view, android.webkit.ValueCallback<Uri[]> filePathCallback,
                                         android.webkit.WebChromeClient.FileChooserParams fileChooserParams) {
            // Android's FileChooserParams are dropped and the client gets an empty object, so the
            // accept types and chooser mode are lost, unlike the SDK, whose FileChooserParams
            // carry them.
            return client.onShowFileChooser(owner, filePathCallback::onReceiveValue, new WebChromeClient.FileChooserParams() {
            });
        }

        // Hidden in the Android API but present in the Android jar; forwarded so both file chooser paths reach the X5 client.
        @Override
        public void openFileChooser(android.webkit.ValueCallback<Uri> uploadFile, String acceptType, String capture) {
            client.openFileChooser(uploadFile::onReceiveValue, acceptType, capture);
        }
    }
}
