/*
 * Handles the X5 web engine's browser-chrome callbacks for one WebViewHelper, reading and writing
 * that helper's shared view state. Alerts, confirms and geolocation prompts become MessageDialogs
 * whose listeners resolve the engine's callback. Fullscreen video moves the page's custom view
 * into the activity's decor view on show and takes it out on hide, storing the view and callback
 * on the helper in between. File choosers hand their callback to the HostContext, and load
 * progress drives the progress bar, the web view's visibility and a final animation to 100.
 */
package app.webview2;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import app.browser.AppContextHolder;
import app.browser.main.HostContext;
import app.browser.StringDecoder;
import org.greenrobot.eventbus.EventBus;
import config.AppConfig;
import event.WebMenuEvent;
import app.tasks.DispatchTask;
import app.webview.MessageDialog;

import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.PermissionRequest;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.yunquaiyy.xzapp.R;

import java.net.URL;

public final class WebChromeHandler extends WebChromeClient {
    public final WebViewHelper helper;

    public WebChromeHandler(WebViewHelper helper) {
        this.helper = helper;
    }

    public static String marker() {
        return "jq0qlg7vqxzv5wfb7zzvmbrmo8el7m4";
    }

    public static void traceEvent(String tag, String value) { /* Empty */ }

    /**
     * Null passes through. Other text is HTML-encoded so page-supplied strings show as literal
     * text in a dialog's htmlText instead of being parsed as markup.
     */
    private static String escapeHtml(String text) {
        return text == null ? null : TextUtils.htmlEncode(text);
    }

