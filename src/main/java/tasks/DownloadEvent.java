/*
 * Runs one deferred browser action chosen by mode, reading owner and value as the types that mode
 * expects. Mode 7 runs a script in the active engine, mode 9 hands a download URL to the activity,
 * modes 10 and 11 grant a page's permission request, and mode 13 shows a long toast. A mode
 * without a case does nothing, and an owner or value of the wrong type fails with a
 * ClassCastException when the action runs.
 */
package tasks;

import app.browser.main.MainActivity;
import app.browser.main.webview.BrowserWebView2;

import android.content.Context;
import android.webkit.PermissionRequest;
import android.widget.Toast;

import app.webview.DownloadStartListener;

public final class DownloadEvent implements Runnable {
    public final Object owner;
    public final int mode;
    public final Object value;

    public DownloadEvent(Object owner, int mode, Object value) {
        this.owner = owner;
        this.mode = mode;
        this.value = value;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 7: {
                // run the script in the active engine
                MainActivity activity = (MainActivity) this.owner;
                if (activity.webViewContainer instanceof BrowserWebView2) {
                    activity.x5WebView.evaluateJavascript((String) this.value, null);
                } else {
                    activity.systemWebView.evaluateJavascript((String) this.value, null);
                }
                break;
            }
            case 9: {
                // Here the owner is the download listener, and the listener's activity receives
                // the URL.
                MainActivity activity = ((DownloadStartListener) this.owner).owner;
                activity.handleDownloadUrl(activity, (String) this.value);
                break;
            }
            case 10: {
                PermissionRequest request = (PermissionRequest) this.value;
                // Grants every resource the page asked for; case 11 does the same for the X5
                // engine's request type.
                request.grant(request.getResources());
                break;
            }
            case 11: {
                com.tencent.smtt.export.external.interfaces.PermissionRequest request =
                        (com.tencent.smtt.export.external.interfaces.PermissionRequest) this.value;
                request.grant(request.getResources());
                break;
            }
            case 13:
                Toast.makeText((Context) this.owner, (String) this.value, Toast.LENGTH_LONG).show();
                break;
        }
    }
}
