package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import app.browser.main.HostContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void homePageLoadsAfterSplash() {
        HostContext host = Robolectric.buildActivity(HostContext.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        WebView inner = (WebView) host.x5WebView.getView();
        String url = shadowOf(inner).getLastLoadedUrl();
        System.out.println("loaded: " + url);
        assertTrue(url, url.startsWith("file:///android_asset/home.html?"));
        assertEquals(host.x5WebView, host.activeView);
    }
}
