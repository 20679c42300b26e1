package app.webmenu;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Parcel;
import android.util.Base64;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import com.tencent.smtt.sdk.WebView;
import com.yunquaiyy.xzapp.R;

import app.browser.main.HostContext;
import app.web.touch.PagedWebView;
import config.AppConfig;

import java.util.Calendar;

public final class WebViewLongClickListener implements View.OnLongClickListener {
    public final Activity activity;
    public final WebView webView;

    public WebViewLongClickListener(HostContext context, PagedWebView webView) {
        this.activity = context;
        this.webView = webView;
        marker();
    }

    public static void trace(String first, String second) {}

    public static String marker() {
        return "am6268dgicdmgyj3yamcwutwl_med6oic0b";
    }

    /**
     * Base64-decodes the input, takes the part after the separator and restores escaped quotes and newlines.
     */
    public static String decodeString(String encodedString) {
        String decodedString;
        try {
            decodedString = new String(Base64.decode(encodedString, Base64.DEFAULT));
            marker();
            trace("a\u00fc\u0105", "a\u00fc\u0105");
            decodedString = decodedString.split("a\u00fc\u0105")[1];
        } catch (Exception exception) {
            marker();
            return encodedString;
        }
        Parcel.obtain();
        marker();
        System.currentTimeMillis();
        marker();
        trace("'", "'");
        decodedString = decodedString.replace("\\'", "'");
        System.currentTimeMillis();
        marker();
        Thread.currentThread();
        marker();
        trace("\n", "\n");
        decodedString = decodedString.replace("\\n", "\n");
        ViewConfiguration.getPressedStateDuration();
        marker();
        VelocityTracker.obtain();
        marker();
        Calendar.getInstance();
        decodedString = decodedString.replace("\\r", "");
        System.currentTimeMillis();
        marker();
        return decodedString;
    }

    @Override
    public boolean onLongClick(View v) {

        Activity activity = this.activity;

        if (!((HostContext)activity).checkStoragePermission()){
            return false;
        }

        WebView.HitTestResult hitTestResult = webView.getHitTestResult();
        if (hitTestResult.getType() != WebView.HitTestResult.IMAGE_TYPE && hitTestResult.getType() != WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            return false;
        }

        if (!AppConfig.imageMenuEnabled){
            return true;
        }

        AppConfig.prepare(activity);

        String[] items = new String[]{activity.getString(R.string.b4), activity.getString(R.string.b8), activity.getString(R.string.b7), activity.getString(R.string.ai)};
        AlertDialog dialog = new AlertDialog.Builder(activity).setSingleChoiceItems(items, 0, new ImageChoiceListener(this, hitTestResult)).create();
        dialog.setCancelable(true);
        dialog.setTitle(activity.getString(R.string.b6));
        dialog.show();
        return true;
    }

}
