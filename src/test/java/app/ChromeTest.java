/*
 * Drives the browser chrome of HostContext through its toolbar, keys, popups, event bus messages
 * and dialogs. Most cases go through onBothPaths, which starts a fresh HostContext with the X5
 * flag on and then off, so each assertion must hold whichever web view does the work. AppConfig
 * fields changed here are restored by the base class after each test. Static state such as
 * HostContext.lastBackPressTime and AppContextHolder flags is reset by hand where a case depends
 * on it.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import app.browser.AppContextHolder;
import app.browser.main.HostContext;
import app.camera.activity.CameraActivity;
import app.webview.MessageDialog;
import com.yunquaiyy.xzapp.R;
import config.AppConfig;
import event.WebMenuEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.security.Permission;

public class ChromeTest extends BrowserTestBase {

    /** Runs a job once on the X5 path and once on the system path. */
    interface Job {
        /**
         * Receives the freshly started host and the shadow of the web view that does the work on
         * that path.
         */
        void run(HostContext host, ShadowWebView page);
    }

    static void onBothPaths(Job job) {
        // AppConfig.x5Engine is set before each start() so that each launch picks its engine; the
        // flag is left false after the loop until restoreSettings runs.
        for (boolean x5 : new boolean[] {true, false}) {
            AppConfig.x5Engine = x5;
            HostContext host = start();
            job.run(host, shadowPage(host));
        }
    }

    @Test
    public void addressBar() {
        onBothPaths((host, page) -> {
            // Setting text alone shows the clear button, and Enter then loads exactly the typed
            // address.
            host.addressInput.setText("https://example.org/typed");
            assertEquals(View.VISIBLE, host.clearInputButton.getVisibility());
            host.addressInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
            assertEquals("https://example.org/typed", page.getLastLoadedUrl());
            page.pushEntryToHistory("https://example.org/a-page-with-a-long-title");
            // The focus listener is called directly rather than by moving focus. Gaining focus
            // empties the field and hides the clear button, and losing it shows the page title.
            host.addressInput.getOnFocusChangeListener().onFocusChange(host.addressInput, true);
            assertEquals("", host.addressInput.getText().toString());
            assertEquals(View.GONE, host.clearInputButton.getVisibility());
            host.addressInput.getOnFocusChangeListener().onFocusChange(host.addressInput, false);
            String title = page(host).getTitle();
            // Titles over 14 characters are cut to their first 14 plus "...". A 20-character title
            // shows 17 characters; a 10-character one shows whole.
            assertEquals(title.length() > 14 ? title.substring(0, 14) + "..." : title, host.addressInput.getText().toString());
        });
    }

    @Test
    public void navigationButtons() {
        onBothPaths((host, page) -> {
            page.pushEntryToHistory("https://example.org/1");
            page.pushEntryToHistory("https://example.org/2");
            // onPageFinished is called by hand after each history change because it is what
            // refreshes the buttons. Alpha 255 marks a direction that can be taken and 120 one
            // that cannot.
            page.getWebViewClient().onPageFinished(page(host), "https://example.org/2");
            assertEquals(255, host.backNavButton.getImageAlpha());
            assertEquals(120, host.forwardNavButton.getImageAlpha());
            host.backNavButton.performClick();
            assertEquals(1, page.getGoBackInvocations());
            page.getWebViewClient().onPageFinished(page(host), "https://example.org/1");
            assertEquals(120, host.backNavButton.getImageAlpha());
            assertEquals(255, host.forwardNavButton.getImageAlpha());
            host.forwardNavButton.performClick();
            assertEquals(1, page.getGoForwardInvocations());
            // Here the clear button triggers a reload of the page.
            host.clearInputButton.performClick();
            assertEquals(1, page.getReloadInvocations());
            host.homeButton.performClick();
            assertEquals(host.baseUrl, page.getLastLoadedUrl());
            // lastBackPressTime is static and survives between runs, so it is zeroed before the
            // reload button is pressed; the test then expects the b3 toast after the looper runs.
            HostContext.lastBackPressTime = 0;
            host.reloadButton.performClick();
            idle(10);
            assertEquals(host.getString(R.string.b3), ShadowToast.getTextOfLatestToast());
        });
    }

    @Test
    public void logoOpensTheScannerWhenACameraOpens() {
        HostContext host = start();
        host.logoView.performClick();
        // One click is expected both to request the camera permission and to start CameraActivity,
        // without any grant in between.
        assertEquals("android.permission.CAMERA", shadowOf(host).getLastRequestedPermission().requestedPermissions[0]);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void backKeyGoesBackThenQuitsOnASecondPress() {
        onBothPaths((host, page) -> {
            page.pushEntryToHistory("https://example.org/1");
            page.pushEntryToHistory("https://example.org/2");
            host.onBackPressed();
            assertEquals(1, page.getGoBackInvocations());
            // With the timer zeroed, the second back press only shows that quitting is armed, and
            // the activity stays.
            HostContext.lastBackPressTime = 0;
            host.onBackPressed();
            assertFalse(host.isFinishing());
            SecurityManager previous = System.getSecurityManager();
            // The third press reaches System.exit, so a SecurityManager whose checkExit throws
            // keeps the test JVM alive. Its empty checkPermission lets every other call through,
            // including putting the previous manager back.
            System.setSecurityManager(new SecurityManager() {
                @Override
                public void checkExit(int status) {
                    throw new SecurityException("exit");
                }

                @Override
                public void checkPermission(Permission permission) {
                }
            });
            try {
                host.onBackPressed();
            } catch (SecurityException expected) {
                // Finishing is asserted whether or not the exit exception surfaced, so finish must
                // come before the exit attempt.
                assertTrue(host.isFinishing());
            } finally {
                System.setSecurityManager(previous);
            }
            assertTrue(host.isFinishing());
        });
    }

    @Test
    public void exitConfirmation() {
        // With exitConfirm on, back opens a MessageDialog showing b6 and an button. d1 closes it
        // and keeps the activity, while e0 on a second dialog finishes it.
        AppConfig.exitConfirm = true;
        HostContext host = start();
        host.onBackPressed();
        MessageDialog dialog = (MessageDialog) ShadowDialog.getLatestDialog();
        assertEquals(host.getString(R.string.b6), ((TextView) dialog.findViewById(R.id.e8)).getText().toString());
        assertEquals(host.getString(R.string.an), ((TextView) dialog.findViewById(R.id.d2)).getText().toString());
        dialog.findViewById(R.id.d1).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(host.isFinishing());
        host.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.e0).performClick();
        assertTrue(host.isFinishing());
    }

    @Test
    public void backKeyAfterAFullscreenVideoRestoresTheScreen() {
        onBothPaths((host, page) -> {
            // Landscape is configured first so that leaving fullscreen has a configured
            // orientation to return to.
            AppConfig.orientation = "landscape";
            page.pushEntryToHistory("https://example.org/1");
            page.pushEntryToHistory("https://example.org/2");
            host.applyFullscreen(true);
            AppContextHolder.fullscreenVideoShown = true;
            // With the fullscreen flag set, back must be consumed, clear the flag, re-apply
            // landscape, show e2 again and still go back one page.
            assertTrue(host.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
            assertFalse(AppContextHolder.fullscreenVideoShown);
            assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, host.getRequestedOrientation());
            assertEquals(View.VISIBLE, host.findViewById(R.id.e2).getVisibility());
            assertEquals(1, page.getGoBackInvocations());
        });
    }

    @Test
    public void orientationPopup() {
        HostContext host = start();
        // In the popup's content, e5 selects landscape and e6 portrait.
        host.popupWindow.getContentView().findViewById(R.id.e5).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, host.getRequestedOrientation());
        host.popupWindow.getContentView().findViewById(R.id.e6).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, host.getRequestedOrientation());
    }

    @Test
    public void busEvents() {
        onBothPaths((host, page) -> {
            // Event code 33221 carries an address that the page loads at once.
            EventBus.getDefault().post(new WebMenuEvent(33221, "https://example.org/bus"));
            assertEquals("https://example.org/bus", page.getLastLoadedUrl());
            AppContextHolder.portrait = false;
            // After event 332341 the orientation follows the static portrait flag, picked up
            // within 600 ms of looper time each time the flag changes.
            EventBus.getDefault().post(new WebMenuEvent(332341));
            idle(600);
            assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, host.getRequestedOrientation());
            AppContextHolder.portrait = true;
            idle(600);
            assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, host.getRequestedOrientation());
        });
    }

    @Test
    public void storagePermissionDialog() {
        HostContext host = start();
        // MODE_IGNORED on the all-files-access op makes checkStoragePermission false. The positive
        // button opens the system all-files settings screen, and the negative one closes the
        // dialog without starting anything.
        allFilesAccess(host, AppOpsManager.MODE_IGNORED);
        assertFalse(host.checkStoragePermission());
        host.permissionDialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle(10);
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, shadowOf(host).getNextStartedActivity().getAction());
        assertFalse(host.checkStoragePermission());
        host.permissionDialog.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(10);
        assertFalse(host.permissionDialog.isShowing());
        assertNull(shadowOf(host).getNextStartedActivity());
        allFilesAccess(host, AppOpsManager.MODE_ALLOWED);
        assertTrue(host.checkStoragePermission());
    }

    /**
     * Sets the manage-external-storage app-op for this uid and package, which flips
     * checkStoragePermission in these tests.
     */
    static void allFilesAccess(HostContext host, int mode) {
        shadowOf(host.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                android.os.Process.myUid(), host.getPackageName(), mode);
    }
}
