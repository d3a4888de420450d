/*
 * Mirrors a SharedPreferences file into an in-memory string table when the class loads, and writes
 * the whole table back on save. Callers edit values directly, then call save.
 */
package app.update;

import app.browser.main.GlobalState;

import android.content.SharedPreferences;

import java.util.Hashtable;
import java.util.Map;

// the user's stored settings, kept in the app's SharedPreferences
public final class SettingsStore {
    /**
     * Filled when the class first initialises, which reads GlobalState.appContext, so the class
     * must not be touched before the Application's onCreate has run.
     */
    public static final Hashtable<String, String> values = load();

    private static Hashtable<String, String> load() {
        Hashtable<String, String> loaded = new Hashtable<>();
        for (Map.Entry<String, ?> entry : preferences().getAll().entrySet()) {
            // Every stored type becomes its text form through String.valueOf, so a saved boolean
            // comes back as "true". save in turn writes everything back as strings.
            loaded.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return loaded;
    }

    public static void save() {
        // clear() first drops any key that was removed from the table, so the file then matches
        // the table exactly. commit writes synchronously.
        SharedPreferences.Editor editor = preferences().edit().clear();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        editor.commit();
    }

    private static SharedPreferences preferences() {
        return GlobalState.appContext.getSharedPreferences("settings", 0);
    }
}
