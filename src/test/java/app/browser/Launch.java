/*
 * Resets the program's shared global settings between tests and starts MainActivity under
 * Robolectric the way a launcher tap would. reset takes a snapshot of AppConfig's public static
 * non-final fields the first time it runs, then writes those values back on every call and clears
 * other static state that the activity and update code keep. start builds the launcher intent,
 * drives the activity through its lifecycle and lets delayed work run. Tests call reset before
 * they change any AppConfig setting.
 */
package app.browser;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import app.browser.main.GlobalState;
import app.browser.main.MainActivity;
import app.update.SettingsStore;
import config.AppConfig;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/** Test helper: the program's settings back at their defaults, and the launcher's start. */
public final class Launch {
    /**
     * Maps each settable AppConfig field to the value it had when the first reset ran; null until
     * then.
     */
    private static Map<Field, Object> defaults;

    public static void reset() throws Exception {
        // The snapshot is taken only once, so a test that writes AppConfig before its first reset
        // would turn that written value into the default.
        if (defaults == null) {
            defaults = new HashMap<>();
            for (Field field : AppConfig.class.getFields()) {
                // getFields lists only public fields, inherited ones included; static non-final
                // fields are the only ones that can be set without an instance and can change.
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                    defaults.put(field, field.get(null));
                }
            }
        }
        for (Map.Entry<Field, Object> entry : defaults.entrySet()) {
            entry.getKey().set(null, entry.getValue());
        }
        // This state is outside the AppConfig snapshot, so it is cleared by hand.
        SettingsStore.values.clear();
        GlobalState.patchEnabled = false;
        GlobalState.patched = false;
        MainActivity.launchTime = 0;
    }

    /** Starts MainActivity as the launcher does; a non-null url becomes the intent's data. */
    public static MainActivity start(String url) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        if (url != null) {
            intent.setData(Uri.parse(url));
        }
        // setup takes the activity through create, start, postCreate, resume and becoming visible
        // before get returns it.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Lets work that the activity posted with up to 100 ms of delay run before the caller
        // inspects it.
        idle(100);
        return activity;
    }

    /**
     * Moves the paused main looper's clock forward and runs every task that falls due within that
     * span.
     */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The URL the active engine loaded last (for X5, its system fallback view). */
    public static String loadedUrl(MainActivity activity) {
        // The cast to the platform WebView holds here because tbssdk's fallback returns a system
        // view.
        android.webkit.WebView view = activity.x5WebView != null
                ? (android.webkit.WebView) activity.x5WebView.getView() : activity.systemWebView;
        return shadowOf(view).getLastLoadedUrl();
    }
}
