package webview;

import app.browser.main.MainActivity;

import android.content.DialogInterface;

// the file chooser menu closed with no choice: the page gets no file and can ask again
public final class ShareDismissListener implements DialogInterface.OnDismissListener {
    public final MainActivity activity;

    public ShareDismissListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // onDismiss fires however the dialog closes, back key and outside tap included.
        this.activity.cancelFileCallbacks();
    }
}
