/*
 * Drives MainActivity under Robolectric through its browsing controls: the address bar, back,
 * forward and home on both engines, both exit paths, links from other apps, QR scanning and the
 * start-up notice. Each test sets AppConfig switches before Launch.start and reads the results
 * through Launch.loadedUrl and Robolectric shadows. Paths that end in System.exit run inside
 * expectExit, which turns the exit into an exception.
 */
package app.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;

import app.browser.main.MainActivity;
import config.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

@RunWith(RobolectricTestRunner.class)
public class BrowsingTest {
    private static final String SCAN = "com.google.zxing.client.android.SCAN";

    @Before
    public void setUp() throws Exception {
        Launch.reset();
        // Turned off so each launch goes straight to the browser without showing the welcome
        // screen first.
        AppConfig.welcomeEnabled = false;
    }

    private static WebView engineView(MainActivity a) {
        // With X5 the engine's inner view is cast to WebView here, so both engines are checked
        // through the same WebView shadow.
        return a.x5WebView != null ? (WebView) a.x5WebView.getView() : a.systemWebView;
    }

    private static void pressBack(MainActivity a) {
        // Sends a full down-then-up pair, as a real key press does; the short idle lets the work
        // the press posted run before the test checks.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Launch.idle(10);
    }

    /** Runs action, which must end in System.exit; the exit is stopped by a SecurityManager. */
    private static void expectExit(Runnable action) {
        // Allows every check except exit, so the manager can also be removed in the finally block;
        // fail throws an AssertionError, which the catch below does not swallow.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            action.run();
            fail("System.exit was not called");
        } catch (SecurityException expected) {
            // The message carries the status, so this also checks that the exit code was 0.
            assertEquals("exit 0", expected.getMessage());
        } finally {
            System.setSecurityManager(null);
        }
    }

    private static void click(AlertDialog dialog, int button) {
        // Clicks the real button so the dialog's own listener runs, then lets the work it posted
        // finish.
        dialog.getButton(button).performClick();
        Launch.idle(10);
    }

    @Test
    public void addressBarLoadsByEnterAndGoButton() {
        MainActivity a = Launch.start(null);
        assertEquals(View.VISIBLE, a.iv_QR_code.getVisibility());
        a.addressBar.setText("https://a.example/typed");
        assertEquals(View.GONE, a.iv_QR_code.getVisibility());
        assertEquals(View.VISIBLE, a.searchBtn.getVisibility());
        // Pressing Enter in the bar loads the text as typed, just as the go button does below.
        a.addressBar.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("https://a.example/typed", Launch.loadedUrl(a));

        a.addressBar.setText("https://a.example/go");
        a.searchBtn.performClick();
        assertEquals("https://a.example/go", Launch.loadedUrl(a));
        // a tap gives the bar focus; typing then replaces the whole text
        a.addressBar.clearFocus();
        assertFalse(a.addressBar.hasFocus());
        // A tap at x 30, y 5, made of a down at time 0 and an up at time 50; the idle then runs
        // the select-all that the focus listener posted.
        a.addressBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 30, 5, 0));
        a.addressBar.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 30, 5, 0));
        Launch.idle(10);
        // Text committed through the input connection, the way a keyboard sends it, replaces the
        // selection, so the load below shows that the select-all took effect.
        a.addressBar.onCreateInputConnection(new EditorInfo()).commitText("https://a.example/new", 1);
        a.addressBar.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("https://a.example/new", Launch.loadedUrl(a));

        a.addressBar.setText("");
        assertEquals(View.VISIBLE, a.iv_QR_code.getVisibility());
        assertEquals(View.GONE, a.searchBtn.getVisibility());
    }

    private void backForwardHome(boolean x5) {
        AppConfig.useX5 = x5;
        MainActivity a = Launch.start(null);
        String home = Launch.loadedUrl(a);
        a.addressBar.setText("https://a.example/2");
        a.searchBtn.performClick();
        WebView view = engineView(a);
        // Robolectric's WebView shadow keeps its own history, so both entries are pushed by hand
        // to give back and forward somewhere to go.
        shadowOf(view).pushEntryToHistory(home);
        shadowOf(view).pushEntryToHistory("https://a.example/2");

        a.backBtn.performClick();
        assertEquals(home, view.getUrl());
        // Alpha 120 marks a button with nowhere to go and 255 a usable one; after one step back
        // only forward is live.
        assertEquals(120, a.backBtn.getImageAlpha());
        assertEquals(255, a.forwardBtn.getImageAlpha());
        a.forwardBtn.performClick();
        assertEquals("https://a.example/2", view.getUrl());
        assertEquals(255, a.backBtn.getImageAlpha());
        assertEquals(120, a.forwardBtn.getImageAlpha());

        pressBack(a);
        assertEquals(home, view.getUrl());
        // A back key that can still go back in history shows no exit toast.
        assertNull(ShadowToast.getTextOfLatestToast());
        pressBack(a); // nowhere to go back: the exit's first press
        assertEquals(a.getString(R.string.press_again_to_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());

        a.homeBtn.performClick();
        assertEquals(home, Launch.loadedUrl(a));
    }

    @Test
    public void backForwardHomeX5() {
        backForwardHome(true);
    }

    @Test
    public void backForwardHomeSystem() {
        backForwardHome(false);
    }

    @Test
    public void exitByDoublePressOrDialog() {
        MainActivity a = Launch.start(null);
        a.exitBtn.performClick();
        assertEquals(a.getString(R.string.press_again_to_exit), ShadowToast.getTextOfLatestToast());
        MainActivity.launchTime -= 2500; // the second press comes too late: asks again
        a.exitBtn.performClick();
        // Both presses only warned, because the second one came outside the allowed window.
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(a.isFinishing());
        // A third press straight after the second falls inside the window, exits with status 0 and
        // finishes the activity.
        expectExit(() -> a.exitBtn.performClick());
        assertTrue(a.isFinishing());

        // With this switch on, the exit button asks through an alert dialog instead of needing a
        // second press.
        AppConfig.exitDialog = true;
        MainActivity b = Launch.start(null);
        b.exitBtn.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(b.getString(R.string.exit_message), shadowOf(dialog).getMessage().toString());
        // The negative button closes the dialog and keeps the app running; a later positive click
        // exits.
        click(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        assertFalse(b.isFinishing());
        b.exitBtn.performClick();
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        expectExit(() -> click(again, DialogInterface.BUTTON_POSITIVE));
        assertTrue(b.isFinishing());
    }

    @Test
    public void linkFromOtherAppOpensAtLaunchAndLater() {
        MainActivity a = Launch.start("https://a.example/shared");
        assertEquals("https://a.example/shared", Launch.loadedUrl(a));
        a.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://a.example/later")));
        assertEquals("https://a.example/later", Launch.loadedUrl(a));
    }

    private void scan(boolean x5) {
        AppConfig.useX5 = x5;
        AppConfig.runtimePermission = false; // no permission request among the started activities
        MainActivity a = Launch.start(null);
        String home = Launch.loadedUrl(a);
        a.iv_QR_code.performClick();
        // With no activity able to handle the scan intent, the app only shows a toast and starts
        // nothing.
        assertEquals(a.getString(R.string.no_scanner), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());

        ResolveInfo scanner = new ResolveInfo();
        scanner.activityInfo = new ActivityInfo();
        scanner.activityInfo.packageName = "com.google.zxing.client.android";
        scanner.activityInfo.name = "com.google.zxing.client.android.CaptureActivity";
        // Registers a package manager entry for the scan action, so the intent now resolves.
        shadowOf(a.getPackageManager()).addResolveInfoForIntent(new Intent(SCAN), scanner);
        a.iv_QR_code.performClick();
        IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(SCAN, started.intent.getAction());
        // The scan is started for a result with request code 0, and the page stays unchanged until
        // the result comes back.
        assertEquals(0, started.requestCode);
        assertEquals(home, Launch.loadedUrl(a));
        // Hands back a result whose SCAN_RESULT extra carries the URL that the browser then loads.
        shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", "https://a.example/scanned"));
        assertEquals("https://a.example/scanned", Launch.loadedUrl(a));
    }

    @Test
    public void qrScanX5() {
        scan(true);
    }

    @Test
    public void qrScanSystem() {
        scan(false);
    }

    @Test
    public void noticeAtStart() {
        // These switches stay set for the whole test, so every launch below shows a notice with
        // this message and URL.
        AppConfig.noticeEnabled = true;
        AppConfig.noticeMessage = "今日公告";
        AppConfig.noticeUrl = "https://a.example/notice";
        MainActivity a = Launch.start(null);
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("今日公告", shadowOf(notice).getMessage().toString());
        click(notice, DialogInterface.BUTTON_POSITIVE);
        assertEquals("https://a.example/notice", Launch.loadedUrl(a));

        // The notice shows again at the next launch; while the notice is cancelable, its negative
        // button only dismisses it.
        MainActivity b = Launch.start(null);
        AlertDialog cancellable = ShadowAlertDialog.getLatestAlertDialog();
        click(cancellable, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(cancellable.isShowing());
        assertFalse(b.isFinishing());

        AppConfig.noticeCancelable = false;
        Launch.start(null);
        AlertDialog binding = ShadowAlertDialog.getLatestAlertDialog();
        // Once the notice cannot be cancelled, its negative button exits with status 0.
        expectExit(() -> click(binding, DialogInterface.BUTTON_NEGATIVE));
    }
}
