package app.webview;

import app.browser.main.MainActivity;

import android.webkit.DownloadListener;

import app.update.TaskDispatcher;
import tasks.DownloadEvent;

public final class DownloadStartListener implements DownloadListener, com.tencent.smtt.sdk.DownloadListener {
    public final MainActivity owner;
    public DownloadStartListener(MainActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onDownloadStart(String url, String UA, String contentDisposition, String mimeType, long contentLength) {
        TaskDispatcher.getInstance().post(new DownloadEvent(this, 9, url));
    }
}
