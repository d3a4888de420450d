package app.browser.main;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Statics are filled in onCreate. Code that runs before the application is created sees appContext
 * as null and mainThreadId as 0.
 */
public class GlobalState extends Application {
    public static Context appContext;
    public static int mainThreadId;
    /**
     * Built on the main looper when the class loads, so anything posted here runs on the UI
     * thread, whichever thread posts it.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    // true when the playing video is portrait (set by the page bridge's getSource)
    public static boolean patchEnabled = false;
    // true while a video is shown full screen
    public static boolean patched = false;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        mainThreadId = android.os.Process.myTid();
    }
}
