/*
 * A fields-then-show helper for an alert. Callers set the public texts and listeners, then show
 * builds and displays a new AlertDialog on each call. The body is parsed as HTML, and a null body
 * is shown as empty text.
 */
package app.webview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;

public final class TipsDialog {
    public final Context context;
    public String tips;
    public String contentHtml;
    public String sureText;
    public DialogInterface.OnClickListener sureListener;
    public String cancelText;
    public DialogInterface.OnClickListener cancelListener;

    public TipsDialog(Context context) {
        this.context = context;
    }

    /**
     * setCancelable(false) means BACK and taps outside do nothing, so the dialog closes only
     * through its buttons.
     */
    public final void show() {
        new AlertDialog.Builder(this.context)
                .setTitle(this.tips)
                .setMessage(Html.fromHtml(this.contentHtml == null ? "" : this.contentHtml))
                .setPositiveButton(this.sureText, this.sureListener)
                .setNegativeButton(this.cancelText, this.cancelListener)
                .setCancelable(false)
                .show();
    }
}
