/*
 * Checks the download and save paths of the browser. These cover the page download callback, the
 * handleUrlRequest switch, header value parsing, the download bar, the image long-press menu, the
 * script bridge's save and the copy helper. Cases that move real bytes start a TestServer serving
 * FILE. They then use await, sleeping and idling the main looper, until background work has posted
 * back, and finally compare the written file byte for byte against FILE.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.AppOpsManager;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import app.browser.main.HostContext;
import app.net.DownloadControl;
import app.tasks.ActionClickListener;
import app.webmenu.AppHelper;
import app.webview2.JsBridge2;
import com.yunquaiyy.xzapp.R;
import config.AppConfig;
import runner.UrlTask;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;

public class DownloadTest extends BrowserTestBase {
    /**
     * 100000 bytes all set to 7, so a finished copy is checked by both length and content.
     */
    static final byte[] FILE = new byte[100_000];

    static {
        Arrays.fill(FILE, (byte) 7);
    }

    @Test
    public void pageDownloadsReachTheTaskRunner() {
        ChromeTest.onBothPaths((host, page) -> {
            int toasts = ShadowToast.shownToastCount();
            // The listener hands the work to a background task runner, so a real sleep comes
            // before the looper is idled.
            page.getDownloadListener().onDownloadStart("https://example.org/file.zip", "agent", "", "application/zip", 10);
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle(10);
            // every address passes the (empty) scheme check, so nothing more happens
            assertEquals(toasts, ShadowToast.shownToastCount());
            assertEquals(null, shadowOf(host).getNextStartedActivity());
        });
    }

    @Test
    public void handleUrlRequest() {
        HostContext host = start();
        // With downloads off the request returns false and toasts ax; switched on, it returns true
        // and toasts bb.
        AppConfig.downloadsEnabled = false;
        assertFalse(host.handleUrlRequest(host, "https://example.org/file.zip"));
        idle(10);
        assertEquals(host.getString(R.string.ax), ShadowToast.getTextOfLatestToast());
        AppConfig.downloadsEnabled = true;
        assertTrue(host.handleUrlRequest(host, "https://example.org/file.zip"));
        idle(10);
        assertEquals(host.getString(R.string.bb), ShadowToast.getTextOfLatestToast());
        assertEquals("https://example.org/file.ziphttps://example.org/file.zip", shadowPage(host).getLastLoadedUrl());
    }

    @Test
    public void headerValuesKeepThePartAfterTheEqualsSign() {
        // values is static, so it is cleared first. A value with '=' keeps what follows it with
        // quotes and bracket dropped, giving report.pdf. A later "[other]" for the same key leaves
        // report.pdf in place, text without '=' is kept whole, and a null value still creates its
        // key.
        AppHelper.values = null;
        AppHelper.putParsed("a", "[attachment; filename=\"report.pdf\"]");
        AppHelper.putParsed("a", "[other]");
        AppHelper.putParsed("b", "[plain]");
        AppHelper.putParsed("c", null);
        HashMap<?, ?> values = AppHelper.values;
        assertEquals("report.pdf", values.get("a"));
        assertEquals("[plain]", values.get("b"));
        assertTrue(values.containsKey("c"));
    }

    @Test
    public void downloadBar() throws Exception {
        try (TestServer server = new TestServer(FILE)) {
            HostContext host = start();
            // run() is called on the test thread, so the bar's buttons can be checked at once; the
            // file length and the 100% title arrive later and are awaited.
            new UrlTask(host, host, server.url("/app.bin"), 3).run();
            assertEquals(View.VISIBLE, host.toolbarView.getVisibility());
            assertFalse(host.shareButton.isEnabled());
            assertTrue(host.favoriteButton.isEnabled());
            // DownloadControl.current is static and points at the running download, and body holds
            // the path of the file being written.
            File target = new File(DownloadControl.current.body);
            await(() -> target.length() == FILE.length && host.titleView.getText().toString().equals("100%"));
            assertTrue(Arrays.equals(FILE, Files.readAllBytes(target.toPath())));
            target.delete();
            // In the bar, favoriteButton pauses the download, enabling share and disabling
            // favorite, and menuButton hides the bar.
            host.favoriteButton.performClick();
            assertTrue(DownloadControl.current.paused);
            assertTrue(host.shareButton.isEnabled());
            assertFalse(host.favoriteButton.isEnabled());
            host.menuButton.performClick();
            assertEquals(View.GONE, host.toolbarView.getVisibility());
        }
    }

    @Test
    public void imageLongPressMenuOnBothPaths() throws Exception {
        try (TestServer server = new TestServer(FILE)) {
            String image = server.url("/images/cat.png");
            ChromeTest.onBothPaths((host, page) -> {
                WebView view = page(host);
                View.OnLongClickListener longClick = shadowOf(view).getOnLongClickListener();
                ChromeTest.allFilesAccess(host, AppOpsManager.MODE_IGNORED);
                page.setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, image));
                // A long-press on an image without all-files access returns false and shows the
                // permission dialog. With access, a SRC_ANCHOR hit also returns false, and only a
                // SRC_IMAGE_ANCHOR hit is handled below.
                assertFalse(longClick.onLongClick(view));
                assertTrue(host.permissionDialog.isShowing());
                ChromeTest.allFilesAccess(host, AppOpsManager.MODE_ALLOWED);
                page.setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, image));
                assertFalse(longClick.onLongClick(view));
                page.setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE, image));
                // With imageMenuEnabled off, the press is consumed but no dialog opens, which is
                // checked by comparing the latest dialog by identity.
                AppConfig.imageMenuEnabled = false;
                Dialog before = ShadowDialog.getLatestDialog();
                assertTrue(longClick.onLongClick(view));
                assertEquals(before, ShadowDialog.getLatestDialog());
                AppConfig.imageMenuEnabled = true;
                // Item 1 copies the address, 2 loads it in the page and 3 only closes the menu.
                // Item 0 saves the picture and goes last, because it ends in the saved-file
                // dialog.
                menuItem(longClick, view, 1);
                ClipboardManager clipboard = host.getSystemService(ClipboardManager.class);
                assertEquals(image, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
                menuItem(longClick, view, 2);
                assertEquals(image, page.getLastLoadedUrl());
                menuItem(longClick, view, 3);
                assertFalse(ShadowDialog.getLatestDialog().isShowing());
                menuItem(longClick, view, 0);
                try {
                    assertSaved(host, "cat.png");
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            });
        }
    }

    /**
     * Each call opens a fresh four-item menu through the long-press listener, and clicking any
     * item must close it.
     */
    static void menuItem(View.OnLongClickListener longClick, WebView view, int item) {
        assertTrue(longClick.onLongClick(view));
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(4, menu.getListView().getCount());
        shadowOf(menu).clickOnItem(item);
        assertFalse(menu.isShowing());
    }

    /** The picture was written to the pictures folder, announced to the media scanner and shown in DispatchTask 12's dialog. */
    static void assertSaved(HostContext host, String name) throws Exception {
        // Saving finishes on a background thread, so this waits until the latest dialog is a
        // showing AlertDialog whose message names the file.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString().contains(name));
        AlertDialog saved = (AlertDialog) ShadowDialog.getLatestDialog();
        String message = ((TextView) saved.findViewById(android.R.id.message)).getText().toString();
        // The path is taken from the first '/' in the message, so the message text before the path
        // must contain no slash.
        File file = new File(message.substring(message.indexOf('/')));
        assertEquals(host.getString(R.string.ap, file), message);
        assertTrue(Arrays.equals(FILE, Files.readAllBytes(file.toPath())));
        // The newest broadcast sent by the application must carry the saved file's URI as its
        // data.
        assertEquals(Uri.fromFile(file), shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()
                .get(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size() - 1).getData());
        // The dialog cannot be cancelled, so only its positive button closes it.
        assertFalse(shadowOf(saved).isCancelable());
        saved.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(10);
        assertFalse(saved.isShowing());
        file.delete();
    }

    @Test
    public void pageSavesAPictureThroughTheBridge() throws Exception {
        try (TestServer server = new TestServer(FILE)) {
            HostContext host = start();
            // The page's script interface is fetched from the shadow and cast to JsBridge2, whose
            // down takes an address and a file name.
            JsBridge2 bridge = (JsBridge2) shadowPage(host).getJavascriptInterface("");
            bridge.down(server.url("/p.png"), "saved.png");
            idle(10);
            assertSaved(host, "saved.png");
        }
    }

    @Test
    public void copyButtonAndMessages() throws Exception {
        HostContext host = start();
        EditText field = new EditText(host);
        field.setText("copied text");
        // The click copies the field's text to the clipboard and shows a toast.
        new ActionClickListener(host, field).onClick(field);
        assertEquals("copied text", host.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
        assertNotNull(ShadowToast.getLatestToast());
        // showMessage is called from a worker thread; once the worker has joined, idling the main
        // looper must show its toast.
        Thread worker = new Thread(() -> AppHelper.showMessage(host, "from a worker"));
        worker.start();
        worker.join();
        idle(10);
        assertEquals("from a worker", ShadowToast.getTextOfLatestToast());
    }
}
