package app.web;

import app.browser.main.MainActivity;
import app.browser.main.GlobalState;

import android.content.Context;
import android.webkit.JavascriptInterface;

public final class JsBridge {

    public final WebPage host;

    public JsBridge(WebPage hostManager) {
        this.host = hostManager;
    }

    @JavascriptInterface
    public void down(String dataUrl, String fileName) {
        Context context = this.host.context;
        ((MainActivity) context).runOnUiThread(new DownloadTask(context, fileName, dataUrl, 0));
    }

    @JavascriptInterface
    public void getSource(String value) {
        if ("true".equals(value) || "false".equals(value)) {
            GlobalState.patchEnabled = "true".equals(value);
        }
    }

    @JavascriptInterface
    public void openImage(String imageUrl) {
    }
}
