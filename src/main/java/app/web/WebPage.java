package app.web;

import app.browser.main.MainActivity;
import app.browser.main.GlobalState;
import app.browser.main.StringDecoder;
import app.browser.main.webview.BrowserWebView;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.widget.ProgressBar;

import app.webview.SystemPageClient;

import media.AppFlags;

import java.util.ArrayList;

import util.StatusBarUtil;

import config.AppConfig;

public final class WebPage {
    public ValueAnimator progressAnimator;
    public int progress = 0;
    public final MainActivity activity;
    public View customView;
    public WebChromeClient.CustomViewCallback customViewCallback;
    public final Context context;
    public View loadingView;
    public final ProgressBar progressBar;
    public WebSettings settings;

    public final BrowserWebView webView;

    public WebPage(MainActivity activity, BrowserWebView webView, ProgressBar progressBar, MainActivity context) {
        new ArrayList<>();
        SystemPageClient pageClient = new SystemPageClient(1, this);
        ChromeClient chromeClient = new ChromeClient(this);
        this.activity = activity;
        this.webView = webView;
        this.progressBar = progressBar;
        this.context = context;
        this.settings = webView.getSettings();
        webView.addJavascriptInterface(new JsBridge(this), StringDecoder.decode("x5xmxIvDumHEg2phdmFfb2Jqw7phxIPHlseWxIs="));
        int flags = AppFlags.flags;
        this.settings.setBlockNetworkImage(false);
        // load the saved text zoom; values below 50 are reset to 100 and stored
        Context appContext = GlobalState.appContext;
        if (appContext == null) {
            throw new IllegalStateException();
        }
        int defaultZoom = StatusBarUtil.textZoom;
        if (AppConfig.prefs == null) {
            AppConfig.prefs = appContext.getSharedPreferences("spn", 4);
        }
        if ((StatusBarUtil.textZoom = AppConfig.prefs.getInt("ts", defaultZoom)) < 50) {
            StatusBarUtil.textZoom = 100;
            Context appContext2 = GlobalState.appContext;
            if (appContext2 == null) {
                throw new IllegalStateException();
            }
            int resetZoom = StatusBarUtil.textZoom;
            if (AppConfig.prefs == null) {
                AppConfig.prefs = appContext2.getSharedPreferences("spn", 4);
            }
            AppConfig.prefs.edit().putInt("ts", resetZoom).commit();
        }
        this.settings.setTextZoom(StatusBarUtil.textZoom);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        settings.setUseWideViewPort(true);
        settings.setSupportMultipleWindows(false);
        settings.setLoadWithOverviewMode(true);
        if (!"".equals(AppConfig.userAgent)) {
            settings.setUserAgentString(AppConfig.userAgent);
        }
        webView.getContext();
        settings.setCacheMode(-1);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        webView.getContext().getApplicationContext().getDir(StringDecoder.decode("ZmPEjcO6YcSDY2FjaGXDumHEg8eUw7zEjQ=="), 4).getPath();
        settings.setDatabasePath(webView.getContext().getDir(StringDecoder.decode("Y8eWxI/DumHEg2RhdGFiYXNlw7phxIPHlseWxI8="), 4).getPath());
        settings.setMixedContentMode(0);
        settings.setLoadsImagesAutomatically(true);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.setEnabled(true);
        webView.requestFocus();
        webView.requestFocus(View.FOCUS_DOWN);
        webView.requestFocusFromTouch();
        progressBar.setProgress(0);
        progressBar.setMax(100);
        progressBar.setBackgroundColor(Color.rgb(86, 146, 165));
        progressBar.setPadding(-5, 0, -5, 0);
        progressBar.setSecondaryProgress(0);
        webView.setWebViewClient(pageClient);
        webView.setWebChromeClient(chromeClient);
    }

    public final void animateProgress(int from, int to, int duration) {
        ValueAnimator valueAnimator = this.progressAnimator;
        if (valueAnimator != null && valueAnimator.isRunning()) {
            this.progressAnimator.removeAllUpdateListeners();
            this.progressAnimator.cancel();
        }
        this.progressAnimator = ValueAnimator.ofInt(from, to);
        this.progressAnimator.addUpdateListener(new ProgressUpdateListener(0, this));
        this.progressAnimator.addListener(new ProgressEndListener(0, this));
        this.progressAnimator.setDuration(duration);
        this.progressAnimator.setInterpolator(new DecelerateInterpolator());
        this.progressAnimator.start();
    }
}
