/*
 * Serves the system web view's browser events for one WebViewHost, whose fields hold the shared
 * state: the progress value, the bar, the web view, and the fullscreen custom view with its
 * callback. Loading progress reveals the page. Page dialogs and location prompts go through
 * MessageDialog. Fullscreen video moves into the decor view and back. File choosing and permission
 * requests are passed on to the activity and to DispatchTask.
 */
package app.webview2;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.yunquaiyy.xzapp.R;

import app.browser.AppContextHolder;
import app.browser.main.HostContext;
import app.tasks.DispatchTask;
import app.webview.MessageDialog;
import config.AppConfig;
import event.WebMenuEvent;

import org.greenrobot.eventbus.EventBus;

/** The system web view's twin of WebChromeHandler. */
public final class CustomChromeClient extends WebChromeClient {
    public static int defaultFlag = 0;
    public final WebViewHost host;

    public CustomChromeClient(WebViewHost host) {
        this.host = host;
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        // Once the animated value has reached 95 and the page reports at least 40, the bar is run
        // on to 100.
        if (host.progress >= 95 && progress >= 40) {
            host.animateProgress(host.progress, 100, 100);
        }
        // At 50 the bar is already hidden, while the page itself stays hidden until 60.
        if (progress >= 40 && host.progressBar.getVisibility() == View.VISIBLE) {
            host.progressBar.setVisibility(View.GONE);
        }
        if (progress >= 60 && host.webView.getVisibility() != View.VISIBLE) {
            host.webView.setVisibility(View.VISIBLE);
        }
        super.onProgressChanged(view, progress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        host.activity.updateAddress(title);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // OK confirms through kind 1 and Cancel cancels through kind 0; returning true tells the
        // web view this client will settle the result.
        showDialog(R.string.au, TextUtils.htmlEncode(message), new JsResultListener(result, 1), new JsResultListener(result, 0));
        return true;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        showDialog(R.string.av, TextUtils.htmlEncode(message), new JsResultListener(result, 3), new JsResultListener(result, 2));
        return true;
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        // callback::invoke adapts the system callback to the X5 type that
        // GeolocationChoiceListener takes; constructing that listener registers it under this
        // client, so the deny button answers the same prompt.
        showDialog(R.string.au, TextUtils.htmlEncode(origin),
                new GeolocationChoiceListener(this, callback::invoke, origin), new GeolocationCancelListener(0, this));
    }

    /**
     * ok goes on the right button and cancel on the left, which report as positive and negative.
     */
    private void showDialog(int heading, String body, DialogInterface.OnClickListener ok, DialogInterface.OnClickListener cancel) {
        MessageDialog dialog = new MessageDialog(host.context);
        dialog.message = host.context.getString(heading);
        dialog.htmlText = body;
        dialog.rightText = host.context.getString(R.string.ak);
        dialog.rightListener = ok;
        dialog.leftText = host.context.getString(R.string.ai);
        dialog.leftListener = cancel;
        dialog.show();
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        EventBus.getDefault().post(new WebMenuEvent(332341));
        AppContextHolder.enabled = true;
        AppContextHolder.fullscreenVideoShown = true;
        Activity activity = (Activity) host.context;
        host.activity.applyFullscreen(true);
        // With custom views disabled, the video is refused at once, ending fullscreen for the
        // page.
        if (AppConfig.customViewDisabled) {
            callback.onCustomViewHidden();
        } else {
            host.webView.setVisibility(View.GONE);
            // Only one custom view is allowed at a time, so a further request is refused.
            if (host.customView != null) {
                callback.onCustomViewHidden();
                return;
            }
            // A view can have only one parent, so it is detached first; adding it to the decor
            // view would otherwise throw.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            host.customView = view;
            ((ViewGroup) activity.getWindow().getDecorView()).addView(view,
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // This callback is set together with customView, which onHideCustomView checks before
            // using the callback.
            host.customViewCallback = callback;
        }
        if (AppConfig.showPopupOnCustomView) {
            host.activity.popupWindow.showAsDropDown(activity.findViewById(R.id.dm));
            new PopupDismisser(host.activity.popupWindow).start();
        }
    }

    @Override
    public void onHideCustomView() {
        // Nothing needs undoing without a shown video; the customView check also guards the
        // callback below.
        if (AppConfig.customViewDisabled || host.customView == null) {
            return;
        }
        Activity activity = (Activity) host.context;
        activity.setRequestedOrientation(!AppConfig.orientation.equals(WebChromeHandler.decodeText("")) ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        host.customView.setVisibility(View.GONE);
        ((ViewGroup) activity.getWindow().getDecorView()).removeView(host.customView);
        host.customView = null;
        host.customViewCallback.onCustomViewHidden();
        host.webView.setVisibility(View.VISIBLE);
        host.activity.applyFullscreen(AppConfig.fullscreenDefault);
    }

    @Override
    public View getVideoLoadingProgressView() {
        // Inflated once and reused for later videos.
        if (host.loadingView == null) {
            host.loadingView = LayoutInflater.from(host.context).inflate(R.layout.ag, null);
        }
        return host.loadingView;
    }

    @Override
    public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
        // Returning true takes over the callback, which the activity must answer later through
        // filesCallbackLegacy.
        host.activity.filesCallbackLegacy = callback;
        host.activity.showMenuDialog();
        return true;
    }

    /**
     * The request is handled by DispatchTask kind 10 on the UI thread.
     */
    @Override
    public void onPermissionRequest(PermissionRequest request) {
        ((Activity) host.context).runOnUiThread(new DispatchTask(this, 10, request));
    }
}
