/*
 * A Runnable whose run passes only its activity and url on to AppHelper.bindDownloadViews.
 */
package download;

import app.browser.main.MainActivity;

import android.app.Activity;

import app.update.AppHelper;

public final class DownloadTask implements Runnable {
    public final MainActivity owner;
    public final Activity activity;
    public final String url;
    public final int mode;

    public DownloadTask(MainActivity owner, Activity activity, String url, int mode) {
        this.owner = owner;
        this.activity = activity;
        this.url = url;
        this.mode = mode;
    }

    @Override
    public final void run() {
        AppHelper.bindDownloadViews(this.activity, this.url);
    }
}
