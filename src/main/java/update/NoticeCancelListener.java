/*
 * Negative-button handler for the notice dialog: it dismisses the dialog, or, when cancelling is
 * not allowed, first ends the process with status 0.
 */
package update;

import android.content.DialogInterface;

public final class NoticeCancelListener implements DialogInterface.OnClickListener {
    public final boolean canCancel;

    public NoticeCancelListener(boolean canCancel) {
        this.canCancel = canCancel;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (!this.canCancel) {
            System.exit(0);
        }
        dialog.dismiss();
    }
}
