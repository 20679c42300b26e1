/*
 * Routes a view click to one of several actions chosen by the integer kind fixed at construction:
 * running a task, forwarding a menu selection to a window callback, starting a configured network
 * request, or copying an edit field's text to the clipboard. Each constructor stores two untyped
 * references, host and context, whose real types depend on kind, and onClick casts them back, so a
 * selector that doesn't match its arguments shows up as a ClassCastException only when the view is
 * clicked. decodeText turns Base64 string constants into text, and in this class
 * StringDecoder.decodeSegmentAlt is applied to its result before the text is used as a request
 * body, error message, service name or toast.
 */
package app.tasks;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.SystemClock;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import app.browser.main.HostContext;
import app.browser.StringDecoder;
import app.webview.TransferProgressListener;

import app.actions.ActionTask;
import app.menu.MenuItemInfo;
import app.net.DownloadControl;
import app.net.DownloadControlHolder;
import app.net.RequestTask;

import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public final class ActionClickListener implements View.OnClickListener {

    public static void consume(String first, String second) {
    }

    public static String tag() {
        return "f0skyy4an6pcrqp5a7iobr5hcoqtcjh9uc";
    }

    // Decodes the Base64 input, takes its second segment and unescapes it; returns the input unchanged on failure.
    public static String decodeText(String input) {
        String value;
        // Any failure inside this block lands in the catch and the original input is handed back,
        // so callers get the encoded string rather than an exception. That covers malformed Base64
        // (IllegalArgumentException) and decoded text with fewer than two segments
        // (ArrayIndexOutOfBoundsException at segments[1]).
        try {
            long start = SystemClock.elapsedRealtime();
            byte[] decoded = Base64.decode(input, Base64.DEFAULT);
            Thread current = Thread.currentThread();
            // new String(byte[]) uses the platform default charset, so the decoded bytes must be
            // in that encoding for the delimiter below to match.
            String text = new String(decoded);
            tag();
            Locale preferred = Locale.getDefault();
            // split takes a regular expression, but this delimiter has no metacharacters, so it
            // matches literally. For decoded text "x<d>hello<d>y", segments[1] is "hello"; text
            // that starts with the delimiter gives an empty segments[0] and still has the payload
            // at index 1.
            String[] segments = text.split("ǜùā");
            Calendar calendar = Calendar.getInstance();
            value = segments[1];
        } catch (Exception failure) {
            tag();
            return input;
        }
        tag();
        consume("\\'", "\\'");
        tag();
        Locale selected = Locale.getDefault();
        // The replacements run in a fixed order: escaped quotes first, then a literal backslash-n
        // becomes a line break, then literal backslash-r pairs are removed. For example, the
        // segment it\'s\nok, with literal backslashes, becomes "it's", a line break, then "ok".
        String output = value.replace("\\'", "'");
        Set<String> empty = Collections.emptySet();
        tag();
        consume("\\n", "\\n");
        tag();
        consume("\n", "\n");
        output = output.replace("\\n", "\n");
        selected = Locale.getDefault();
        tag();
        System.currentTimeMillis();
        tag();
        consume("", "");
        // Backslash-r pairs are dropped rather than turned into carriage returns, so the output's
        // line breaks are plain newlines.
        output = output.replace("\\r", "");
        TimeUnit unit = TimeUnit.values()[0];
        tag();
        return output;
    }

    // Selects which click action onClick performs.
    public final int kind;

    /**
     * Action target whose type depends on kind: an ActionTask for 0, a MenuItemInfo for 1, a
     * String passed to RequestTask for 2, and an Activity for every other kind.
     */
    public final Object host;

    /**
     * Companion reference, also typed by kind: a SearchState for 1, a HostContext for 2 and an
     * EditText for the default branch; kind 0 never reads it.
     */
    public final Object context;

    /**
     * Builds a clipboard-copy listener. Kind 3 falls through to onClick's default branch, which
     * copies the EditText's text and uses the Activity both to get the system service and to show
     * the toast.
     */
    public ActionClickListener(Activity target, EditText view) {
        kind = 3;
        host = target;
        context = view;
        tag();
    }

    /**
     * Builds a menu-forwarding listener. The MenuItemInfo is created once, here, from the search
     * view's context and hint, so the same item instance is handed to the callback on every click.
     */
    public ActionClickListener(SearchState searchState) {
        kind = 1;
        context = searchState;
        host = new MenuItemInfo(searchState.view.getContext(), searchState.hint);
        tag();
    }

    /**
     * General constructor. The caller's selector becomes kind without any check, so the caller
     * must pair it with matching arguments: 0 needs an ActionTask target, and 2 needs a String
     * target and a HostContext view. Any value other than 0, 1 or 2 takes the default branch and
     * needs an Activity and an EditText.
     */
    public ActionClickListener(KeyEvent.Callback view, Object target, int selector) {
        this.kind = selector;
        this.context = view;
        this.host = target;
        tag();
    }

    @Override
    public void onClick(View v) {
        // Each branch casts host and context to the types its constructor stored, and no branch
        // checks those types first.
        switch (kind) {
            // Runs the stored task directly on the thread that delivers the click.
            case 0:
                ((ActionTask) host).run();
                tag();
                return;
            case 1:
                SearchState searchState = ((SearchState) context);
                Window.Callback callback = searchState.callback;
                // The selection is dropped when no callback is set or forwarding is switched off,
                // so clicks before a callback is attached do nothing. FEATURE_OPTIONS_PANEL tells
                // the callback the item belongs to the options panel.
                if (callback != null && searchState.callbackEnabled) {
                    callback.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, (MenuItemInfo) host);
                }
                tag();
                return;
            case 2:
                Object shared = DownloadControl.shared;
                DownloadControl downloadControl = DownloadControlHolder.downloadControl;
                // The host string goes to RequestTask's constructor, and the body and settings are
                // then assigned field by field before execute() is called.
                RequestTask requestTask = new RequestTask(((String) host));
                tag();
                consume("ZMO6xIPHnMO5xIF4NVpqeEkzSGxzTzV4SU12YzJSallYSmtMMUJwWTNSMWNtVnp4NWJEdWNTRHg1ckR2TVNQx5zDucSBYcecxIM=", "ZMO6xIPHnMO5xIF4NVpqeEkzSGxzTzV4SU12YzJSallYSmtMMUJwWTNSMWNtVnp4NWJEdWNTRHg1ckR2TVNQx5zDucSBYcecxIM=");
                // The body comes from a constant run through decodeText and then
                // StringDecoder.decodeSegmentAlt; if decodeText fails, the constant is passed on
                // unchanged.
                requestTask.body = StringDecoder.decodeSegmentAlt(decodeText("ZMO6xIPHnMO5xIF4NVpqeEkzSGxzTzV4SU12YzJSallYSmtMMUJwWTNSMWNtVnp4NWJEdWNTRHg1ckR2TVNQx5zDucSBYcecxIM="));
                requestTask.async = true;
                // No completion callback is set; progress is reported instead to a
                // TransferProgressListener bound to this listener instance.
                requestTask.callback = null;
                requestTask.delay = 300;
                requestTask.client.config.connectTimeout = 400;
                requestTask.progressListener = new TransferProgressListener(this);
                // When the task reports debug mode, the click ends with an IllegalStateException
                // carrying a decoded message before execute runs. No request starts, and the two
                // buttons below keep their state.
                if (requestTask.debug) {
                    tag();
                    consume("YsO6xIXHnMO5xIF4YXZIbHNTUHg1YkR1Y1NEU1dZZ2VXOTFJSE4wWVhKMElIUm9aU0IwWVhOcklHMWhiblZoYkd4NUxDQnBkQ0J0WldGdWN5QjBhR2x6SUhSaGMyc2daRzlsYzI1Y0ozUWdZbVZzYjI1bklIUnZJR0VnY1hWbGRXVXNJSE52SUhsdmRTQnRkWE4wSUc1dmRDQnBiblp2YTJVZ1FtRnpaVVJ2ZDI1c2IyRmtWR0Z6YXlOeVpXRmtlU2dwSUc5eUlFbHVVWFZsZFdWVVlYTnJJMlZ1Y1hWbGRXVW9LU0JpWldadmNtVWdlVzkxSUhOMFlYSjBLQ2tnZEdocGN5QnRaWFJvYjJRdUlFWnZjaUJrWlhSaGFXdzZJRWxtSUhSb2FYTWdkR0Z6YXlCa2IyVnpibHduZENCaVpXeHZibWNnZEc4Z1lTQnhkV1YxWlN3Z2QyaGhkQ0JwY3lCcWRYTjBJR0Z1SUdsemIyeGhkR1ZrSUhSaGMyc3NJSGx2ZFNCcWRYTjBJRzVsWldRZ2RHOGdhVzUyYjJ0bElFSmhjMlZFYjNkdWJHOWhaRlJoYzJzamMzUmhjblFvS1NCMGJ5QnpkR0Z5ZENCMGFHbHpJSFJoYzJzc0lIUm9ZWFJjSjNNZ1lXeHNMaUJKYmlCdmRHaGxjaUIzYjNKa2N5d2dTV1lnZEdocGN5QjBZWE5ySUdSdlpYTnVYQ2QwSUdKbGJHOXVaeUIwYnlCaElIRjFaWFZsTENCNWIzVWdiWFZ6ZENCdWIzUWdhVzUyYjJ0bElFSmhjMlZFYjNkdWJHOWhaRlJoYzJzamNtVmhaSGtvS1NCdFpYUm9iMlFnYjNJZ1NXNVJkV1YxWlZSaGMyc2paVzV4ZFdWMVpTZ3BJRzFsZEdodlpDQmlaV1p2Y21VZ2FXNTJiMnRsSUVKaGMyVkViM2R1Ykc5aFpGUmhjMnNqYzNSaGNuUW9LU3dnU1dZZ2VXOTFJR1J2SUhSb1lYUWdZVzVrSUdsbUlIUm9aWEpsSUdseklIUm9aU0J6WVcxbElHeHBjM1JsYm1WeUlHOWlhbVZqZENCMGJ5QnpkR0Z5ZENCaElIRjFaWFZsSUdsdUlHRnViM1JvWlhJZ2RHaHlaV0ZrTENCMGFHbHpJSFJoYzJzZ2JXRjVJR0psSUdGemMyVnRZbXhsWkNCaWVTQjBhR1VnY1hWbGRXVXNJR2x1SUhSb1lYUWdZMkZ6WlN3Z2QyaGxiaUI1YjNVZ2FXNTJiMnRsSUVKaGMyVkViM2R1Ykc5aFpGUmhjMnNqYzNSaGNuUW9LU0J0WVc1MVlXeHNlU0IwYnlCemRHRnlkQ0IwYUdseklIUmhjMnNnYjNJZ2RHaHBjeUIwWVhOcklHbHpJSE4wWVhKMFpXUWdZbmtnZEdobElIRjFaWFZsTENCMGFHVnlaU0JwY3lCaGJpQmxlR05sY0hScGIyNGdZblZ5YVdWa0lHbHVJSFJvWlhKbExDQmlaV05oZFhObElIUm9hWE1nZEdGemF5QnZZbXBsWTNRZ2FYTWdjM1JoY25SbFpDQjBkMjhnZEdsdFpYTWdkMmwwYUc5MWRDQmtaV05zWVhKbElFSmhjMlZFYjNkdWJHOWhaRlJoYzJzamNtVjFjMlVvS1NBNklERXVJSGx2ZFNCcGJuWnZhMlVnUW1GelpVUnZkMjVzYjJGa1ZHRnpheU56ZEdGeWRDZ3BJRzFoYm5WaGJHeDVPeUFnTWk0Z2RHaGxJSEYxWlhWbElITjBZWEowSUhSb2FYTWdkR0Z6YXlCaGRYUnZiV0YwYVdOaGJHeDVMc2VXdzduRWcyWEhsTVNSx5zDucSBZWLEhQ==", "YsO6xIXHnMO5xIF4YXZIbHNTUHg1YkR1Y1NEU1dZZ2VXOTFJSE4wWVhKMElIUm9aU0IwWVhOcklHMWhiblZoYkd4NUxDQnBkQ0J0WldGdWN5QjBhR2x6SUhSaGMyc2daRzlsYzI1Y0ozUWdZbVZzYjI1bklIUnZJR0VnY1hWbGRXVXNJSE52SUhsdmRTQnRkWE4wSUc1dmRDQnBiblp2YTJVZ1FtRnpaVVJ2ZDI1c2IyRmtWR0Z6YXlOeVpXRmtlU2dwSUc5eUlFbHVVWFZsZFdWVVlYTnJJMlZ1Y1hWbGRXVW9LU0JpWldadmNtVWdlVzkxSUhOMFlYSjBLQ2tnZEdocGN5QnRaWFJvYjJRdUlFWnZjaUJrWlhSaGFXdzZJRWxtSUhSb2FYTWdkR0Z6YXlCa2IyVnpibHduZENCaVpXeHZibWNnZEc4Z1lTQnhkV1YxWlN3Z2QyaGhkQ0JwY3lCcWRYTjBJR0Z1SUdsemIyeGhkR1ZrSUhSaGMyc3NJSGx2ZFNCcWRYTjBJRzVsWldRZ2RHOGdhVzUyYjJ0bElFSmhjMlZFYjNkdWJHOWhaRlJoYzJzamMzUmhjblFvS1NCMGJ5QnpkR0Z5ZENCMGFHbHpJSFJoYzJzc0lIUm9ZWFJjSjNNZ1lXeHNMaUJKYmlCdmRHaGxjaUIzYjNKa2N5d2dTV1lnZEdocGN5QjBZWE5ySUdSdlpYTnVYQ2QwSUdKbGJHOXVaeUIwYnlCaElIRjFaWFZsTENCNWIzVWdiWFZ6ZENCdWIzUWdhVzUyYjJ0bElFSmhjMlZFYjNkdWJHOWhaRlJoYzJzamNtVmhaSGtvS1NCdFpYUm9iMlFnYjNJZ1NXNVJkV1YxWlZSaGMyc2paVzV4ZFdWMVpTZ3BJRzFsZEdodlpDQmlaV1p2Y21VZ2FXNTJiMnRsSUVKaGMyVkViM2R1Ykc5aFpGUmhjMnNqYzNSaGNuUW9LU3dnU1dZZ2VXOTFJR1J2SUhSb1lYUWdZVzVrSUdsbUlIUm9aWEpsSUdseklIUm9aU0J6WVcxbElHeHBjM1JsYm1WeUlHOWlhbVZqZENCMGJ5QnpkR0Z5ZENCaElIRjFaWFZsSUdsdUlHRnViM1JvWlhJZ2RHaHlaV0ZrTENCMGFHbHpJSFJoYzJzZ2JXRjVJR0psSUdGemMyVnRZbXhsWkNCaWVTQjBhR1VnY1hWbGRXVXNJR2x1SUhSb1lYUWdZMkZ6WlN3Z2QyaGxiaUI1YjNVZ2FXNTJiMnRsSUVKaGMyVkViM2R1Ykc5aFpGUmhjMnNqYzNSaGNuUW9LU0J0WVc1MVlXeHNlU0IwYnlCemRHRnlkQ0IwYUdseklIUmhjMnNnYjNJZ2RHaHBjeUIwWVhOcklHbHpJSE4wWVhKMFpXUWdZbmtnZEdobElIRjFaWFZsTENCMGFHVnlaU0JwY3lCaGJpQmxlR05sY0hScGIyNGdZblZ5YVdWa0lHbHVJSFJvWlhKbExDQmlaV05oZFhObElIUm9hWE1nZEdGemF5QnZZbXBsWTNRZ2FYTWdjM1JoY25SbFpDQjBkMjhnZEdsdFpYTWdkMmwwYUc5MWRDQmtaV05zWVhKbElFSmhjMlZFYjNkdWJHOWhaRlJoYzJzamNtVjFjMlVvS1NBNklERXVJSGx2ZFNCcGJuWnZhMlVnUW1GelpVUnZkMjVzYjJGa1ZHRnpheU56ZEdGeWRDZ3BJRzFoYm5WaGJHeDVPeUFnTWk0Z2RHaGxJSEYxWlhWbElITjBZWEowSUhSb2FYTWdkR0Z6YXlCaGRYUnZiV0YwYVdOaGJHeDVMc2VXdzduRWcyWEhsTVNSx5zDucSBZWLEhQ==");
                    String message = StringDecoder.decodeSegmentAlt(decodeText("YsO6xIXHnMO5xIF4YXZIbHNTUHg1YkR1Y1NEU1dZZ2VXOTFJSE4wWVhKMElIUm9aU0IwWVhOcklHMWhiblZoYkd4NUxDQnBkQ0J0WldGdWN5QjBhR2x6SUhSaGMyc2daRzlsYzI1Y0ozUWdZbVZzYjI1bklIUnZJR0VnY1hWbGRXVXNJSE52SUhsdmRTQnRkWE4wSUc1dmRDQnBiblp2YTJVZ1FtRnpaVVJ2ZDI1c2IyRmtWR0Z6YXlOeVpXRmtlU2dwSUc5eUlFbHVVWFZsZFdWVVlYTnJJMlZ1Y1hWbGRXVW9LU0JpWldadmNtVWdlVzkxSUhOMFlYSjBLQ2tnZEdocGN5QnRaWFJvYjJRdUlFWnZjaUJrWlhSaGFXdzZJRWxtSUhSb2FYTWdkR0Z6YXlCa2IyVnpibHduZENCaVpXeHZibWNnZEc4Z1lTQnhkV1YxWlN3Z2QyaGhkQ0JwY3lCcWRYTjBJR0Z1SUdsemIyeGhkR1ZrSUhSaGMyc3NJSGx2ZFNCcWRYTjBJRzVsWldRZ2RHOGdhVzUyYjJ0bElFSmhjMlZFYjNkdWJHOWhaRlJoYzJzamMzUmhjblFvS1NCMGJ5QnpkR0Z5ZENCMGFHbHpJSFJoYzJzc0lIUm9ZWFJjSjNNZ1lXeHNMaUJKYmlCdmRHaGxjaUIzYjNKa2N5d2dTV1lnZEdocGN5QjBZWE5ySUdSdlpYTnVYQ2QwSUdKbGJHOXVaeUIwYnlCaElIRjFaWFZsTENCNWIzVWdiWFZ6ZENCdWIzUWdhVzUyYjJ0bElFSmhjMlZFYjNkdWJHOWhaRlJoYzJzamNtVmhaSGtvS1NCdFpYUm9iMlFnYjNJZ1NXNVJkV1YxWlZSaGMyc2paVzV4ZFdWMVpTZ3BJRzFsZEdodlpDQmlaV1p2Y21VZ2FXNTJiMnRsSUVKaGMyVkViM2R1Ykc5aFpGUmhjMnNqYzNSaGNuUW9LU3dnU1dZZ2VXOTFJR1J2SUhSb1lYUWdZVzVrSUdsbUlIUm9aWEpsSUdseklIUm9aU0J6WVcxbElHeHBjM1JsYm1WeUlHOWlhbVZqZENCMGJ5QnpkR0Z5ZENCaElIRjFaWFZsSUdsdUlHRnViM1JvWlhJZ2RHaHlaV0ZrTENCMGFHbHpJSFJoYzJzZ2JXRjVJR0psSUdGemMyVnRZbXhsWkNCaWVTQjBhR1VnY1hWbGRXVXNJR2x1SUhSb1lYUWdZMkZ6WlN3Z2QyaGxiaUI1YjNVZ2FXNTJiMnRsSUVKaGMyVkViM2R1Ykc5aFpGUmhjMnNqYzNSaGNuUW9LU0J0WVc1MVlXeHNlU0IwYnlCemRHRnlkQ0IwYUdseklIUmhjMnNnYjNJZ2RHaHBjeUIwWVhOcklHbHpJSE4wWVhKMFpXUWdZbmtnZEdobElIRjFaWFZsTENCMGFHVnlaU0JwY3lCaGJpQmxlR05sY0hScGIyNGdZblZ5YVdWa0lHbHVJSFJvWlhKbExDQmlaV05oZFhObElIUm9hWE1nZEdGemF5QnZZbXBsWTNRZ2FYTWdjM1JoY25SbFpDQjBkMjhnZEdsdFpYTWdkMmwwYUc5MWRDQmtaV05zWVhKbElFSmhjMlZFYjNkdWJHOWhaRlJoYzJzamNtVjFjMlVvS1NBNklERXVJSGx2ZFNCcGJuWnZhMlVnUW1GelpVUnZkMjVzYjJGa1ZHRnpheU56ZEdGeWRDZ3BJRzFoYm5WaGJHeDVPeUFnTWk0Z2RHaGxJSEYxWlhWbElITjBZWEowSUhSb2FYTWdkR0Z6YXlCaGRYUnZiV0YwYVdOaGJHeDVMc2VXdzduRWcyWEhsTVNSx5zDucSBZWLEhQ=="));
                    throw new IllegalStateException(message);
                }
                // The button state changes as soon as execute returns (share disabled, favorite
                // enabled), whatever later happens to the request.
                requestTask.execute();
                HostContext current = ((HostContext) context);
                current.shareButton.setEnabled(false);
                current.favoriteButton.setEnabled(true);
                tag();
                return;
            default:
                // The default branch copies the EditText's current text and confirms with a short
                // toast.
                Activity activity = (Activity) host;
                tag();
                consume("ZceYxIfHnMO5xIFabUhFa2NlV3c3bkVnMk5zYVhCaWIyRnlaTWVXdzduRWc4ZWN4NVRFa3c9Pcecw7nEgcWrx5zEhw==", "ZceYxIfHnMO5xIFabUhFa2NlV3c3bkVnMk5zYVhCaWIyRnlaTWVXdzduRWc4ZWN4NVRFa3c9Pcecw7nEgcWrx5zEhw==");
                // The system service name is decoded at click time, and the returned service is
                // cast to ClipboardManager.
                ClipboardManager manager = (ClipboardManager) activity.getSystemService(app.browser.StringDecoder.decodeSegmentAlt(decodeText("ZceYxIfHnMO5xIFabUhFa2NlV3c3bkVnMk5zYVhCaWIyRnlaTWVXdzduRWc4ZWN4NVRFa3c9Pcecw7nEgcWrx5zEhw==")));
                EditText input = (EditText) context;
                // The same text serves as both the clip label and its content. getText is read
                // twice here, so both values come from the field as it is at this moment.
                manager.setPrimaryClip(ClipData.newPlainText(input.getText(), input.getText()));
                tag();
                ViewConfiguration.getPressedStateDuration();
                // The toast message is decoded the same way and shown with LENGTH_SHORT using the
                // activity as its context.
                Toast.makeText(activity, StringDecoder.decodeSegmentAlt(decodeText("x5hmxInHnMO5xIF4NWJIbk1TVHg1YkR1Y1NENXB5NjVabW81NkNCNWJleTU3dVA1b3UzNkxTZDVZaXc1WW1xNVlpSDVwMi94NWJEdWNTRHc3eGp4SlU9x5zDucSBZGTEiQ==")), Toast.LENGTH_SHORT).show();
                tag();
                return;
        }
    }
}
