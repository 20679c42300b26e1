/*
 * Tests page file uploads. A page's file input opens a source list dialog, chooseSource clicks one
 * of its items, and answer delivers a result for the activity's pending request. The page callback
 * then receives a Uri array, a single Uri, or null. FileChooserActivity answers without a source
 * list, and BrowserActivity must load a page and attach its script bridge.
 */
package app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import app.browser.BrowserActivity;
import app.browser.FileChooserActivity;
import app.browser.main.HostContext;
import app.webview.BrowserJsBridge;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UploadTest extends BrowserTestBase {
    /**
     * The address every successful pick in these tests returns.
     */
    static final Uri PICKED = Uri.parse("content://media/picked/1");

    /** Picks an item of the upload source list that the page's file input opened. */
    static void chooseSource(int item) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The list sits somewhere inside the dialog's views, so it is found by searching from the
        // decor view.
        ListView list = findList(dialog.getWindow().getDecorView());
        // Clicks with no item view, using the item index as both position and id.
        list.performItemClick(null, item, item);
    }

    /**
     * Depth-first, in child order, returning the first ListView found, or null if none.
     */
    static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void answer(Activity activity, int resultCode, Intent data) {
        // Takes the pending request off the queue and answers it with its own intent, so the
        // activity sees the request code it used.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(request.intent, resultCode, data);
    }

    @Test
    public void pageFileInputOnBothPaths() {
        ChromeTest.onBothPaths((host, page) -> {
            List<Object> received = new ArrayList<>();
            WebView view = page(host);
            // camera capture into cameraImageUri (request 11)
            page.getWebChromeClient().onShowFileChooser(view, received::add, null);
            chooseSource(0);
            // peek leaves the request queued for answer to take.
            assertEquals(11, shadowOf(host).peekNextStartedActivityForResult().requestCode);
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(host).peekNextStartedActivityForResult().intent.getAction());
            answer(host, Activity.RESULT_OK, null);
            assertArrayEquals(new Uri[] {host.cameraImageUri}, (Uri[]) received.get(0));
            // the picker (request 10000): one address, then several
            page.getWebChromeClient().onShowFileChooser(view, received::add, null);
            // Item 1 opens the picker with request code 10000. A single data URI answers as an
            // array of one.
            chooseSource(1);
            assertEquals(10000, shadowOf(host).peekNextStartedActivityForResult().requestCode);
            answer(host, Activity.RESULT_OK, new Intent().setData(PICKED));
            assertArrayEquals(new Uri[] {PICKED}, (Uri[]) received.get(1));
            page.getWebChromeClient().onShowFileChooser(view, received::add, null);
            chooseSource(1);
            Intent several = new Intent();
            ClipData clip = ClipData.newRawUri("", Uri.parse("content://media/a"));
            clip.addItem(new ClipData.Item(Uri.parse("content://media/b")));
            // Clip data with two items answers as an array of length two.
            several.setClipData(clip);
            answer(host, Activity.RESULT_OK, several);
            assertEquals(2, ((Uri[]) received.get(2)).length);
            // cancelled picker, the list's cancel item and a cancelled list all answer nothing
            page.getWebChromeClient().onShowFileChooser(view, received::add, null);
            chooseSource(1);
            answer(host, Activity.RESULT_CANCELED, null);
            page.getWebChromeClient().onShowFileChooser(view, received::add, null);
            chooseSource(2);
            page.getWebChromeClient().onShowFileChooser(view, received::add, null);
            ShadowDialog.getLatestDialog().cancel();
            // Cancelling the dialog answers through a posted task, so an idle is needed before
            // counting.
            idle(10);
            // Six answers, one for each chooser opened, with the last three null.
            assertEquals(6, received.size());
            assertNull(received.get(3));
            assertNull(received.get(4));
            assertNull(received.get(5));
        });
    }

    @Test
    public void singleFileFormOnTheX5Path() {
        HostContext host = start();
        List<Object> received = new ArrayList<>();
        shadowPage(host).getWebChromeClient().openFileChooser(received::add, "image/*", "");
        chooseSource(1);
        answer(host, Activity.RESULT_OK, new Intent().setData(PICKED));
        assertEquals(List.of(PICKED), received);
    }

    @Test
    public void fileChooserActivity() {
        FileChooserActivity activity = Robolectric.buildActivity(FileChooserActivity.class).setup().get();
        WebView view = (WebView) activity.browserView.getView();
        ShadowWebView page = shadowOf(view);
        assertNotNull(page.getLastLoadedUrl());
        List<Object> received = new ArrayList<>();
        // There is no source list here: the picker starts at once, so answer can reply straight
        // away.
        page.getWebChromeClient().onShowFileChooser(view, received::add, null);
        answer(activity, Activity.RESULT_OK, new Intent().setData(PICKED));
        page.getWebChromeClient().openFileChooser(received::add, "", "");
        answer(activity, Activity.RESULT_OK, new Intent().setData(PICKED));
        // Both forms are left pending together, and one cancelled result answers each with null,
        // giving four answers in all.
        page.getWebChromeClient().onShowFileChooser(view, received::add, null);
        page.getWebChromeClient().openFileChooser(received::add, "", "");
        answer(activity, Activity.RESULT_CANCELED, null);
        assertArrayEquals(new Uri[] {PICKED}, (Uri[]) received.get(0));
        assertEquals(PICKED, received.get(1));
        assertEquals(4, received.size());
        assertNull(received.get(2));
        assertNull(received.get(3));
    }

    @Test
    public void browserActivityShowsItsPageWithTheBridge() throws Exception {
        BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class).setup().get();
        WebView view = (WebView) activity.browserView.getView();
        assertNotNull(shadowOf(view).getLastLoadedUrl());
        // The page overscrolls always and fills the window's width.
        assertEquals(View.OVER_SCROLL_ALWAYS, view.getOverScrollMode());
        assertEquals(activity.getWindow().getDecorView().getWidth(), activity.browserView.getWidth());
        boolean bridge = false;
        // The shadow keeps its script interfaces in a private map, so its fields are searched for
        // any map holding a BrowserJsBridge bound to this activity.
        for (Field field : ShadowWebView.class.getDeclaredFields()) {
            field.setAccessible(true);
            if (field.get(shadowOf(view)) instanceof Map) {
                for (Object value : ((Map<?, ?>) field.get(shadowOf(view))).values()) {
                    bridge |= value instanceof BrowserJsBridge && ((BrowserJsBridge) value).activity == activity;
                }
            }
        }
        assertTrue(bridge);
    }
}
