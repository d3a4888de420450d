/*
 * A dialog button listener that settles a platform WebView JsResult. The mode given at
 * construction, not the button that was pressed, decides between confirm and cancel.
 */
package app.web;

import android.content.DialogInterface;
import android.webkit.JsResult;

// system page dialogs: modes 0 and 2 confirm, 1 and 3 cancel
public final class ChoiceListener implements DialogInterface.OnClickListener {
    public final JsResult result;
    public final int mode;

    public ChoiceListener(JsResult result, int mode) {
        this.result = result;
        this.mode = mode;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Any mode other than 0 or 2, including values outside 0 to 3, falls to default and
        // cancels; for example, mode 5 cancels.
        switch (this.mode) {
            case 0:
            case 2:
                this.result.confirm();
                break;
            default:
                this.result.cancel();
        }
    }
}
