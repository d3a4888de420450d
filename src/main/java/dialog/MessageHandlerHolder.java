/*
 * A main-thread Handler through which the activity defers work. Message 0 configures X5 video
 * playback. Message 1 builds the page view for the engine that AppConfig.useX5 selects, wires its
 * page client and download listener, and inserts it into the layout. Because the handler is bound
 * to the main looper, handleMessage runs on the UI thread whichever thread sent the message.
 */
package dialog;

import app.browser.main.MainActivity;
import app.browser.main.webview.BrowserWebView;
import app.browser.main.webview.BrowserWebView2;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.web.BrowserController;
import app.web.WebPage;
import app.webview.DownloadStartListener;
import app.webview.SystemPageClient;
import app.webview.X5PageClient;

import config.AppConfig;

public final class MessageHandlerHolder extends Handler {
    public final MainActivity activity;

    public MessageHandlerHolder(MainActivity activity) {
        // Binding to the main looper instead of the caller's lets any thread send messages whose
        // handling touches views.
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        MainActivity activity = this.activity;
        switch (msg.what) {
            case 0:
                // 5 s after a page finished
                activity.configureX5Video();
                break;
            case 1:
                // sent by onCreate: create the web view of the chosen engine
                activity.setupProgressBar();
                ViewGroup webView;
                if (AppConfig.useX5) {
                    BrowserWebView2 x5WebView = new BrowserWebView2(activity);
                    // The controller is built for its effect on the view and the bar; no reference
                    // to it is kept here.
                    new BrowserController(activity, x5WebView, activity.progressBar, activity);
                    x5WebView.setWebViewClient(new X5PageClient(0, activity));
                    x5WebView.setDownloadListener(new DownloadStartListener(activity));
                    activity.x5WebView = x5WebView;
                    webView = x5WebView;
                } else {
                    BrowserWebView systemWebView = new BrowserWebView(activity);
                    new WebPage(activity, systemWebView, activity.progressBar, activity);
                    systemWebView.setWebViewClient(new SystemPageClient(0, activity));
                    systemWebView.setDownloadListener(new DownloadStartListener(activity));
                    activity.systemWebView = systemWebView;
                    webView = systemWebView;
                }
                // above the bottom bar
                activity.websiteView.addView(webView, activity.websiteView.getChildCount() - 1,
                        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
                // Stored so that clicks can test its type to pick the engine.
                activity.webViewContainer = webView;
                // With the welcome screen on, the home page is loaded instead when the welcome
                // countdown ends.
                if (!AppConfig.welcomeEnabled) {
                    activity.loadHomePage();
                }
                break;
            default:
                // Unknown codes go to the default Handler implementation.
                super.handleMessage(msg);
        }
    }
}
