/*
 * Touch listener that never consumes an event: onTouch returns false, so the view still handles
 * each touch itself.
 */
package listener;

import app.browser.main.MainActivity;

import android.view.MotionEvent;
import android.view.View;

public final class TouchListener implements View.OnTouchListener {
    public final int mode;
    public final MainActivity activity;

    public TouchListener(int mode, MainActivity activity) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        return false;
    }
}
