/*
 * Holds the app's settings as mutable static fields that the activity and the listeners read. It
 * also has helpers used around them: writing a Base64 payload to a file, inserting a MediaStore
 * entry for a camera shot, deriving a short device code, and checking the licence with an HTTP
 * server. The licence check runs on a thread of its own and reports a refusal on the UI thread by
 * closing the activity.
 */
package config;

import app.browser.R;
import app.browser.main.MainActivity;
import app.browser.main.StringDecoder;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;

public final class AppConfig {
    // start page; several pages separated by "," are picked at random
    public static String homeUrl = "https://www.example.com";
    // which engine the start creates: X5 when true, android.webkit otherwise
    public static boolean useX5 = true;
    public static String lawUrl = "file:///android_asset/law.html";
    public static String privacyUrl = "file:///android_asset/privacy.html";

    /**
     * With welcomeEnabled false, MessageHandlerHolder loads the home page as soon as the web view
     * exists. countdownVisible shows or hides the seconds label of the 3 s welcome countdown.
     */
    public static boolean welcomeEnabled = true;
    public static boolean welcomeRequired = true;
    public static boolean countdownVisible = true;
    public static boolean runtimePermission = true;
    // storage,camera,record,location
    public static String permissionFlags = "true,true,true,true";

    public static boolean fullScreen = false;
    public static String statusBarColor = "";
    // "" keeps the sensor, "true" portrait, "false" landscape
    public static String orientation = "";
    public static String orientationLock = "true";
    public static boolean fullScreenOnHide = false;
    public static boolean allowScreenshot = true;
    public static boolean searchBarVisible = true;
    public static boolean bottomBarVisible = true;
    public static boolean exitDialog = false;
    public static boolean webBackEnabled = true;

    public static String userAgent = "";
    public static String pageScript = "";
    public static boolean skipExtraScript = false;
    public static boolean appendScriptPart = false;
    public static String inAppUrlKeywords = "";
    public static boolean videoDisabled = false;
    public static boolean showPopup = false;
    public static boolean downloadEnabled = true;

    public static boolean noticeEnabled = false;
    public static String noticeMessage = "";
    public static String noticeUrl = "";
    public static boolean noticeCancelable = true;

    public static boolean updateCheckEnabled = false;
    public static String updateUrl = "";
    public static boolean forceUpdate = false;

    public static boolean expiryCheck = false;
    public static String accountName = "";
    public static String accountKey = "";
    // the licence server; the stand-in in stubs/ listens on this machine
    public static String licenceUrl = "http://localhost:8088/licence";

    public static String umengKey = "";

    public static SharedPreferences prefs;

    /**
     * Decodes with Base64.DEFAULT and holds the whole payload in memory, overwriting any file
     * already at path. The finally closes the stream even when write fails, and the exception
     * still reaches the caller.
     */
    public static void writeDataUrl(String base64, String path) throws Exception {
        byte[] data = Base64.decode(base64, Base64.DEFAULT);
        FileOutputStream out = new FileOutputStream(path);
        try {
            out.write(data);
        } finally {
            out.close();
        }
    }

    /**
     * Inserts a JPEG entry into external images, named from the current millisecond clock, and
     * keeps its Uri on the activity as the camera's output target.
     */
    public static void prepareShareMenu(MainActivity activity) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        activity.cameraImageUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    // machine code: first 10 hex digits of the MD5 of the device id, package name and serial
    public static String getDeviceId(Context context) {
        // The settings key comes through the string decoder. The id, the package name and the
        // serial are joined with no separator before hashing.
        String deviceId = Settings.Secure.getString(context.getContentResolver(),
                StringDecoder.decode("x5bHlsSNw7phxINhbmRyb2lkX2lkw7phxIPHlGXEjQ==")) + context.getPackageName() + Build.SERIAL;
        try {
            // MD5 gives 16 bytes, that is 32 hex digits. Masking with 0xff stops negative bytes
            // from being sign-extended, and %02x keeps leading zeros, so the bytes 0x0a and 0xff
            // give "0aff". Only the first 10 digits are returned.
            byte[] digest = MessageDigest.getInstance("MD5").digest(deviceId.getBytes());
            StringBuilder hex = new StringBuilder();
            for (int i = 0; i < digest.length; i++) {
                hex.append(String.format("%02x", digest[i] & 0xff));
            }
            return hex.substring(0, 10);
        } catch (Exception e) {
            // If hashing throws, the raw joined string is returned instead, so the code is then
            // longer than 10 characters.
            return deviceId;
        }
    }

    // asks the licence server on a background thread; anything but an acceptance closes the activity
    public static void checkAccount(final Activity activity, final String name, final String key) {
        new Thread() {
            @Override
            public void run() {
                String answer = "";
                try {
                    // Each value is URL-encoded so that characters such as & or spaces cannot
                    // break the query. A null name or key throws in encode, and the catch treats
                    // that as a refusal.
                    String query = "?name=" + URLEncoder.encode(name, "UTF-8") + "&key=" + URLEncoder.encode(key, "UTF-8")
                            + "&code=" + URLEncoder.encode(getDeviceId(activity), "UTF-8");
                    HttpURLConnection connection = (HttpURLConnection) new URL(licenceUrl + query).openConnection();
                    // Allows 5 s to connect and 5 s for each read, so an unreachable server leads
                    // to a refusal within seconds instead of hanging.
                    connection.setConnectTimeout(5000);
                    connection.setReadTimeout(5000);
                    // Any status other than 200 leaves answer empty, which counts as a refusal.
                    if (connection.getResponseCode() == 200) {
                        InputStream in = connection.getInputStream();
                        ByteArrayOutputStream body = new ByteArrayOutputStream();
                        byte[] buffer = new byte[1024];
                        for (int read; (read = in.read(buffer)) != -1; ) {
                            body.write(buffer, 0, read);
                        }
                        in.close();
                        // The whole body is compared after trim, so "accepted\n" passes, but
                        // "Accepted" or "accepted: yes" does not.
                        answer = body.toString("UTF-8").trim();
                    }
                    connection.disconnect();
                } catch (Exception e) {
                    answer = "";
                }
                if (!"accepted".equals(answer)) {
                    // The dialog and finish must run on the UI thread, while this code is on the
                    // worker thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AlertDialog dialog = new AlertDialog.Builder(activity)
                                    .setTitle(R.string.dialog_title)
                                    .setMessage(R.string.licence_refused)
                                    .setCancelable(false)
                                    .create();
                            dialog.show();
                            activity.finish();
                        }
                    });
                }
            }
        }.start();
    }
}
