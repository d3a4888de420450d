/*
 * Drives the web engine's page callbacks directly on MainActivity, once with the X5 engine and
 * once with the system WebView, and checks what the user and the page see. This covers JS alert
 * and confirm dialogs, location and camera permissions, the progress bar and title, the file
 * chooser menu with its activity results, fullscreen video with its orientation popup, and the
 * work done when a page finishes. Each test reaches the engine's chrome and page clients through
 * the WebView shadow, answers any dialog through press, and idles the looper so posted work runs.
 */
package app.browser;

import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.*;
import android.webkit.*;

import app.browser.main.MainActivity;
import app.browser.main.StringDecoder;
import app.web.BrowserChromeClient;
import app.web.ChromeClient;
import config.AppConfig;

import java.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.*;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

/**
 * With ScriptShadow installed, every WebView in these tests records its scripts in the shared
 * list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PageCallbacksTest.ScriptShadow.class)
public class PageCallbacksTest {
    // keeps every evaluated script (the stock shadow keeps the last)
    @Implements(WebView.class)
    public static class ScriptShadow extends ShadowWebView {
        /**
         * The list is static, so it fills up across starts and tests. The test that reads it
         * clears it first.
         */
        static final List<String> scripts = new ArrayList<>();

        /**
         * Only the script is kept, and the callback is never called.
         */
        @Implementation
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            scripts.add(script);
        }
    }

    /**
     * true selects X5 and false selects the system WebView. Tests loop over both so each callback
     * is checked on both engines.
     */
    private static final boolean[] ENGINES = {true, false};

    @Before
    public void setUp() throws Exception {
        Launch.reset();
        AppConfig.welcomeEnabled = false;
    }

    /**
     * useX5 is read during start, so it must be set before the launch.
     */
    private static MainActivity start(boolean x5) {
        AppConfig.useX5 = x5;
        return Launch.start(null);
    }

    // the engine's view: for X5, the system view of tbssdk's fallback
    private static WebView page(MainActivity a) {
        return a.x5WebView != null ? (WebView) a.x5WebView.getView() : a.systemWebView;
    }

    private static WebChromeClient chrome(MainActivity a) {
        // For X5, this is the chrome client that was set on the fallback system view.
        return shadowOf(page(a)).getWebChromeClient();
    }

    private static AlertDialog dialog() {
        // Fails unless a dialog was shown and is still open.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(d.isShowing());
        return d;
    }

    // a button (negative which) or an item of the latest dialog
    private static void press(int which) {
        // Negative values are dialog button ids (BUTTON_POSITIVE is -1, BUTTON_NEGATIVE is -2).
        // Zero and up are indexes into the dialog's item list.
        if (which < 0) {
            dialog().getButton(which).performClick();
        } else {
            shadowOf(dialog()).clickOnItem(which);
        }
        // Lets click handlers that were posted to the looper finish.
        Launch.idle(10);
    }

    @Test
    public void jsAlertAndConfirmTipsButtonsConfirmOrCancel() {
        for (boolean x5 : ENGINES) {
            MainActivity a = start(x5);
            List<String> outcomes = new ArrayList<>();
            for (int i = 0; i < 4; i++) {
                // The receiver runs when the result is confirmed. A cancel is read back from the
                // shadow through wasCancelled.
                JsResult result = new JsResult(r -> outcomes.add("confirm"));
                if (i < 2) {
                    assertTrue(chrome(a).onJsAlert(page(a), "https://o/", "m", result));
                } else {
                    assertTrue(chrome(a).onJsConfirm(page(a), "https://o/", "m", result));
                }
                // Even i presses positive and odd i presses negative. Loops 0 and 1 test alert,
                // and loops 2 and 3 test confirm, which gives confirm, cancel, confirm, cancel.
                press(i % 2 == 0 ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE);
                if (shadowOf(result).wasCancelled()) {
                    outcomes.add("cancel");
                }
            }
            assertEquals(Arrays.asList("confirm", "cancel", "confirm", "cancel"), outcomes);
        }
    }

    @Test
    public void x5LocationPromptAllowGrantsDenyLeavesUngranted() {
        MainActivity a = start(true);
        List<String> grants = new ArrayList<>();
        GeolocationPermissions.Callback callback = (o, allow, keep) -> grants.add(o + allow + keep);
        chrome(a).onGeolocationPermissionsShowPrompt("https://o", callback);
        // Deny calls nothing back, so the callback stays uncalled.
        press(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(0, grants.size());
        chrome(a).onGeolocationPermissionsShowPrompt("https://o", callback);
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("https://otruetrue"), grants);
    }

    @Test
    public void cameraAndMicrophoneRequestsAreGrantedTheirResources() {
        String[] wanted = {PermissionRequest.RESOURCE_VIDEO_CAPTURE, PermissionRequest.RESOURCE_AUDIO_CAPTURE};
        for (boolean x5 : ENGINES) {
            MainActivity a = start(x5);
            List<String[]> granted = new ArrayList<>();
            // grant records the array it receives and deny records null. A single entry equal to
            // the wanted array shows the request was granted its own resources at once, with no
            // dialog and no idle.
            chrome(a).onPermissionRequest(new PermissionRequest() {
                public Uri getOrigin() { return Uri.parse("https://o"); }
                public String[] getResources() { return wanted; }
                public void grant(String[] resources) { granted.add(resources); }
                public void deny() { granted.add(null); }
            });
            assertEquals(1, granted.size());
            assertArrayEquals(wanted, granted.get(0));
        }
    }

    @Test
    public void progressAnimatesAndHidesTheBarAndTitleGoesToAddressBar() {
        for (boolean x5 : ENGINES) {
            MainActivity a = start(x5);
            // Progress below 100 shows the bar.
            chrome(a).onProgressChanged(page(a), 30);
            assertEquals(View.VISIBLE, a.progressBar.getVisibility());
            // where the controller's own page client leaves the bar while a page loads
            if (x5) {
                ((BrowserChromeClient) a.x5WebView.getWebChromeClient()).controller.progress = 95;
            } else {
                ((ChromeClient) chrome(a)).host.progress = 95;
            }
            // The stored progress starts at 95, and the 200 ms idle lets the bar reach 100 and
            // then hide.
            chrome(a).onProgressChanged(page(a), 100);
            Launch.idle(200);
            assertEquals(100, a.progressBar.getProgress());
            assertEquals(View.GONE, a.progressBar.getVisibility());
            // The title the page reports replaces the address bar's text.
            chrome(a).onReceivedTitle(page(a), "Page title");
            assertEquals("Page title", a.addressBar.getText().toString());
        }
    }

    @Test
    public void fileChooserMenuHandsThePageTheResultOrNull() {
        Uri one = Uri.parse("content://picked/1");
        Uri two = Uri.parse("content://picked/2");
        for (boolean x5 : ENGINES) {
            MainActivity a = start(x5);
            List<Uri[]> got = new ArrayList<>();
            // Returning true means the activity keeps the callback. The menu offers three entries,
            // which press picks by index.
            assertTrue(chrome(a).onShowFileChooser(page(a), got::add, null));
            assertEquals(Arrays.asList(a.getString(R.string.share_menu_first), a.getString(R.string.share_menu_second),
                    a.getString(R.string.share_menu_third)), Arrays.asList(shadowOf(dialog()).getItems()));
            // Item 0 starts a camera capture for a result, and nothing is handed to the page
            // before that result comes back.
            press(0);
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(a).getNextStartedActivityForResult().intent.getAction());
            assertEquals(0, got.size());
            // Request code 11 with RESULT_OK and no data hands the page the single cameraImageUri.
            // That field still holds the uri after the result, which is why it is read afterwards.
            a.onActivityResult(11, Activity.RESULT_OK, null);
            Uri photo = a.cameraImageUri;
            chrome(a).onShowFileChooser(page(a), got::add, null);
            press(1);
            // Item 1 starts a picker with request code 10000.
            assertEquals(10000, shadowOf(a).getNextStartedActivityForResult().requestCode);
            Intent picked = new Intent();
            // Two clip items come back as one array, in the same order.
            picked.setClipData(ClipData.newRawUri("", one));
            picked.getClipData().addItem(new ClipData.Item(two));
            a.onActivityResult(10000, Activity.RESULT_OK, picked);
            // The two results arrive one per request: the photo alone, then both picked uris.
            assertArrayEquals(new Uri[][] {{photo}, {one, two}}, got.toArray());
            // cancel, the menu closed, the camera closed without a photo: the page can ask again
            got.clear();
            chrome(a).onShowFileChooser(page(a), got::add, null);
            // Item 2 is the menu's cancel entry.
            press(2);
            chrome(a).onShowFileChooser(page(a), got::add, null);
            dialog().dismiss();
            Launch.idle(10);
            chrome(a).onShowFileChooser(page(a), got::add, null);
            press(0);
            a.onActivityResult(11, Activity.RESULT_CANCELED, null);
            // Each of the three ways out hands the page null, which releases the callback so the
            // next request is not blocked.
            assertEquals(Arrays.asList(null, null, null), got);
            if (x5) {
                List<Uri> single = new ArrayList<>();
                // X5 also offers the older single-file chooser. A result carrying only data, with
                // no clip data, hands it that one uri.
                chrome(a).openFileChooser(single::add, "*/*", "");
                press(1);
                a.onActivityResult(10000, Activity.RESULT_OK, new Intent().setData(one));
                assertEquals(Arrays.asList(one), single);
            }
        }
    }

    /**
     * Both bars must have the given visibility, and the window's fullscreen flag must be set
     * exactly when they are GONE.
     */
    private static void assertBars(MainActivity a, int visibility) {
        assertEquals(visibility, a.findViewById(R.id.topSearchBar).getVisibility());
        assertEquals(visibility, a.findViewById(R.id.bottomNavigateBar).getVisibility());
        int flags = a.getWindow().getAttributes().flags;
        assertEquals(visibility == View.GONE, (flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
    }

    @Test
    public void fullscreenVideoPopupOrientationBackKeyAndHide() throws Exception {
        // With showPopup on, entering fullscreen also shows the orientation popup.
        AppConfig.showPopup = true;
        for (boolean x5 : ENGINES) {
            MainActivity a = start(x5);
            View video = new View(a);
            boolean[] hidden = {false};
            // The bridge the activity registered on the page, found under its decoded name and
            // called by reflection below.
            Object bridge = shadowOf(page(a)).getJavascriptInterface(StringDecoder.decode(""));
            Runnable hide;
            if (x5) {
                // tbssdk's fallback forwards no custom view: the X5 core calls the program's X5 client
                com.tencent.smtt.sdk.WebChromeClient client = a.x5WebView.getWebChromeClient();
                client.onShowCustomView(video, () -> hidden[0] = true);
                hide = client::onHideCustomView;
            } else {
                chrome(a).onShowCustomView(video, () -> hidden[0] = true);
                hide = chrome(a)::onHideCustomView;
            }
            // The video is attached straight to the decor view while the bars and the web
            // container are hidden.
            assertSame(a.getWindow().getDecorView(), video.getParent());
            assertBars(a, View.GONE);
            assertEquals(View.GONE, a.webViewContainer.getVisibility());
            assertTrue(a.popupWindow.isShowing());
            // Each orientation button sets the requested orientation and closes the popup.
            a.popupWindow.getContentView().findViewById(R.id.tv_landVideo).performClick();
            assertEquals(SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
            assertFalse(a.popupWindow.isShowing());
            a.popupWindow.getContentView().findViewById(R.id.tv_portVideo).performClick();
            assertEquals(SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());
            // the page's fullscreen script reports a wide video
            bridge.getClass().getMethod("getSource", String.class).invoke(bridge, "false");
            // The landscape switch from the script's report takes effect within 1.5 s of looper
            // time.
            Launch.idle(1500);
            assertEquals(SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
            // Back restores the bars and the window flag, but the video stays attached until hide
            // runs.
            a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            assertBars(a, View.VISIBLE);
            // Hiding detaches the video, calls the page's custom-view callback, shows the web
            // container and returns to portrait.
            hide.run();
            assertNull(video.getParent());
            assertTrue(hidden[0]);
            assertEquals(View.VISIBLE, a.webViewContainer.getVisibility());
            assertEquals(SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());
        }
    }

    @Test
    public void pageFinishedUpdatesNavButtonsRunsPageScriptThenX5Video() {
        // With a page script set, a finished page also evaluates this script.
        AppConfig.pageScript = "window.pageScript=1";
        for (boolean x5 : ENGINES) {
            MainActivity a = start(x5);
            // the engine's history: the home page, then a second page
            shadowOf(page(a)).pushEntryToHistory(Launch.loadedUrl(a));
            shadowOf(page(a)).pushEntryToHistory("https://o/2");
            // Clearing here makes index 0 the first script evaluated after the page finishes.
            ScriptShadow.scripts.clear();
            shadowOf(page(a)).getWebViewClient().onPageFinished(page(a), "https://o/2");
            // Alpha 255 marks back as usable because history holds an earlier entry. Alpha 120
            // marks forward as unusable because no later entry exists.
            assertEquals(255, a.backBtn.getImageAlpha());
            assertEquals(120, a.forwardBtn.getImageAlpha());
            assertEquals(AppConfig.pageScript, ScriptShadow.scripts.get(0));
            // A finished page queues message 0 on the activity's handler for both engines. 5000 ms
            // of idle time is enough for it to be handled.
            assertTrue(a.mhander.hasMessages(0));
            Launch.idle(5000);
            assertFalse(a.mhander.hasMessages(0));
        }
    }
}
