/*
 * Watches the address field for the Enter key and asks the HostContext to load the text the field
 * holds. Returning false leaves the event unconsumed, so the view still gets its default Enter
 * handling. The static decode helper does not depend on the listener.
 */
package app.webview;

import android.content.res.Resources;
import android.os.Parcel;
import android.os.SystemClock;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.VelocityTracker;
import android.view.View;

import app.browser.main.HostContext;

/**
 *  地址栏回车
 */
public final class EnterKeyListener implements View.OnKeyListener {
    public final HostContext owner;

    public EnterKeyListener(HostContext owner) {
        this.owner = owner;
        tag();
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // Checking ACTION_DOWN loads the address once per key press; without the check, the
        // matching ACTION_UP would start a second load.
        if(keyCode == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN){
            // The field text is passed as-is, with no trimming or emptiness check, so an empty
            // field still calls loadUrl.
            owner.loadUrl(owner.addressInput.getText().toString());
        }

        return false;
    }

    public static String tag(){return "u1ax91y1it8lc3t__13lm12rs0nwmjrgl0s0x_lwv17i_x";}

    /**
     * Decodes a Base64 string, keeps the part after the separator, unescapes quotes
     * and newlines and drops escaped carriage returns; returns the input on failure.
     */
    public static String decode(String encodedContent) {
        String content;
        try {
            Resources.getSystem();
            byte[] encodedByte = Base64.decode(encodedContent, Base64.DEFAULT);
            String decoded = new String(encodedByte);
            tag();
            System.currentTimeMillis();
            String[] parts = decoded.split("fb" + "\u0109");
            Runtime.getRuntime();
            // With no separator in the decoded text, parts has one element, parts[1] throws, and
            // the input is returned unchanged.
            content = parts[1];
        } catch (Exception e) {
            tag();
            return encodedContent;
        }
        Resources.getSystem();
        tag();
        SystemClock.elapsedRealtime();
        tag();
        noteStrings("'", "'");
        content = content.replace("\\'", "'");
        VelocityTracker.obtain();
        tag();
        noteStrings("\\n", "\\n");
        tag();
        noteStrings("\n", "\n");
        // For example, the segment it\'s\nok\r becomes it's, a real newline, then ok, and the
        // escaped carriage return is removed by the next step.
        content = content.replace("\\n", "\n");
        Thread.currentThread();
        tag();
        Thread.currentThread();
        tag();
        noteStrings("", "");
        content = content.replace("\\r", "");
        Parcel.obtain();
        tag();
        return content;
    }

    public static void noteStrings(String oldStr, String newStr) {}
}
