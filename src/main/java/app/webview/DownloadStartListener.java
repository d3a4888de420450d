package app.webview;

import app.browser.main.MainScreen;

import android.webkit.DownloadListener;

import app.update.TaskDispatcher;
import task.DownloadEvent;

public final class DownloadStartListener implements DownloadListener {
    public final MainScreen owner;
    public DownloadStartListener(MainScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void onDownloadStart(String url, String UA, String contentDisposition, String mimeType, long contentLength) {
        TaskDispatcher.getInstance().post(new DownloadEvent(this, 9, url));
    }
}
