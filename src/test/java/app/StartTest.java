/*
 * Checks what HostContext does at startup. This covers the splash, the choice between x5WebView
 * and systemWebView, and a home URL ending in ten hex digits. It also covers view intents, the
 * privacy overlay, the startup notice, activation checks, permission requests and window settings
 * taken from AppConfig. Some tests build the activity directly rather than through start() so they
 * can observe the splash or write preferences before creation. find locates a showing dialog by
 * its message text.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import activation.ActivationServer;
import app.browser.main.HostContext;
import app.webmenu.AppHelper;
import app.webmenu.PageCacheHolder;
import app.webview.DownloadHandler;
import app.webview2.CustomChromeClient;
import com.umeng.commonsdk.UMConfigure;
import com.yunquaiyy.xzapp.R;
import config.AppConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

public class StartTest extends BrowserTestBase {

    @Test
    public void homePageLoadsAfterSplashOnTheX5Path() {
        // Built directly instead of through start(), so timing is measured from creation with the
        // splash still up.
        HostContext host = Robolectric.buildActivity(HostContext.class).setup().get();
        idle(1500);
        assertEquals(host.x5WebView, host.activeView);
        assertTrue(AppHelper.screenWidth > 0);
        // At 1.5 s nothing has loaded yet and the splash text d3 is filled in. The home page is
        // loaded 2 s later.
        assertEquals(null, shadowPage(host).getLastLoadedUrl());
        assertFalse(((TextView) host.findViewById(R.id.d3)).getText().toString().isEmpty());
        idle(2000);
        String url = shadowPage(host).getLastLoadedUrl();
        // The home page gets a query of ten lowercase hex digits, such as home.html?0a1b2c3d4e.
        assertTrue(url, url.matches("file:///android_asset/home\\.html\\?[0-9a-f]{10}"));
        assertEquals(View.VISIBLE, host.loadingLayout.getVisibility());
        shadowPage(host).getWebViewClient().onPageFinished(page(host), url);
        // The loading layout stays visible until the page finishes, and is gone 5 s after that.
        idle(5000);
        assertEquals(View.GONE, host.loadingLayout.getVisibility());
    }

    @Test
    public void systemPathIsBuiltByTheSetting() {
        // With the engine setting off, the host uses systemWebView and gives it CustomChromeClient
        // and DownloadHandler.
        AppConfig.x5Engine = false;
        HostContext host = start();
        assertEquals(host.systemWebView, host.activeView);
        assertTrue(shadowPage(host).getWebChromeClient() instanceof CustomChromeClient);
        assertTrue(shadowPage(host).getDownloadListener() instanceof DownloadHandler);
        assertTrue(shadowPage(host).getLastLoadedUrl().startsWith("file:///android_asset/home.html?"));
        shadowPage(host).getWebViewClient().onPageFinished(page(host), "x");
        idle(5000);
        assertEquals(View.GONE, host.loadingLayout.getVisibility());
    }

    @Test
    public void oneOfSeveralHomePagesIsPickedWithTheKeyAppended() {
        AppConfig.homeUrls = "https://a.test/?p=1,https://b.test/?p=2";
        String url = shadowPage(start()).getLastLoadedUrl();
        assertTrue(url, url.matches("https://[ab]\\.test/\\?p=[12]&[0-9a-f]{10}"));
    }

    @Test
    public void skippingTheSplashLoadsTheHomePageAtOnce() {
        // The splash is held, so only the d3 click below hides it and loads the home page straight
        // away.
        AppConfig.holdSplash = true;
        HostContext host = Robolectric.buildActivity(HostContext.class).setup().get();
        host.findViewById(R.id.d3).performClick();
        assertEquals(View.GONE, host.splashContainer.getVisibility());
        assertTrue(shadowPage(host).getLastLoadedUrl().startsWith("file:///android_asset/home.html?"));
    }

    @Test
    public void viewIntentsLoadTheirAddress() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.org/start"));
        ActivityController<HostContext> controller = Robolectric.buildActivity(HostContext.class, intent).setup();
        // A view intent at creation is loaded after startup waits. One delivered to the running
        // activity through newIntent is loaded at once.
        idle(4000);
        assertEquals("https://example.org/start", shadowPage(controller.get()).getLastLoadedUrl());
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.org/next")));
        assertEquals("https://example.org/next", shadowPage(controller.get()).getLastLoadedUrl());
    }

    @Test
    public void privacyOverlay() {
        HostContext host = start();
        // df opens the overlay and loads a page in webView. cw closes the overlay, and dg opens it
        // again.
        host.findViewById(R.id.df).performClick();
        assertEquals(View.VISIBLE, host.overlayContainer.getVisibility());
        assertNotNull(shadowOf(host.webView).getLastLoadedUrl());
        host.findViewById(R.id.cw).performClick();
        assertEquals(View.GONE, host.overlayContainer.getVisibility());
        host.findViewById(R.id.dg).performClick();
        assertEquals(View.VISIBLE, host.overlayContainer.getVisibility());
        // The e4 button only shows the R.string.ad toast, which is posted and needs an idle to
        // appear.
        host.findViewById(R.id.e4).performClick();
        idle(10);
        assertEquals(host.getString(R.string.ad), ShadowToast.getTextOfLatestToast());
        // Loading about:blank first means the home page seen after the e3 click was loaded by that
        // click.
        page(host).loadUrl("about:blank");
        host.findViewById(R.id.e3).performClick();
        assertEquals(View.GONE, host.splashContainer.getVisibility());
        // After e3 the splash is gone and PageCacheHolder holds a single page.
        assertEquals(1, PageCacheHolder.pages.size());
        assertTrue(shadowPage(host).getLastLoadedUrl().startsWith("file:///android_asset/home.html?"));
    }

    @Test
    public void startupNoticeButtons() {
        AppConfig.showStartupDialog = true;
        AppConfig.dialogMessage = "Welcome";
        AppConfig.dialogUrl = "https://example.org/notice";
        // The notice is not cancelable, so its negative button leaves it showing. The positive
        // button loads dialogUrl.
        AppConfig.dialogCancelable = false;
        HostContext host = start();
        AlertDialog notice = (AlertDialog) find("Welcome");
        notice.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(10);
        assertTrue(notice.isShowing());
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(10);
        assertEquals("https://example.org/notice", shadowPage(host).getLastLoadedUrl());
    }

    @Test
    public void activationServerRefusalStopsTheApp() throws Exception {
        try (ActivationServer server = new ActivationServer()) {
            // The check address points at the local activation server, whose answer makes the host
            // show a refusal dialog carrying AppConfig.updateTag as its message.
            AppConfig.updateUrl = server.url();
            HostContext host = start();
            await(() -> find(AppConfig.updateTag) != null);
            AlertDialog refusal = (AlertDialog) find(AppConfig.updateTag);
            // The refusal cannot be dismissed, and its negative button finishes the host.
            assertFalse(shadowOf(refusal).isCancelable());
            refusal.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            idle(10);
            assertTrue(host.isFinishing());
        }
    }

    @Test
    public void savedActivationDates() throws Exception {
        ActivityController<HostContext> expired = Robolectric.buildActivity(HostContext.class);
        // The saved date sits under the empty key in the activity's private preferences. It is
        // written before setup so creation reads it.
        expired.get().getPreferences(0).edit().putString("", "Sat Jan 01 00:00:00 UTC 2000").commit();
        expired.setup();
        // A date in the past brings up a non-cancelable dialog whose negative button finishes the
        // activity.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(10);
        assertTrue(expired.get().isFinishing());

        ActivityController<HostContext> future = Robolectric.buildActivity(HostContext.class);
        future.get().getPreferences(0).edit().putString("", "Fri Jan 01 00:00:00 UTC 2100").commit();
        // A future date shows one toast during setup, and the update check dialog then still
        // appears.
        int toasts = ShadowToast.shownToastCount();
        future.setup();
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        await(() -> find(AppConfig.updateTag) != null);
        assertNotNull(find(AppConfig.updateTag));
    }

    @Test
    public void firstStartPermissionsFromTheList() {
        AppConfig.permissionsEnabled = true;
        // Four flags in the list produce a request for four permissions.
        AppConfig.permissionList = "true,false,false,true";
        assertEquals(4, shadowOf(start()).getLastRequestedPermission().requestedPermissions.length);
    }

    @Test
    public void firstStartServicesAndWindow() throws Exception {
        // The server answers every path with the permission name, so the host's permission URL
        // returns exactly this one permission.
        try (TestServer server = new TestServer("android.permission.CAMERA".getBytes())) {
            AppConfig.umengKey = "key";
            AppConfig.extraPermissionsEnabled = true;
            AppConfig.permissionUrl = server.url("/permissions");
            AppConfig.permissionFlag = true;
            AppConfig.statusBarColor = "#FF0000";
            AppConfig.orientation = "landscape";
            AppConfig.fullscreen = true;
            AppConfig.allowScreenshot = false;
            HostContext host = start();
            // The analytics SDK is initialised with this activity when a key is set.
            assertEquals(host, UMConfigure.lastContext);
            await(() -> Arrays.asList(shadowOf(host).getLastRequestedPermission().requestedPermissions).contains("android.permission.CAMERA"));
            // The later request asks for only the permission the server returned.
            assertEquals(Arrays.asList("android.permission.CAMERA"), Arrays.asList(shadowOf(host).getLastRequestedPermission().requestedPermissions));
            WindowManager.LayoutParams window = host.getWindow().getAttributes();
            // "#FF0000" becomes Color.RED on the status bar. fullscreen extends the layout into
            // the cutout's short edges, and allowScreenshot false sets FLAG_SECURE.
            assertEquals(Color.RED, host.getWindow().getStatusBarColor());
            assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, host.getRequestedOrientation());
            assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES, window.layoutInDisplayCutoutMode);
            assertTrue((window.flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
        }
    }

    /**
     * Returns the first shown dialog that is still showing and whose android.R.id.message text
     * equals message, or null if there is none.
     */
    static Dialog find(String message) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (Dialog dialog : dialogs) {
            TextView text = dialog.findViewById(android.R.id.message);
            // contentEquals compares text by content, so styled text with the same characters
            // still matches.
            if (dialog.isShowing() && text != null && message.contentEquals(text.getText())) {
                return dialog;
            }
        }
        return null;
    }
}
