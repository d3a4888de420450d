/*
 * Tests downloads and the update check against a local HttpServer on a free loopback port, whose
 * handler runs on the server's own thread. The handler records each requested path in asked and
 * blocks on the gate semaphore at set points. That lets a test hold a transfer at a known size,
 * act on the app and then release it. Background work is followed with await, and dialogs the
 * update checker shows on its own thread are tapped through that thread's handler.
 */
package app.browser;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.Intent;
import android.os.*;
import android.provider.Settings;
import android.util.Base64;
import android.view.*;
import android.webkit.*;

import app.browser.main.MainActivity;
import app.browser.main.StringDecoder;
import app.update.AppHelper;
import app.web.*;
import config.AppConfig;
import events.ClickListener;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import java.io.*;
import java.net.*;
import java.nio.file.Files;
import java.security.Permission;
import java.util.*;
import java.util.concurrent.*;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class DownloadUpdateTest {
    /**
     * The number of bytes a plain /files/ response sends before it waits on the gate; the
     * partial-file checks compare against it.
     */
    private static final int HALF = 40000;
    /**
     * Filled in setUp from a Random seeded with 7, so every run serves the same 100000 bytes.
     */
    private final byte[] data = new byte[100000];
    /**
     * The server thread writes to this list and the test thread reads it, hence the copy-on-write
     * list.
     */
    private final List<String> asked = new CopyOnWriteArrayList<>();
    private final List<Looper> loopers = new ArrayList<>();
    private final Semaphore gate = new Semaphore(0);
    private volatile String updateFile = "";
    private HttpServer server;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        Launch.reset();
        AppConfig.welcomeEnabled = false;
        // The download state lives in static fields, so each test clears what the previous test
        // left behind.
        ClickListener.running = false;
        ClickListener.stopRequest = 0;
        ClickListener.file = null;
        ClickListener.paused = null;
        AppHelper.params = null;
        new Random(7).nextBytes(data);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    @After
    public void tearDown() {
        // Releases enough permits that any handler still blocked on the gate returns before the
        // server stops.
        gate.release(9);
        server.stop(0);
        for (Looper looper : loopers) {
            if (looper.getThread().isAlive()) looper.quitSafely();
        }
    }

    // /update waits for the gate; /files/*: half, the rest once the gate opens; with Range: the rest; /bad: 500
    private void serve(HttpExchange exchange) {
        String path = exchange.getRequestURI().getPath(), range = exchange.getRequestHeaders().getFirst("Range");
        asked.add(path);
        // Only the start offset is used: a header such as bytes=40000- loses its non-digits and
        // gives from = 40000.
        int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
        byte[] body = path.equals("/update") ? updateFile.getBytes() : data;
        try (OutputStream out = exchange.getResponseBody()) {
            // The update body is held back until check releases the gate, or for at most five
            // seconds.
            if (path.equals("/update")) gate.tryAcquire(5, TimeUnit.SECONDS);
            // The declared length is what remains after from: 100000 for a plain request and 60000
            // for one resuming at 40000.
            exchange.sendResponseHeaders(path.equals("/bad") ? 500 : range == null ? 200 : 206, body.length - from);
            // A plain /files/ request sends HALF bytes and flushes them so the client can see
            // them, then stalls; once released it sends the other 60000 bytes.
            if (path.startsWith("/files/") && range == null) {
                out.write(body, 0, HALF);
                out.flush();
                gate.tryAcquire(5, TimeUnit.SECONDS);
                from = HALF;
            }
            out.write(body, from, body.length - from);
        } catch (Exception ignored) {
        }
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /**
     * Polls every 5 ms for up to ten seconds, idling the main looper each round so work posted
     * from background threads runs; the last idle runs whatever the final change posted.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(5);
            Launch.idle(0);
        }
        Launch.idle(0);
    }

    private static WebView engineView(MainActivity activity) {
        return activity.x5WebView != null ? (WebView) activity.x5WebView.getView() : activity.systemWebView;
    }

    @Test
    public void pageDownloadGoesToHandleDownloadUrlInTheBackground() throws Exception {
        for (boolean x5 : new boolean[]{true, false}) {
            AppConfig.useX5 = x5;
            AppConfig.downloadEnabled = true;
            MainActivity activity = Launch.start(null);
            DownloadListener listener = shadowOf(engineView(activity)).getDownloadListener();
            // Each engine gets its own URL, so each pass waits for its own request to reach the
            // server.
            listener.onDownloadStart(url("/page" + x5), "UA", "", "application/zip", data.length);
            await(() -> asked.contains("/page" + x5));
            AppConfig.downloadEnabled = false;
            int toasts = ShadowToast.shownToastCount();
            listener.onDownloadStart(url("/off"), "UA", "", "application/zip", 1);
            // With downloads off, no toast appears during the call itself; it comes later, while
            // await idles the looper.
            assertEquals(toasts, ShadowToast.shownToastCount());
            await(() -> ShadowToast.shownToastCount() > toasts);
            assertEquals(activity.getString(R.string.download_disabled), ShadowToast.getTextOfLatestToast());
        }
        assertFalse(asked.contains("/off"));
    }

    @Test
    public void panelDownloadsPausesResumesCancelsAndFails() throws Exception {
        MainActivity activity = Launch.start(null);
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        File saved = new File(dir, "saved.bin"), last = new File(dir, "last.bin");
        // Registers a content-disposition value for the URL, from which the file gets the name
        // saved.bin.
        AppHelper.putParam(url("/files/x"), "[attachment; filename=\"saved.bin\"]");
        AppHelper.bindDownloadViews(activity, url("/files/x"));
        assertEquals(View.VISIBLE, activity.div_download.getVisibility());
        await(() -> saved.length() == HALF);
        activity.btn_downloadPause.performClick();
        // Releasing the gate after the pause lets the server send the rest, and the assert below
        // expects the saved part to end strictly between HALF and the full size.
        gate.release();
        await(() -> !ClickListener.running);
        long part = saved.length();
        assertTrue(part > HALF && part < data.length);
        assertEquals(activity.getString(R.string.download_progress, part, (long) data.length),
                activity.labelDownloadInfo.getText().toString());
        // Resuming continues the file until it equals data byte for byte, and the label switches
        // to the saved-to text.
        activity.btn_downloadAdd.performClick();
        await(() -> !ClickListener.running);
        assertArrayEquals(data, Files.readAllBytes(saved.toPath()));
        assertEquals(String.format(activity.getString(R.string.download_saved_to), saved.getPath()),
                activity.labelDownloadInfo.getText().toString());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved.getPath()));
        activity.btn_downloadCancel.performClick();
        assertEquals(View.GONE, activity.div_download.getVisibility());
        assertTrue(saved.exists());
        // an older file of that name is replaced, not resumed
        Files.write(saved.toPath(), new byte[]{'o', 'l', 'd'});
        // The permit lets a plain request pass the server's HALF stall at once; the three old
        // bytes must end up overwritten, not extended.
        gate.release();
        AppHelper.bindDownloadViews(activity, url("/files/x"));
        await(() -> !ClickListener.running);
        assertArrayEquals(data, Files.readAllBytes(saved.toPath()));

        AppHelper.bindDownloadViews(activity, url("/files/last.bin"));
        await(() -> last.length() == HALF);
        activity.btn_downloadCancel.performClick();
        gate.release();
        await(() -> !ClickListener.running);
        assertFalse(last.exists());
        assertEquals(View.GONE, activity.div_download.getVisibility());

        // A 500 answer shows the failure text and leaves no file named after the path.
        AppHelper.bindDownloadViews(activity, url("/bad"));
        await(() -> !ClickListener.running);
        assertEquals(activity.getString(R.string.download_failed), activity.labelDownloadInfo.getText().toString());
        assertFalse(new File(dir, "bad").exists());
    }

    private static void storageAccess(MainActivity activity, int mode) {
        // Sets this app's all-files-access app-op to the given mode.
        shadowOf(activity.getApplication().getSystemService(AppOpsManager.class)).setMode(
                AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, activity.getApplicationInfo().uid, activity.getPackageName(), mode);
    }

    @Test
    public void bridgeSavesDataUrlsOnceStorageAccessIsGiven() throws Exception {
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 1, 2};
        String dataUrl = "data:image/png;base64," + Base64.encodeToString(png, Base64.NO_WRAP);
        // This decoded string serves both as the bridge's JavaScript interface name and as the
        // prefix of the saved files' paths.
        String hidden = StringDecoder.decode("");
        File saved = new File(hidden + "pic.png");
        ShadowEnvironment.addExternalDir("sdcard");
        try {
            AppConfig.useX5 = true;
            MainActivity activity = Launch.start(null);
            // With all-files access refused, the X5 bridge asks first: its dialog's positive
            // button opens the system settings page for this package, and nothing is written.
            storageAccess(activity, AppOpsManager.MODE_ERRORED);
            JsBridge2 x5Bridge = (JsBridge2) shadowOf(engineView(activity)).getJavascriptInterface(hidden);
            x5Bridge.down(dataUrl, "pic.png");
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(activity.getString(R.string.storage_permission_message), shadowOf(dialog).getMessage().toString());
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            Launch.idle(0);
            Intent settings = shadowOf(activity).getNextStartedActivity();
            assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, settings.getAction());
            assertEquals("package:app.browser", settings.getDataString());
            assertFalse(saved.exists());

            storageAccess(activity, AppOpsManager.MODE_ALLOWED);
            AppConfig.useX5 = false;
            activity = Launch.start(null);
            JsBridge bridge = (JsBridge) shadowOf(engineView(activity)).getJavascriptInterface(hidden);
            bridge.down(dataUrl, "noext");
            assertEquals(hidden, ShadowToast.getTextOfLatestToast());
            assertFalse(new File(hidden + "noext").exists());
            // With access granted, the system engine's bridge writes the decoded bytes, shows in a
            // toast where they went and passes the file to the media scanner; the name without an
            // extension just before this was refused and wrote no file.
            bridge.down(dataUrl, "pic.png");
            assertArrayEquals(png, Files.readAllBytes(saved.toPath()));
            assertEquals(String.format(activity.getString(R.string.download_saved_to), saved.getPath()),
                    ShadowToast.getTextOfLatestToast());
            assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved.getPath()));
        } finally {
            saved.delete();
            new File(hidden).delete();
        }
    }

    // stops System.exit, which would end the test JVM
    static final class NoExit extends SecurityManager {
        volatile int exits;

        @Override
        public void checkExit(int status) {
            exits++;
            throw new SecurityException("exit");
        }

        @Override
        public void checkPermission(Permission permission) {
        }
    }

    // starts the app, whose update check reads this file; waits for the check's end or its dialog
    private AlertDialog check(String versionCode, String mustUpdate) throws Exception {
        // A value starting with < is served as the whole body; any other value goes into an update
        // document with the given must-update flag, a memo and an /apk link.
        updateFile = versionCode.startsWith("<") ? versionCode : "<Update><VersionCode>" + versionCode
                + "</VersionCode><MustUpdate>" + mustUpdate + "</MustUpdate><VersionMemo>Fixes video</VersionMemo>"
                + "<DownloadUrl>" + url("/apk") + "</DownloadUrl></Update>";
        AlertDialog before = (AlertDialog) ShadowDialog.getLatestDialog();
        Set<Thread> threads = Thread.getAllStackTraces().keySet();
        // Empties the gate so /update stays blocked until the activity has started, then lets it
        // through.
        gate.drainPermits();
        activity = Launch.start(null);
        gate.release();
        // When no dialog is expected, joins each thread started during the launch that has a
        // default Thread-N name, so the check has ended before the caller looks at the results.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (mustUpdate == null && !threads.contains(thread) && thread.getName().matches("Thread-\\d+")) {
                thread.join(10000);
            }
        }
        // When a dialog is expected, waits until a different one is showing; the assert then
        // checks that a new dialog appeared exactly when mustUpdate is not null.
        await(() -> mustUpdate == null || ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(mustUpdate == null, dialog == before);
        return dialog;
    }

    // a tap on the dialog's own thread, where the checker shows it
    private void tap(AlertDialog dialog, int which) {
        // The dialog's handler is bound to the looper of the thread that created it, so the click
        // is posted there and the listener runs on that thread.
        Handler handler = ReflectionHelpers.getField(dialog, "mHandler");
        loopers.add(handler.getLooper());
        handler.post(dialog.getButton(which)::performClick);
    }

    @Test
    public void updateCheckOffersANewVersionOnceADay() throws Exception {
        AppConfig.updateCheckEnabled = true;
        AppConfig.updateUrl = url("/bad");
        check("1", null);
        AppConfig.updateUrl = url("/update");
        // Version 1 offers nothing; version 2 straight afterwards is not fetched at all, as the
        // single /update request counted below shows.
        check("1", null);
        check("2", null);
        assertEquals(1, Collections.frequency(asked, "/update"));
        // With forceUpdate on, every launch fetches again: neither an HTML page nor an update
        // lacking MustUpdate brings up a dialog, and the count reaches 3.
        AppConfig.forceUpdate = true;
        check("<html><body>Not Found</body></html>", null);
        check("<Update><VersionCode>2</VersionCode></Update>", null);
        assertEquals(3, Collections.frequency(asked, "/update"));

        AlertDialog dialog = check("2", "TRUE");
        assertTrue(shadowOf(dialog).getMessage().toString().endsWith("Fixes video"));
        assertTrue(dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        assertTrue(dialog.isShowing());
        NoExit noExit = new NoExit();
        System.setSecurityManager(noExit);
        try {
            // The must-update dialog's negative button calls exit once; with a must-update of
            // false, the negative button only closes the dialog and no second exit follows.
            tap(dialog, AlertDialog.BUTTON_NEGATIVE);
            await(() -> noExit.exits == 1);
            AlertDialog kept = check("2", "false");
            tap(kept, AlertDialog.BUTTON_NEGATIVE);
            await(() -> !kept.isShowing());
            assertEquals(1, noExit.exits);
            assertFalse(activity.isFinishing());
        } finally {
            System.setSecurityManager(null);
        }
        AlertDialog now = check("2", "false");
        // The positive button on an optional update requests the /apk link and closes the dialog.
        tap(now, AlertDialog.BUTTON_POSITIVE);
        await(() -> asked.contains("/apk") && !now.isShowing());
    }
}
