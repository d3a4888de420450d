/*
 * Returns true only for the BACK key code, on both its down and up events, so the dialog's own
 * cancel handling never sees it; other keys return false and get default handling.
 */
package app.update;

import android.content.DialogInterface;
import android.view.KeyEvent;

// the update dialog swallows BACK
public final class BackKeyListener implements DialogInterface.OnKeyListener {
    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
