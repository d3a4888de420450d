/*
 * Selects all of the address bar's text each time the bar gains focus, so the next typed text
 * replaces it. The selection is posted to the bar's queue rather than made inside the focus
 * callback.
 */
package listener;

import app.browser.main.MainActivity;

import android.view.View;

public final class SearchFocusListener implements View.OnFocusChangeListener, Runnable {
    public final MainActivity activity;
    public final int mode;

    public SearchFocusListener(MainActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            // after the tap that gave the focus has placed the cursor
            this.activity.addressBar.post(this);
        }
    }

    @Override
    public final void run() {
        this.activity.addressBar.selectAll();
    }
}
