/*
 * Checks MainActivity's licence check at start. The app sends the account name, key and device id
 * to the licence URL, and it closes after showing the refused message when the server answers with
 * a refusal or can't be reached. Other tests cover the expiry dialog, which asks the server again,
 * and show that analytics start only when a key is set. Each server runs locally on a free port.
 * awaitRefusal polls in real time because the HTTP exchange does not follow the looper's simulated
 * clock.
 */
package app.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import app.browser.main.MainActivity;
import app.browser.main.StringDecoder;
import config.AppConfig;
import licence.LicenceServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LicenceTest {
    @Before
    public void setUp() throws Exception {
        // The welcome screen is off, so the launch goes straight on, and the fixed account values
        // are what the query assertion below expects.
        Launch.reset();
        AppConfig.welcomeEnabled = false;
        AppConfig.expiryCheck = true;
        AppConfig.accountName = "user";
        AppConfig.accountKey = "some-key";
    }

    /** Runs the main looper until the licence check closed the activity. */
    private static void awaitRefusal(MainActivity activity) throws InterruptedException {
        // Waits up to 10 s of wall time and idles the looper every 20 ms so results posted back to
        // the main thread get handled. If the activity never finishes, the assert fails instead of
        // hanging.
        long deadline = System.currentTimeMillis() + 10000;
        while (!activity.isFinishing() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(activity.isFinishing());
        // getLatestAlertDialog is null when no dialog was shown, and this line would then throw.
        String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        assertEquals(activity.getString(R.string.licence_refused), message);
    }

    @Test
    public void refusedAndUnreachableServersCloseTheApp() throws Exception {
        // Port 0 lets the system choose a free port, and port() reads back the one it chose.
        LicenceServer server = new LicenceServer(0);
        List<String> queries = new ArrayList<>();
        // HttpServer picks the context with the longest matching path, so "/licence" wins over the
        // server's own "/" context. The wrapper records the query and then answers with the same
        // 403 refusal.
        server.server.createContext("/licence", exchange -> {
            queries.add(exchange.getRequestURI().getQuery());
            server.handle(exchange);
        });
        try {
            AppConfig.licenceUrl = "http://localhost:" + server.port() + "/licence";
            MainActivity activity = Launch.start(null);
            awaitRefusal(activity);
            // Exactly one request reaches the server, with its parameters in the order name, key,
            // code.
            assertEquals(1, queries.size());
            assertEquals("name=user&key=some-key&code=" + AppConfig.getDeviceId(activity), queries.get(0));
        } finally {
            server.stop();
        }

        // The port is bound and then released when the try block ends, so a connection to it is
        // expected to fail. That unreachable server must be handled the same way as a refusal.
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        AppConfig.licenceUrl = "http://localhost:" + closedPort + "/licence";
        awaitRefusal(Launch.start(null));
    }

    @Test
    public void expiredDialogChecksAgainAndIsRefused() throws Exception {
        // A date string is stored under the activity's preferences key, so the launch finds the
        // licence expired and shows the expiry dialog.
        RuntimeEnvironment.getApplication().getSharedPreferences("main.MainActivity", 0).edit()
                .putString(StringDecoder.decode("Y2HEkcO6YcSDZmluYWxfZGF0ZcO6YcSDw7ljxJE="), "Jan 1, 2020").commit();
        LicenceServer server = new LicenceServer(0);
        try {
            AppConfig.licenceUrl = "http://localhost:" + server.port() + "/licence";
            MainActivity activity = Launch.start(null);
            // The expiry dialog is showing and the app is still open at this point.
            AlertDialog expired = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(expired.isShowing());
            assertFalse(activity.isFinishing());
            // Pressing the negative button leads to a new request, which the server refuses, so
            // the activity then closes with the refused message.
            expired.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            awaitRefusal(activity);
        } finally {
            server.stop();
        }
    }

    @Test
    public void analyticsStartOnlyWithAKey() throws Exception {
        // With the expiry check off, no licence request closes the app. ShadowLog keeps the logs
        // of both starts, so a count of 1 shows that only the start with a key called init.
        AppConfig.expiryCheck = false;
        Launch.start(null);
        assertTrue(ShadowLog.getLogsForTag("UMConfigure").isEmpty());
        AppConfig.umengKey = "key";
        Launch.start(null);
        assertEquals(1, ShadowLog.getLogsForTag("UMConfigure").size());
    }
}
