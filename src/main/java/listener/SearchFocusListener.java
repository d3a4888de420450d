package listener;

import app.browser.main.MainActivity;

import android.view.View;

public final class SearchFocusListener implements View.OnFocusChangeListener {
    public final MainActivity activity;
    public final int mode;

    public SearchFocusListener(MainActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            this.activity.addressBar.selectAll();
        }
    }
}
