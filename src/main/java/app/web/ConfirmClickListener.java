/*
 * One dialog button listener for two unrelated prompts, and the constructor used decides which.
 * Mode 0 grants a page location access through the X5 geolocation callback. Mode 1 runs the
 * licence check again through AppConfig.checkAccount. The fields that the chosen mode does not use
 * are set to null, and onClick reads only the fields of its own mode.
 */
package app.web;

import app.browser.main.MainActivity;

import android.content.DialogInterface;

import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;

import config.AppConfig;

public final class ConfirmClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final BrowserChromeClient client;
    public final GeolocationPermissionsCallback callback;
    public final String origin;
    public final MainActivity activity;
    public final String name;
    public final String key;

    // the page's location prompt: allow
    public ConfirmClickListener(BrowserChromeClient client, GeolocationPermissionsCallback callback, String origin) {
        this.mode = 0;
        this.client = client;
        this.callback = callback;
        this.origin = origin;
        this.activity = null;
        this.name = null;
        this.key = null;
    }

    // the expired registration dialog: check the account again
    public ConfirmClickListener(MainActivity activity, String name, String key) {
        this.mode = 1;
        this.client = null;
        this.callback = null;
        this.origin = null;
        this.activity = activity;
        this.name = name;
        this.key = key;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.mode) {
            case 0:
                // The arguments are origin, allow and retain, so the grant is kept for later
                // requests from the same origin.
                this.callback.invoke(this.origin, true, true);
                break;
            default:
                // This is the mode 1 path. checkAccount sends its request on its own thread and
                // closes the activity unless the server answers accepted.
                AppConfig.checkAccount(this.activity, this.name, this.key);
        }
    }
}
