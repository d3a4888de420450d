/*
 * A button listener whose click dismisses the dialog it belongs to, whichever button was pressed.
 */
package app.web;

import android.content.DialogInterface;

public final class PermissionCancelListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final BrowserChromeClient client;

    public PermissionCancelListener(int mode, BrowserChromeClient client) {
        this.mode = mode;
        this.client = client;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
