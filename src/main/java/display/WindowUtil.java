package display;

import android.view.WindowManager;

public final class WindowUtil {
    // full screen pages reach into the display cutout
    public static void applyDisplayCutout(WindowManager.LayoutParams lp) {
        // The field exists only from API 28, so callers must run on that level or later.
        lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
    }
}
