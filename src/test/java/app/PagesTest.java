/*
 * Tests how the browser host handles page events: web settings, the progress bar, link routing,
 * intent links, page-finished hooks, JavaScript dialogs, geolocation and SSL prompts, fullscreen
 * video, permission requests and the script bridge. Most tests first set static AppConfig,
 * DisplaySettings or AppContextHolder fields, then pass a job to onBothPaths. The job receives a
 * started host and the page object whose clients it drives. Because these fields are static, each
 * test sets the values it depends on before starting a host.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import app.browser.AppContextHolder;
import app.browser.main.HostContext;
import app.webview.MessageDialog;
import app.webview2.JsBridge2;
import com.yunquaiyy.xzapp.R;
import config.AppConfig;
import script.DisplaySettings;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

public class PagesTest extends BrowserTestBase {

    /**
     * Passes the job to ChromeTest.onBothPaths, so tests here can name it without a class prefix
     * and share one way of running a job on each page path.
     */
    static void onBothPaths(ChromeTest.Job job) {
        ChromeTest.onBothPaths(job);
    }

    @Test
    public void settings() {
        // Set before any host starts, so the assertion below can compare the page's user agent
        // string with this exact value.
        AppConfig.userAgent = "TestAgent/1.0";
        onBothPaths((host, page) -> {
            WebSettings settings = page(host).getSettings();
            assertTrue(settings.getJavaScriptEnabled());
            assertTrue(settings.getDomStorageEnabled());
            assertEquals("TestAgent/1.0", settings.getUserAgentString());
            assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, settings.getMixedContentMode());
        });
        // The two stored text sizes sit on either side of the threshold of 50 in the expected
        // value below. 30 gives 100, and 120 stays 120.
        for (int stored : new int[] {30, 120}) {
            // commit writes synchronously, so the stored "ts" value is in place before the job's
            // host starts and reads it.
            RuntimeEnvironment.getApplication().getSharedPreferences("spn", Context.MODE_MULTI_PROCESS).edit().putInt("ts", stored).commit();
            // Resets the shared zoom field so each round starts from the same value.
            DisplaySettings.textZoom = 100;
            onBothPaths((host, page) -> {
                int expected = stored < 50 ? 100 : stored;
                assertEquals(expected, page(host).getSettings().getTextZoom());
                // The preference holds the expected value afterwards, so a stored 30 has been
                // rewritten as 100, not only ignored for the page.
                assertEquals(expected, AppConfig.prefs.getInt("ts", 0));
            });
        }
    }

    @Test
    public void progress() {
        onBothPaths((host, page) -> {
            WebView view = page(host);
            // Returning false leaves the load to the WebView itself. The same call shows the
            // progress bar, which the next assertion checks.
            assertFalse(page.getWebViewClient().shouldOverrideUrlLoading(view, "https://example.org/next"));
            assertEquals(View.VISIBLE, host.progressBar.getVisibility());
            // After 500 ms with no page progress, the bar has been advanced to 95 by something
            // running on the looper, not by the page.
            idle(500);
            assertEquals(95, host.progressBar.getProgress());
            // At progress 40 the bar is hidden while the active view is still not visible. At 60,
            // checked next, the page is shown.
            page.getWebChromeClient().onProgressChanged(view, 40);
            assertEquals(View.GONE, host.progressBar.getVisibility());
            assertNotEquals(View.VISIBLE, host.activeView.getVisibility());
            page.getWebChromeClient().onProgressChanged(view, 60);
            assertEquals(View.VISIBLE, host.activeView.getVisibility() == View.VISIBLE ? View.VISIBLE : view.getVisibility());
            // The bar is shown again by hand, so the hiding below can only come from
            // onPageFinished.
            host.progressBar.setVisibility(View.VISIBLE);
            view.loadUrl("https://example.org/titled");
            // Finishing the page hides the bar and copies the finished URL into the address field.
            page.getWebViewClient().onPageFinished(view, "https://example.org/titled");
            assertEquals(View.GONE, host.progressBar.getVisibility());
            assertEquals("https://example.org/titled", host.addressInput.getText().toString());
        });
    }

    @Test
    public void linksOutsideTheAllowedKeywordsLeaveTheApp() {
        // Comma-separated keywords. A link stays in the page when it contains one of them.
        AppConfig.allowedKeywords = "example.org,example.net";
        onBothPaths((host, page) -> {
            assertFalse(page.getWebViewClient().shouldOverrideUrlLoading(page(host), "https://www.example.net/page"));
            assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(page(host), "https://other.test/page"));
        });
    }

    @Test
    public void intentLinksReachNoNamedActivity() {
        HostContext host = start();
        // The intent URI names a component explicitly. The assertion after it shows that the
        // started intent carries no component, so the named activity is not targeted.
        HostContext.launchIntentUri(host, "intent:#Intent;component=com.yunquaiyy.xzapp/app.browser.BrowserActivity;end");
        assertNull(shadowOf(host).getNextStartedActivity().getComponent());
    }

    @Test
    public void finishedPageSetsTheThemeAndRunsScripts() {
        AppConfig.customScript = "window.custom = 1";
        AppConfig.skipPageScript = true;
        // Robolectric's system WebView is never measured, so only the X5 frame has pixels to read
        HostContext host = start();
        // Magenta serves as a marker: any other colour after onPageFinished shows the page theme
        // was applied to the status bar.
        host.getWindow().setStatusBarColor(Color.MAGENTA);
        shadowPage(host).getWebViewClient().onPageFinished(page(host), "https://example.org/");
        assertNotEquals(Color.MAGENTA, host.getWindow().getStatusBarColor());
        // On this path some script is evaluated after the page finishes, whatever its text.
        assertNotNull(shadowPage(host).getLastEvaluatedJavascript());
        // Switches to the system page path for the second host. There, the last script evaluated
        // is exactly AppConfig.customScript.
        AppConfig.x5Engine = false;
        host = start();
        shadowPage(host).getWebViewClient().onPageFinished(page(host), "https://example.org/");
        assertEquals("window.custom = 1", shadowPage(host).getLastEvaluatedJavascript());
    }

    @Test
    public void alertAndConfirmAnswerThePage() {
        onBothPaths((host, page) -> {
            List<Boolean> answers = new ArrayList<>();
            // The receiver records getResult() each time the result completes through confirm, so
            // answers lists the page's replies in order.
            JsResult alert = new JsResult(result -> answers.add(result.getResult()));
            // Returning true means the app shows its own dialog rather than the WebView's default
            // one.
            assertTrue(page.getWebChromeClient().onJsAlert(page(host), "u", "Hello <b>", alert));
            MessageDialog dialog = (MessageDialog) ShadowDialog.getLatestDialog();
            // The title comes from R.string.au. The message is shown as plain text, so "Hello <b>"
            // keeps its markup characters.
            assertEquals(host.getString(R.string.au), ((TextView) dialog.findViewById(R.id.e8)).getText().toString());
            assertEquals("Hello <b>", ((TextView) dialog.findViewById(R.id.d2)).getText().toString());
            // The e0 button answers the alert and closes the dialog.
            dialog.findViewById(R.id.e0).performClick();
            assertFalse(dialog.isShowing());
            JsResult confirm = new JsResult(result -> answers.add(result.getResult()));
            // A confirm gets the same dialog with the R.string.av title. Its d1 button cancels the
            // result.
            page.getWebChromeClient().onJsConfirm(page(host), "u", "Sure?", confirm);
            dialog = (MessageDialog) ShadowDialog.getLatestDialog();
            assertEquals(host.getString(R.string.av), ((TextView) dialog.findViewById(R.id.e8)).getText().toString());
            dialog.findViewById(R.id.d1).performClick();
            assertTrue(shadowOf(confirm).wasCancelled());
            // The cancel shows up only through the shadow's wasCancelled, so answers holds just
            // the alert's true.
            assertEquals(List.of(true), answers);
        });
    }

    @Test
    public void geolocationPromptAnswersItsCallback() {
        onBothPaths((host, page) -> {
            List<Boolean> answers = new ArrayList<>();
            GeolocationPermissions.Callback callback = (origin, allow, retain) -> answers.add(allow);
            // The same callback is prompted twice. The e0 button allows (true) and the d1 button
            // denies (false), giving [true, false] in that order.
            page.getWebChromeClient().onGeolocationPermissionsShowPrompt("https://example.org", callback);
            ShadowDialog.getLatestDialog().findViewById(R.id.e0).performClick();
            page.getWebChromeClient().onGeolocationPermissionsShowPrompt("https://example.org", callback);
            ShadowDialog.getLatestDialog().findViewById(R.id.d1).performClick();
            assertEquals(List.of(true, false), answers);
        });
    }

    @Test
    public void sslErrorsAreCancelled() {
        onBothPaths((host, page) -> {
            List<String> calls = new ArrayList<>();
            // The handler records which of its two methods is called, so the assertion can prove
            // an untrusted certificate is cancelled and never proceeds.
            SslErrorHandler handler = new SslErrorHandler() {
                @Override
                public void cancel() {
                    calls.add("cancel");
                }

                @Override
                public void proceed() {
                    calls.add("proceed");
                }
            };
            page.getWebViewClient().onReceivedSslError(page(host), handler, new SslError(SslError.SSL_UNTRUSTED, (android.net.http.SslCertificate) null, "https://bad.test/"));
            assertEquals(List.of("cancel"), calls);
        });
    }

    @Test
    public void fullscreenVideo() {
        // The orientation the video should switch to while it plays fullscreen.
        AppConfig.orientation = "landscape";
        onBothPaths((host, page) -> {
            View video = new View(host);
            List<String> hidden = new ArrayList<>();
            WebChromeClient.CustomViewCallback callback = () -> hidden.add("hidden");
            // Marks the app as not in portrait before the video starts, the state the orientation
            // switch starts from.
            AppContextHolder.portrait = false;
            // Showing the custom view adds the video to the window's decor view, hides the active
            // page view, shows the popup window and sets AppContextHolder.fullscreenVideoShown.
            page.getWebChromeClient().onShowCustomView(video, callback);
            assertEquals(host.getWindow().getDecorView(), video.getParent());
            assertEquals(View.GONE, host.activeView == page(host) ? page(host).getVisibility() : host.activeView.getVisibility());
            assertTrue(host.popupWindow.isShowing());
            assertTrue(AppContextHolder.fullscreenVideoShown);
            // The landscape request only appears after 600 ms have passed, not straight away.
            idle(600);
            assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, host.getRequestedOrientation());
            // Hiding detaches the video, calls the callback exactly once, shows the page again and
            // asks for portrait.
            page.getWebChromeClient().onHideCustomView();
            assertNull(video.getParent());
            assertEquals(List.of("hidden"), hidden);
            assertEquals(View.VISIBLE, host.activeView == page(host) ? page(host).getVisibility() : host.activeView.getVisibility());
            assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, host.getRequestedOrientation());
            // Lets 3000 ms pass so tasks posted while the video was shown or hidden run before the
            // job ends.
            idle(3000);
        });
    }

    @Test
    public void pagePermissionRequestsAreGranted() {
        onBothPaths((host, page) -> {
            List<String[]> granted = new ArrayList<>();
            // Asks for video capture only. grant records the resources it receives, so the test
            // can check what was granted and how often.
            PermissionRequest request = new PermissionRequest() {
                @Override
                public Uri getOrigin() {
                    return Uri.parse("https://example.org");
                }

                @Override
                public String[] getResources() {
                    return new String[] {PermissionRequest.RESOURCE_VIDEO_CAPTURE};
                }

                @Override
                public void grant(String[] resources) {
                    granted.add(resources);
                }

                @Override
                public void deny() {
                }
            };
            page.getWebChromeClient().onPermissionRequest(request);
            // The grant arrives after a short idle rather than inside onPermissionRequest itself.
            idle(10);
            // One grant, holding the requested video capture resource as its first entry.
            assertEquals(1, granted.size());
            assertEquals(PermissionRequest.RESOURCE_VIDEO_CAPTURE, granted.get(0)[0]);
        });
    }

    @Test
    public void pageSourceSwitchesTheImageMenu() throws Exception {
        // The values the page sends are the app's own encoded literals, decoded by its own decoder at run time
        String on = JsBridge2.decodeText("w7zDvMSPw7rDvMSPdHJ1ZcO6w7zEj8O8w7nEkQ==");
        String off = JsBridge2.decodeText("w7lmxJHDusO8xI9mYWxzZcO6w7zEj2bDusST");
        onBothPaths((host, page) -> {
            // The bridge is registered under the empty name, and getSource is reached by
            // reflection because its class is not visible from here.
            Object bridge = page.getJavascriptInterface("");
            try {
                bridge.getClass().getMethod("getSource", String.class).invoke(bridge, on);
                assertTrue(AppContextHolder.enabled);
                // A value matching neither literal leaves the flag as it was, so it is still true
                // here.
                bridge.getClass().getMethod("getSource", String.class).invoke(bridge, "other");
                assertTrue(AppContextHolder.enabled);
                bridge.getClass().getMethod("getSource", String.class).invoke(bridge, off);
                assertFalse(AppContextHolder.enabled);
            } catch (ReflectiveOperationException e) {
                // The job's lambda cannot throw checked exceptions, so reflection failures are
                // rethrown as test failures.
                throw new AssertionError(e);
            }
        });
    }
}
