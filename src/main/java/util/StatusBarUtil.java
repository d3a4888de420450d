package util;

import android.app.Activity;

public final class StatusBarUtil {
    // the web views' text zoom in percent
    public static int textZoom = 100;

    /**
     * Window.setStatusBarColor exists only from API 21.
     */
    public static void setColor(Activity activity, int color) {
        activity.getWindow().setStatusBarColor(color);
    }
}
