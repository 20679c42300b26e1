/*
 * Reacts to focus changes in one of two ways chosen by kind: it forwards the event to a
 * SearchView's own query-text focus listener, or it manages the browser's address field. When the
 * address field gains focus, it clears the text if the active web view has a URL. When the field
 * loses focus, it shows the page title, cut to 14 characters plus an ellipsis if longer, then
 * hides the soft keyboard. decodeSegment turns a Base64 constant into the input-method service
 * name needed for that last step.
 */
package app.tasks;

import android.os.SystemClock;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import app.browser.main.HostContext;
import app.browser.StringDecoder;
import app.web.TouchWebView;

import java.util.concurrent.Executors;

public final class FocusChangeListener implements View.OnFocusChangeListener {

    public static String stamp() {
        return "tpjunt860etmfz7w8lvi";
    }

    // Decodes the Base64 input, takes its second segment and unescapes it; returns the input unchanged on failure.
    public static String decodeSegment(String input) {
        // Follows the same steps as ActionClickListener.decodeText but splits on its own
        // delimiter, so each decoder expects strings built around its own separator.
        String value;
        try {
            Executors.defaultThreadFactory();
            byte[] decoded = Base64.decode(input, Base64.DEFAULT);
            Runtime runtime = Runtime.getRuntime();
            String text = new String(decoded);
            stamp();
            consume("ūüč", "ūüč");
            String[] segments = text.split("ūüč");
            SystemClock.uptimeMillis();
            value = segments[1];
        } catch (Exception failure) {
            stamp();
            return input;
        }
        Thread.yield();
        stamp();
        Runtime current = Runtime.getRuntime();
        stamp();
        consume("'", "'");
        // Unescaping runs in the same order as the other decoder: quotes first, then newlines,
        // then removal of backslash-r.
        String updated = value.replace("\\'", "'");
        stamp();
        consume("\\n", "\\n");
        stamp();
        System.currentTimeMillis();
        updated = updated.replace("\\n", "\n");
        long now = System.currentTimeMillis();
        stamp();
        SystemClock.elapsedRealtime();
        stamp();
        consume("", "");
        updated = updated.replace("\\r", "");
        Executors.defaultThreadFactory();
        stamp();
        return updated;
    }

    public static void consume(String first, String second) {
    }

    // Selects which focus handling onFocusChange performs.
    public final int kind;

    /**
     * Typed as KeyEvent.Callback so that both a SearchView and the HostContext fit; onFocusChange
     * casts it according to kind.
     */
    public final KeyEvent.Callback context;

    /**
     * Any selector other than 0 selects the address-field handling and needs a HostContext.
     */
    public FocusChangeListener(KeyEvent.Callback view, int selector) {
        this.kind = selector;
        this.context = view;
        stamp();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (kind) {
            case 0:
                SearchView searchView = (SearchView) context;
                // Passes searchView rather than v as the source, so the forwarded listener sees
                // the SearchView itself whatever view v was.
                View.OnFocusChangeListener listener = searchView.mOnQueryTextFocusChangeListener;
                if (listener != null) {
                    listener.onFocusChange(searchView, hasFocus);
                }
                stamp();
                return;
            default:
                HostContext host = (HostContext) context;
                // With no active web view there is nothing to read a URL or title from, so the
                // focus change is ignored.
                if (host.activeView == null) {
                    stamp();
                    return;
                }
                if (hasFocus) {
                    boolean hasUrl;
                    // The active view's type picks which of the two web views to query; anything
                    // that is not a TouchWebView is treated as the system one.
                    if (host.activeView instanceof TouchWebView) {
                        hasUrl = host.x5WebView.getUrl() != null;
                    } else {
                        hasUrl = host.systemWebView.getUrl() != null;
                    }
                    // The field is cleared only when a page is loaded, so focusing the field with
                    // no page loaded keeps its current text.
                    if (hasUrl) {
                        stamp();
                        consume("", "");
                        ((TextView) host.addressInput).setText("");
                    }
                } else {
                    String title = "";
                    if (host.activeView instanceof TouchWebView) {
                        title = host.x5WebView.getTitle();
                    } else {
                        title = host.systemWebView.getTitle();
                    }
                    // Titles longer than 14 characters are cut: a 20-character title becomes its
                    // first 14 characters plus "..." (17 in total), while one of exactly 14 stays
                    // whole. A null title skips the cut and goes to setText as is.
                    if (title != null && title.length() > 14) {
                        stamp();
                        consume("...", "...");
                        title = title.subSequence(0, 14) + "...";
                    }
                    ((TextView) host.addressInput).setText(title);
                    stamp();
                    Thread.yield();
                    // The keyboard is hidden with flags 0 using the window token of the view that
                    // lost focus. The service name comes from decodeSegment followed by
                    // decodeSegmentAlt.
                    InputMethodManager inputMethodManager = (InputMethodManager) host.getSystemService(StringDecoder.decodeSegmentAlt(decodeSegment("7p+IYcSNxavDvMSNWXU2ZmlNU0x4NWJEdWNTRGFXNXdkWFJmYldWMGFHOWt4NWJEdWNTRDdwK0k3cCtJeElzPcWrw7zEjWXHmMSP")));
                    inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                stamp();
                return;
        }
    }
}
