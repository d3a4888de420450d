/*
 * Keeps two address bar buttons in step with its text after every edit, whether typed or set from
 * code: an empty bar shows only the QR icon, and any text shows only the go button.
 */
package listener;

import app.browser.main.MainActivity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

// the QR icon while the address bar is empty, the go button while it holds text
public final class SearchTextWatcher implements TextWatcher {
    public final MainActivity activity;
    public final int mode;

    public SearchTextWatcher(MainActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Only the final length matters, so the position and size of the change are never read.
        boolean empty = s.length() == 0;
        this.activity.iv_QR_code.setVisibility(empty ? View.VISIBLE : View.GONE);
        this.activity.searchBtn.setVisibility(empty ? View.GONE : View.VISIBLE);
    }
}
