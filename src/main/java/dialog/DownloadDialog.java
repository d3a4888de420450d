/*
 * A thin wrapper that exposes show and dismiss for the AlertDialog that DialogBuilder created.
 */
package dialog;

import android.app.AlertDialog;

public final class DownloadDialog {
    public final AlertDialog dialog;

    public DownloadDialog(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public final void show() {
        this.dialog.show();
    }

    public final void dismissDialog() {
        this.dialog.dismiss();
    }
}
