/*
 * Collects dialog parts in AlertParams and turns them into a platform AlertDialog wrapped in
 * DownloadDialog. Only the negative button has a setter here; callers set the other parts on
 * params directly before calling create.
 */
package dialog;

import app.browser.R;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public final class DialogBuilder {
    public final AlertParams params;

    public DialogBuilder(Context context) {
        this.params = new AlertParams(context);
    }

    public final DialogBuilder setNegativeButton(DialogInterface.OnClickListener listener) {
        // The text comes from the cancel_button resource, so callers supply only the listener. The
        // method returns this so calls can be chained.
        this.params.negativeButtonText = this.params.context.getText(R.string.cancel_button);
        this.params.negativeButtonListener = listener;
        return this;
    }

    public final DownloadDialog create() {
        AlertParams params = this.params;
        AlertDialog.Builder builder = new AlertDialog.Builder(params.context);
        if (params.title != null) {
            builder.setTitle(params.title);
        }
        if (params.message != null) {
            builder.setMessage(params.message);
        }
        if (params.positiveButtonText != null) {
            builder.setPositiveButton(params.positiveButtonText, params.positiveButtonListener);
        }
        if (params.negativeButtonText != null) {
            builder.setNegativeButton(params.negativeButtonText, params.negativeButtonListener);
        }
        if (params.items != null) {
            builder.setItems(params.items, params.itemsListener);
        }
        // Each create call builds a new dialog from the current params, so changing params
        // afterwards does not affect a dialog already made.
        AlertDialog dialog = builder.create();
        // The dismiss listener is attached to the built dialog rather than to the builder; a null
        // listener attaches none.
        dialog.setOnDismissListener(params.onDismissListener);
        return new DownloadDialog(dialog);
    }
}
