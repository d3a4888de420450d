package app.web;

import app.browser.main.StringDecoder;
import app.browser.main.GlobalState;
import app.browser.main.MainActivity;
import app.browser.main.webview.BrowserWebView2;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;

import app.webview.X5PageClient;

import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;

import java.util.ArrayList;

import util.StatusBarUtil;

import config.AppConfig;

import media.AppFlags;

public final class BrowserController {
   public final MainActivity activity;
   public final Context context;
   public View customView;
   public IX5WebChromeClient.CustomViewCallback customViewCallback;
   public final ProgressBar progressBar;
   public int progress = 0;
   public ValueAnimator progressAnimator;
   public View loadingView;
   public WebSettings settings;
   public final BrowserWebView2 webView;

   public BrowserController(MainActivity activity, BrowserWebView2 webView, ProgressBar progressBar, MainActivity context) {
      new ArrayList();
      X5PageClient webViewClient = new X5PageClient(1, this);
      BrowserChromeClient chromeClient = new BrowserChromeClient(this);
      this.activity = activity;
      this.webView = webView;
      this.progressBar = progressBar;
      this.context = context;
      this.settings = webView.getSettings();
      webView.addJavascriptInterface(new JsBridge2(this), StringDecoder.decode("ZceUxIXDumHEg2phdmFfb2Jqw7phxIPHnMeaxIU="));
      WebSettings currentSettings = this.settings;
      int defaultFlag = AppFlags.flags;
      currentSettings.setBlockNetworkImage(false);

      // Restore the saved text zoom; values below 50 are reset to 100 and saved.
      Context appContext = GlobalState.appContext;
      if (appContext == null) {
         throw new IllegalStateException();
      }

      int currentZoom = StatusBarUtil.textZoom;
      if (AppConfig.prefs == null) {
         AppConfig.prefs = appContext.getSharedPreferences("spn", 4);
      }

      if ((StatusBarUtil.textZoom = AppConfig.prefs.getInt("ts", currentZoom)) < 50) {
         StatusBarUtil.textZoom = 100;
         Context saveContext = GlobalState.appContext;
         if (saveContext == null) {
            throw new IllegalStateException();
         }

         int zoomToSave = StatusBarUtil.textZoom;
         if (AppConfig.prefs == null) {
            AppConfig.prefs = saveContext.getSharedPreferences("spn", 4);
         }

         AppConfig.prefs.edit().putInt("ts", zoomToSave).commit();
      }

      int textZoom = StatusBarUtil.textZoom;
      this.settings.setTextZoom(textZoom);
      WebSettings webSettings = webView.getSettings();
      webSettings.setJavaScriptEnabled(true);
      webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
      webSettings.setAllowFileAccess(true);
      webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
      webSettings.setSupportZoom(false);
      webSettings.setBuiltInZoomControls(false);
      webSettings.setDisplayZoomControls(false);
      webSettings.setUseWideViewPort(true);
      webSettings.setSupportMultipleWindows(false);
      webSettings.setLoadWithOverviewMode(true);
      if (!"".equals(AppConfig.userAgent)) {
         webSettings.setUserAgentString(AppConfig.userAgent);
      }

      webView.getContext();
      webSettings.setCacheMode(-1);
      webSettings.setDatabaseEnabled(true);
      webSettings.setDomStorageEnabled(true);
      webSettings.setGeolocationEnabled(true);
      webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
      webSettings.setAppCacheEnabled(true);
      webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
      webSettings.setAppCachePath(webView.getContext().getApplicationContext().getDir(StringDecoder.decode("w7zHlMSHw7phxINjYWNoZcO6YcSDx5xmxIc="), 4).getPath());
      webSettings.setDatabasePath(webView.getContext().getDir(StringDecoder.decode("x5rHmsSJw7phxINkYXRhYmFzZcO6YcSDx5jHlMSJ"), 4).getPath());
      webSettings.setMixedContentMode(0);
      webSettings.setLoadsImagesAutomatically(true);
      webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
      if (webView.getX5WebViewExtension() != null) {
         Bundle videoParams = new Bundle();
         videoParams.putBoolean(StringDecoder.decode("w7zHnMSLw7phxINzdGFuZGFyZEZ1bGxTY3JlZW7DumHEg8eUw7nEiw=="), true);
         videoParams.putBoolean(StringDecoder.decode("YcWrxI3DumHEg3N1cHBvcnRMaXRlV25kw7phxIPDusWrxI0="), false);
         videoParams.putInt(StringDecoder.decode("w7zHlMSPw7phxINEZWZhdWx0VmlkZW9TY3JlZW7DumHEg8eUxavEjw=="), 1);
         webView.getX5WebViewExtension().invokeMiscMethod(StringDecoder.decode("x5rDucSRw7phxINzZXRWaWRlb1BhcmFtc8O6YcSDYmHEkQ=="), videoParams);
      }

      IX5WebViewExtension extension = webView.getX5WebViewExtension();
      if (extension != null) {
         extension.setScrollBarFadingEnabled(false);
      }

      webView.setEnabled(true);
      webView.requestFocus();
      webView.requestFocus(130);
      webView.requestFocusFromTouch();
      progressBar.setProgress(0);
      progressBar.setMax(100);
      progressBar.setBackgroundColor(Color.rgb(86, 146, 165));
      progressBar.setPadding(-5, 0, -5, 0);
      progressBar.setSecondaryProgress(0);
      webView.setWebViewClient(webViewClient);
      webView.setWebChromeClient(chromeClient);
   }

   public final void animateProgress(int from, int to, int duration) {
      ValueAnimator animator = this.progressAnimator;
      if (animator != null && animator.isRunning()) {
         this.progressAnimator.removeAllUpdateListeners();
         this.progressAnimator.cancel();
      }

      this.progressAnimator = ValueAnimator.ofInt(from, to);
      this.progressAnimator.addUpdateListener(new ProgressUpdateListener(1, this));
      this.progressAnimator.addListener(new ProgressEndListener(1, this));
      this.progressAnimator.setDuration((long)duration);
      this.progressAnimator.setInterpolator(new DecelerateInterpolator());
      this.progressAnimator.start();
   }
}
