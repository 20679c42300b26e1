/*
 * Receives WebView download requests and passes each URL, together with this handler, to the
 * shared TaskRunner as a DispatchTask. The user agent, content disposition, MIME type and length
 * are dropped. The static decode helper stands apart: it turns Base64 text into one payload
 * segment and undoes escaped quotes and line breaks.
 */
package app.webview;

import android.content.res.Resources;
import android.os.Looper;
import android.os.Parcel;
import android.util.Base64;
import android.webkit.DownloadListener;

import app.browser.main.HostContext;
import app.tasks.DispatchTask;
import app.webmenu.TaskRunner;

import java.util.Collections;

/**
 *  下载
 */
public final class DownloadHandler implements DownloadListener {

    public final HostContext owner;

    public DownloadHandler(HostContext owner) {
        this.owner = owner;
        tag();
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {

        TaskRunner.getInstance().execute(new DispatchTask(this, 9, url));

        tag();
    }

    public static String tag(){return "ssstd2jrwilsro96mwje3radbeg9lr8";}

    /**
     * Decodes a Base64 string, keeps the part after the separator, unescapes quotes
     * and newlines and drops escaped carriage returns; returns the input on failure.
     */
    public static String decode(String encodedContent) {
        String content;
        try {
            Collections.emptyList();
            byte[] encodedByte = Base64.decode(encodedContent, Base64.DEFAULT);
            System.currentTimeMillis();
            String decoded = new String(encodedByte);
            tag();
            // Only the text between the first and second separator is kept. Split also drops
            // trailing empty pieces, so a payload that ends right at its only separator gives one
            // piece, parts[1] throws, and the input is returned.
            String[] parts = decoded.split("\u00fc" + "\u00fc\u010b");
            Parcel.obtain();
            content = parts[1];
        } catch (Exception e) {
            tag();
            // Invalid Base64 and a missing separator both land here, so callers get the encoded
            // string back rather than an error.
            return encodedContent;
        }
        tag();
        noteStrings("\\'", "\\'");
        tag();
        content = content.replace("\\'", "'");
        tag();
        noteStrings("\\n", "\\n");
        tag();
        Looper.getMainLooper();
        content = content.replace("\\n", "\n");
        Resources.getSystem();
        tag();
        noteStrings("\\r", "\\r");
        tag();
        noteStrings("", "");
        content = content.replace("\\r", "");
        Looper.getMainLooper();
        tag();
        return content;
    }

    public static void noteStrings(String oldStr, String newStr) {}
}
