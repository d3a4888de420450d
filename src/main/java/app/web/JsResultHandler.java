/*
 * A dialog button listener that settles an X5 JsResult. As in ChoiceListener, only the mode
 * decides, but the mapping is the opposite, so the same mode number means different outcomes in
 * the two classes.
 */
package app.web;

import android.content.DialogInterface;

import com.tencent.smtt.export.external.interfaces.JsResult;

// X5 page dialogs: modes 1 and 3 confirm, 0 and 2 cancel
public final class JsResultHandler implements DialogInterface.OnClickListener {
    public final JsResult result;
    public final int mode;

    public JsResultHandler(JsResult result, int mode) {
        this.result = result;
        this.mode = mode;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Modes outside 1 and 3, for example 4 or -1, fall to default and cancel.
        switch (this.mode) {
            case 1:
            case 3:
                this.result.confirm();
                break;
            default:
                this.result.cancel();
        }
    }
}
