/*
 * Checks that a plain launch builds the web engine chosen by AppConfig.useX5 and loads the home
 * page on it. The expected URL is homeUrl, a query separator, the decoded parameter name and the
 * device id, as homeWithMachineCode builds it, and it is compared with the last URL the active
 * engine loaded.
 */
package app.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import app.browser.main.MainActivity;
import app.browser.main.StringDecoder;
import app.browser.main.webview.BrowserWebView;
import app.browser.main.webview.BrowserWebView2;
import config.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Before
    public void setUp() throws Exception {
        // Resetting first keeps useX5 and homeUrl from leaking in from an earlier test.
        Launch.reset();
        AppConfig.welcomeEnabled = false;
    }

    private static String homeWithMachineCode(MainActivity activity) {
        return AppConfig.homeUrl + "?" + StringDecoder.decode("") + AppConfig.getDeviceId(activity);
    }

    @Test
    public void x5EngineLoadsTheHomePage() {
        AppConfig.useX5 = true;
        MainActivity activity = Launch.start(null);
        assertNotNull(activity.x5WebView);
        assertNull(activity.systemWebView);
        // With X5, the X5 view is itself the container and no system WebView is created.
        assertSame(activity.x5WebView, activity.webViewContainer);
        assertEquals(BrowserWebView2.class, activity.webViewContainer.getClass());
        assertEquals(homeWithMachineCode(activity), Launch.loadedUrl(activity));
    }

    @Test
    public void systemEngineLoadsTheHomePage() {
        AppConfig.useX5 = false;
        MainActivity activity = Launch.start(null);
        assertNull(activity.x5WebView);
        // With the system engine, the container is a BrowserWebView and the X5 field stays null.
        assertEquals(BrowserWebView.class, activity.webViewContainer.getClass());
        assertEquals(homeWithMachineCode(activity), Launch.loadedUrl(activity));
    }
}
