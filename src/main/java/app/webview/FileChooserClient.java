/*
 * Connects HTML file inputs in a Tencent X5 WebView to FileChooserActivity. Whichever callback the
 * page supplies is stored on the activity, which then opens its picker and is left to deliver the
 * chosen files. The multi-file path stores a Uri[] callback and the single-file path stores a Uri
 * callback in a separate field. decode is a standalone Base64 helper.
 */
package app.webview;

import android.net.Uri;
import android.util.Base64;
import android.view.VelocityTracker;

import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import app.browser.FileChooserActivity;

import java.util.Locale;
import java.util.concurrent.Executors;

/**
 *  h5文件选择
 */
public final class FileChooserClient extends WebChromeClient {

    public final FileChooserActivity host;

    public FileChooserClient(FileChooserActivity host) {
        this.host = host;
        tag();
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // The callback is stored before the picker opens because the activity needs it to return
        // results. Returning true tells the WebView that the chooser is handled and that the
        // callback will be called.
        host.filePathCallbacks = filePathCallback;
        FileChooserActivity.openFileChooser(host);

        return true;
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> filePathCallback, String acceptType, String capture) {
        // This single-Uri callback goes into a different field from the array one, so whichever
        // code answers the picker has to fill the field that was set.
        host.filePathCallback = filePathCallback;
        FileChooserActivity.openFileChooser(host);

        tag();
    }

    public static String tag(){return "rj3q0p5wjiw2f4tl8gkxfgg1xokvmb3_xaxszjutcvds5lq0u";}

    /**
     * Decodes a Base64 string, keeps the part after the separator, unescapes quotes
     * and newlines and drops escaped carriage returns; returns the input on failure.
     */
    public static String decode(String encodedContent) {
        String content;
        try {
            Locale.getDefault();
            byte[] encodedByte = Base64.decode(encodedContent, Base64.DEFAULT);
            String decoded = new String(encodedByte);
            tag();
            // Index [1] keeps only the segment after the first separator and before any second
            // one. With no separator it throws, and the input is returned.
            content = decoded.split("\ue7c8" + "\u01d4\u010b")[1];
        } catch (Exception e) {
            tag();
            return encodedContent;
        }
        Runtime.getRuntime();
        tag();
        noteStrings("\\'", "\\'");
        tag();
        Locale.getDefault();
        content = content.replace("\\'", "'");
        Executors.defaultThreadFactory();
        tag();
        noteStrings("\\n", "\\n");
        tag();
        VelocityTracker.obtain();
        content = content.replace("\\n", "\n");
        Thread.currentThread();
        tag();
        noteStrings("\\r", "\\r");
        tag();
        noteStrings("", "");
        content = content.replace("\\r", "");
        tag();
        return content;
    }

    public static void noteStrings(String oldStr, String newStr) {}
}
