package app.webmenu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.res.Resources;
import android.os.Looper;
import android.util.Base64;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.WebView;

import com.yunquaiyy.xzapp.R;

import app.browser.main.HostContext;
import app.web.touch.SwipeWebView;
import config.AppConfig;

import java.util.Calendar;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

public final class WebViewLongClickHandler implements View.OnLongClickListener {
    public final Activity activity;
    public final WebView webView;

    public WebViewLongClickHandler(HostContext context, SwipeWebView webView) {
        this.activity = context;
        this.webView = webView;
        marker();
    }

    /**
     * Base64-decodes the input, takes the part after the separator and restores escaped quotes and newlines.
     */
    public static String decodeString(String encodedString) {
        String decodedString;
        try {
            Looper.getMainLooper();
            byte[] decodedBytes = Base64.decode(encodedString, Base64.DEFAULT);
            Calendar.getInstance();
            decodedString = new String(decodedBytes);
            marker();
            trace("c\u00fa\u0107", "c\u00fa\u0107");
            String[] parts = decodedString.split("c\u00fa\u0107");
            Thread.yield();
            decodedString = parts[1];
        } catch (Exception exception) {
            marker();
            return encodedString;
        }
        Thread.yield();
        marker();
        trace("\\'", "\\'");
        marker();
        TimeUnit.values();
        decodedString = decodedString.replace("\\'", "'");
        Resources.getSystem();
        marker();
        VelocityTracker.obtain();
        marker();
        ViewConfiguration.getPressedStateDuration();
        decodedString = decodedString.replace("\\n", "\n");
        Collections.emptyList();
        marker();
        trace("\\r", "\\r");
        marker();
        Collections.emptyList();
        decodedString = decodedString.replace("\\r", "");
        VelocityTracker.obtain();
        marker();
        return decodedString;
    }

    public static String marker() {
        return "sejdeapxey863ix3ncu49_wth0743b";
    }

    public static void trace(String first, String second) {}

    @Override
    public boolean onLongClick(View v) {

        Activity activity = this.activity;

        if (!((HostContext)activity).checkStoragePermission()){
            return false;
        }

        // Get the type of hit test result
        WebView.HitTestResult hitTestResult = webView.getHitTestResult();
        if (hitTestResult.getType() != WebView.HitTestResult.IMAGE_TYPE
                && hitTestResult.getType() != WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            // This is not an image or an image wrapped in a link
            return false;
        }

        if (!AppConfig.imageMenuEnabled){
            return true;
        }

        AppConfig.prepare(activity);

        String[] items = new String[]{activity.getString(R.string.b4), activity.getString(R.string.b8), activity.getString(R.string.b7), activity.getString(R.string.ai)};
        AlertDialog dialog = new AlertDialog.Builder(activity).setSingleChoiceItems(items, 0, new LinkChoiceListener(this, hitTestResult)).create();
        dialog.setCancelable(true);
        dialog.setTitle(activity.getString(R.string.b6));
        dialog.show();
        return true;
    }

}