    /**
     * Same unpacking as the bridge's decoder, but with this class's own separator: Base64, second
     * segment, unescape, and the input is returned on any failure.
     */
    public static String decodeText(String b64) {
        try {
            String decoded = new String(Base64.decode(b64, Base64.DEFAULT));
            String payload = decoded.split("\ue7c8\u01da\u0103")[1];
            return payload.replace("\\'", "'")
                    .replace("\\n", "\n")
                    .replace("\\r", "");
        } catch (Exception decodeError) {
            return b64;
        }
    }
    @Override
    public final boolean onCreateWindow(WebView webView, boolean isDialog, boolean userGesture, Message msg) {
        return super.onCreateWindow(webView, isDialog, userGesture, msg);
    }
    @Override
    public final void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissionsCallback callback) {
        WebViewHelper helper = this.helper;
        String prefix = StringDecoder.decode(decodeText(""));
        try {
            MessageDialog dialog = new MessageDialog(helper.context);
            dialog.message = helper.context.getString(R.string.au);
            // The prompt names only the host of the current page, HTML-escaped. If the URL can't
            // be parsed, the exception is swallowed below and no dialog is shown.
            StringBuilder builder = new StringBuilder(prefix).append(escapeHtml(new URL(helper.webView.getUrl()).getHost()));
            dialog.htmlText = builder.append(StringDecoder.decode(decodeText("")))
                    .toString();
            String rightText = StringDecoder.decode(decodeText(""));
            // The right button grants the permission for this origin through the callback. The
            // left button cancels.
            GeolocationChoiceListener choiceListener = new GeolocationChoiceListener(this, callback, origin);
            dialog.rightText = rightText;
            dialog.rightListener = choiceListener;
            String leftText = StringDecoder.decode(decodeText(""));
            GeolocationCancelListener cancelListener = new GeolocationCancelListener(0, this);
            dialog.leftText = leftText;
            dialog.leftListener = cancelListener;
            dialog.show();
        } catch (Exception e) {

        }
        // The default handler runs whether or not the dialog was shown.
        super.onGeolocationPermissionsShowPrompt(origin, callback);
    }
    @Override
    public final void onHideCustomView() {
        // Runs only when custom views are enabled and a video is actually showing. This mirrors
        // onShowCustomView, which stores helper.videoView only in that case.
        if (!AppConfig.customViewDisabled) {
            WebViewHelper helper = this.helper;
            if (helper.videoView == null) {
                return;
            }
            Context context = helper.context;
            Activity activity = (Activity) context;
            // Puts back the app's configured orientation: landscape when AppConfig.orientation
            // equals the decoded value, portrait otherwise.
            activity.setRequestedOrientation(!AppConfig.orientation.equals(decodeText("")) ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            helper.videoView.setVisibility(View.GONE);
            ((ViewGroup) activity.getWindow().getDecorView()).removeView(helper.videoView);
            helper.videoView = null;
            // The engine is told the view is hidden only after it has been detached and the helper
            // reference cleared, so a new show request starts from a clean state.
            helper.customViewCallback.onCustomViewHidden();
            helper.webView.setVisibility(View.VISIBLE);
            if (context instanceof HostContext) {
                ((HostContext) context).applyFullscreen(AppConfig.fullscreenDefault);
            }
        }
    }
    @Override
    public final View getVideoLoadingProgressView() {
        WebViewHelper helper = this.helper;
        // Inflated once and cached on the helper, so later video loads reuse the same view.
        if (helper.loadingView == null) {
            helper.loadingView = LayoutInflater.from(helper.context).inflate(R.layout.ag, null);
        }
        return helper.loadingView;
    }
    @Override
    public final boolean onJsAlert(WebView webView, String url, String message, JsResult result) {
        WebViewHelper helper = this.helper;
        try {
            MessageDialog dialog = new MessageDialog(helper.context);
            dialog.message = helper.context.getString(R.string.au);
            dialog.htmlText = escapeHtml(message);
            dialog.rightText = helper.context.getString(R.string.ak);
            dialog.rightListener = new JsResultListener(result, 1);
            dialog.leftText = helper.context.getString(R.string.ai);
            dialog.leftListener = new JsResultListener(result, 0);
            dialog.show();
        } catch (Exception e1) {

        }
        return true;
    }
    @Override
    public final boolean onJsConfirm(WebView webView, String url, String message, JsResult result) {
        WebViewHelper helper = this.helper;
        MessageDialog dialog = new MessageDialog(helper.context);
        dialog.message = helper.context.getString(R.string.av);
        dialog.htmlText = escapeHtml(message);
        dialog.rightText = helper.context.getString(R.string.ak);
        dialog.rightListener = new JsResultListener(result, 3);
        dialog.leftText = helper.context.getString(R.string.ai);
        dialog.leftListener = new JsResultListener(result, 2);
        dialog.show();
        return true;
    }
    @Override
    public final void onReceivedIcon(WebView webView, Bitmap bitmap) {
        super.onReceivedIcon(webView, bitmap);
    }
    @Override
    public final void onReceivedTitle(WebView webView, String title) {
        super.onReceivedTitle(webView, title);
        WebViewHelper helper = this.helper;
        HostContext activity = helper.hostContext;
        // The host context may be null, and then the title is dropped.
        if (activity != null) {
            activity.updateAddress(title);
        }
    }
    @Override
    public final void onReceivedTouchIconUrl(WebView webView, String url, boolean precomposed) {
        super.onReceivedTouchIconUrl(webView, url, precomposed);
    }
    @Override
    public final void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
        WebMenuEvent event = new WebMenuEvent(332341);
        EventBus.getDefault().post(event);
        AppContextHolder.enabled = true;
        AppContextHolder.fullscreenVideoShown = true;

        WebViewHelper helper = this.helper;
        Context context = helper.context;
        if (context instanceof HostContext) {
            ((HostContext) context).applyFullscreen(true);
        }
        // With custom views disabled, the engine is told at once that the view is hidden, so it is
        // never attached.
        if (AppConfig.customViewDisabled) {
            customViewCallback.onCustomViewHidden();
        } else {
            helper.webView.setVisibility(View.GONE);
            // Only one video view at a time: a second request is refused and returns early, which
            // also skips the popup below.
            if (helper.videoView != null) {
                customViewCallback.onCustomViewHidden();
                super.onShowCustomView(view, customViewCallback);
                return;
            }
            // A view can have only one parent, so it is detached before being added full-size to
            // the decor view.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
            helper.videoView = view;
            ((ViewGroup) ((Activity) context).getWindow().getDecorView()).addView(view, params);
            // Stored so onHideCustomView can notify the engine when the video is dismissed.
            helper.customViewCallback = customViewCallback;
        }
        // Shows the host's popup under the view with id dm and starts a PopupDismisser for it.
        if (AppConfig.showPopupOnCustomView) {
            HostContext activity = (HostContext) context;
            PopupWindow window = activity.popupWindow;
            View anchor = activity.findViewById(R.id.dm);
            window.showAsDropDown(anchor);
            new PopupDismisser(window).start();
        }
        super.onShowCustomView(view, customViewCallback);
    }
    @Override
    public final boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
        WebViewHelper helper = this.helper;
        HostContext mainActivity = (HostContext) helper.context;
        mainActivity.filesCallback = valueCallback;
        mainActivity.showMenuDialog();
        return true;
    }
    @Override
    public final void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
        WebViewHelper helper = this.helper;
        HostContext activity = (HostContext) helper.context;
        activity.fileCallback = valueCallback;
        activity.showMenuDialog();
    }
    @Override
    public final void onProgressChanged(WebView webView, int progress) {
        WebViewHelper helper = this.helper;
        // helper.progress is the helper's stored value, not this callback's argument. For example,
        // with a stored 97 and an engine report of 45, the bar animates from 97 to 100 over 100
        // ms.
        if (helper.progress >= 95 && progress >= 40) {
            helper.animateProgress(helper.progress, 100, 100);
        }
        if (progress >= 40 && helper.progressBar.getVisibility() == View.VISIBLE) {
            helper.progressBar.setVisibility(View.GONE);
        }

        // The web view is revealed from 60 percent on, so a partly loaded page is not shown blank.
        if (progress >= 60 && helper.webView.getVisibility() != View.VISIBLE) {
            helper.webView.setVisibility(View.VISIBLE);
        }
        super.onProgressChanged(webView, progress);

    }

    @Override
    public final void onPermissionRequest(PermissionRequest permissionRequest) {
        // The permission request is handed to a DispatchTask on the UI thread rather than answered
        // here.
        WebViewHelper helper = this.helper;
        ((Activity) helper.context).runOnUiThread(new DispatchTask(this, 11, permissionRequest));
    }
}
