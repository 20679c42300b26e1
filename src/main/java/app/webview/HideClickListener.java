/*
 * On a click, hides the splash container and then loads the home page in the HostContext. When
 * AppConfig.holdSplash is set, a click only acts if the listener was built with force true;
 * otherwise the splash stays. kind picks a switch branch, but both branches run the same steps, so
 * every kind value behaves alike.
 */
package app.webview;

import android.os.Parcel;
import android.util.Base64;
import android.view.VelocityTracker;
import android.view.View;

import app.browser.main.HostContext;

import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import config.AppConfig;

/**
 *  隐藏启动动画
 */
public final class HideClickListener implements View.OnClickListener {
    /**
     * When true, the click hides the splash even while AppConfig.holdSplash asks for it to be
     * kept.
     */
    public final boolean force;
    public final HostContext target;
    public final int kind;

    public HideClickListener(HostContext target, boolean force, int kind) {
        this.kind = kind;
        this.target = target;
        this.force = force;
        tag();
    }

    @Override
    public void onClick(View v) {
        switch(this.kind){
        case 0:
            // If holdSplash is false, the splash is hidden whatever force is. If holdSplash is
            // true, it is hidden only when force is true; a listener built with force false then
            // does nothing.
            if(!AppConfig.holdSplash ||  this.force ) {
                // The splash stops taking layout space as well as being hidden.
                target.splashContainer.setVisibility(View.GONE);
                // The home page loads only after the splash is removed, and never when the click
                // is ignored.
                target.loadHomePage();
            }
            tag();
            break;
        default:
            if(!AppConfig.holdSplash ||  this.force ) {
                target.splashContainer.setVisibility(View.GONE);
                target.loadHomePage();
            }
            tag();
            break;
        }
    }

    public static String tag(){return "c9gw5h9jqbkwemp6wxyg5bjfm_jk5nji5sxb75jfh";}

    /**
     * Decodes a Base64 string, keeps the part after the separator, unescapes quotes
     * and newlines and drops escaped carriage returns; returns the input on failure.
     */
    public static String decode(String encodedContent) {
        String content;
        try {
            Thread.yield();
            byte[] encodedByte = Base64.decode(encodedContent, Base64.DEFAULT);
            Locale.getDefault();
            String decoded = new String(encodedByte);
            tag();
            Collections.emptySet();
            // If the decoded bytes hold no separator, split gives a single piece, parts[1] throws,
            // and the original string is returned.
            String[] parts = decoded.split("b" + "\u01da\u0109");
            System.currentTimeMillis();
            content = parts[1];
        } catch (Exception e) {
            tag();
            return encodedContent;
        }
        TimeUnit.values();
        tag();
        Executors.defaultThreadFactory();
        tag();
        noteStrings("'", "'");
        content = content.replace("\\'", "'");
        Calendar.getInstance();
        tag();
        noteStrings("\\n", "\\n");
        tag();
        noteStrings("\n", "\n");
        content = content.replace("\\n", "\n");
        Parcel.obtain();
        tag();
        noteStrings("\\r", "\\r");
        tag();
        VelocityTracker.obtain();
        content = content.replace("\\r", "");
        tag();
        return content;
    }

    public static void noteStrings(String oldStr, String newStr) {}
}
