package app.web;

import app.browser.R;
import app.browser.main.GlobalState;
import app.browser.main.StringDecoder;
import app.browser.main.MainActivity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import app.update.EventMessage;
import app.webview.TipsDialog;

import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.PermissionRequest;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import config.AppConfig;

import java.net.URL;
import java.util.ArrayList;

import tasks.DownloadEvent;

import org.greenrobot.eventbus.EventBus;

public final class BrowserChromeClient extends WebChromeClient {
   public final BrowserController controller;

   public BrowserChromeClient(BrowserController controller) {
      this.controller = controller;
      new ArrayList();
   }

   @Override
   public final View getVideoLoadingProgressView() {
      if (this.controller.loadingView == null) {
         this.controller.loadingView = LayoutInflater.from(this.controller.context).inflate(R.layout.video_loading, null);
      }

      return this.controller.loadingView;
   }

   @Override
   public final boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMessage) {
      return super.onCreateWindow(view, isDialog, isUserGesture, resultMessage);
   }

   @Override
   public final void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissionsCallback callback) {
      BrowserController controller = this.controller;
      String messagePrefix = StringDecoder.decode("ZMWrxJHDumHEg+e9keermSDDumHEg2LDusSR");

      try {
         TipsDialog dialog = new TipsDialog(controller.context);
         dialog.tips = controller.context.getString(R.string.tips_title);
         dialog.contentHtml = new StringBuilder(messagePrefix).append(new URL(controller.webView.getUrl()).getHost()).append(StringDecoder.decode("x5jHmsSTw7phxIMg6K+35rGC5oKo55qE5L2N572u5L+h5oGvw7phxIPFq8eYxJM=")).toString();
         dialog.sureText = StringDecoder.decode("YsO6xJXDumHEg+WQjOaEj8O6YcSDx5jFq8SB");
         dialog.sureListener = new ConfirmClickListener(this, callback, origin);
         dialog.cancelText = StringDecoder.decode("ZseYxIPDumHEg+aLkue7ncO6YcSDx5zHmMSD");
         dialog.cancelListener = new PermissionCancelListener(0, this);
         dialog.show();
      } catch (Exception ignored) {
         super.onGeolocationPermissionsShowPrompt(origin, callback);
      }
   }

   @Override
   public final void onHideCustomView() {
      if (!AppConfig.videoDisabled && this.controller.customView != null) {
         Context context = this.controller.context;
         ((Activity)context).setRequestedOrientation(!AppConfig.orientationLock.equals("false") ? 1 : 0);
         this.controller.customView.setVisibility(8);
         ((ViewGroup)((Activity)context).getWindow().getDecorView()).removeView(this.controller.customView);
         this.controller.customView = null;
         this.controller.customViewCallback.onCustomViewHidden();
         this.controller.webView.setVisibility(0);
         if (context instanceof MainActivity) {
            ((MainActivity)context).setFullScreen(AppConfig.fullScreenOnHide);
         }
      }
   }

   @Override
   public final boolean onJsAlert(WebView view, String url, String message, JsResult result) {
      BrowserController controller = this.controller;
      Context context = controller.context;

      try {
         TipsDialog dialog = new TipsDialog(context);
         dialog.tips = controller.context.getString(R.string.tips_title);
         dialog.contentHtml = message;
         dialog.sureText = controller.context.getString(R.string.sure);
         dialog.sureListener = new JsResultHandler(result, 1);
         dialog.cancelText = controller.context.getString(R.string.cancel);
         dialog.cancelListener = new JsResultHandler(result, 0);
         dialog.show();
      } catch (Exception ignored) {
         ;
      }

      return true;
   }

   @Override
   public final boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
      BrowserController controller = this.controller;
      TipsDialog dialog = new TipsDialog(controller.context);
      int titleRes = R.string.confirm_title;
      dialog.tips = controller.context.getString(titleRes);
      dialog.contentHtml = message;
      dialog.sureText = controller.context.getString(R.string.sure);
      dialog.sureListener = new JsResultHandler(result, 3);
      dialog.cancelText = controller.context.getString(R.string.cancel);
      dialog.cancelListener = new JsResultHandler(result, 2);
      dialog.show();
      return true;
   }

   @Override
   public final void onPermissionRequest(PermissionRequest request) {
      ((Activity)this.controller.context).runOnUiThread(new DownloadEvent(this, 11, request));
   }

   @Override
   public final void onProgressChanged(WebView view, int newProgress) {
      BrowserController controller = this.controller;
      int progress = controller.progress;
      if (progress >= 95 && newProgress >= 40) {
         controller.animateProgress(progress, 100, 100);
      }

      if (newProgress >= 40 && controller.progressBar.getVisibility() == 0) {
         controller.progressBar.setVisibility(8);
      }

      if (newProgress >= 60 && controller.webView.getVisibility() != 0) {
         controller.webView.setVisibility(0);
      }

      super.onProgressChanged(view, newProgress);
   }

   @Override
   public final void onReceivedIcon(WebView view, Bitmap icon) {
      super.onReceivedIcon(view, icon);
   }

   @Override
   public final void onReceivedTitle(WebView view, String title) {
      super.onReceivedTitle(view, title);
      BrowserController controller = this.controller;
      MainActivity activity = controller.activity;
      if (activity != null) {
         activity.showPageError(title);
      }
   }

   @Override
   public final void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
      super.onReceivedTouchIconUrl(view, url, precomposed);
   }

   @Override
   public final void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
      boolean wasPatchEnabled = GlobalState.patchEnabled;
      EventBus.getDefault().post(new EventMessage(332341));
      GlobalState.patchEnabled = true;
      GlobalState.patched = true;
      BrowserController controller = this.controller;
      Context context = controller.context;
      if (context instanceof MainActivity) {
         ((MainActivity)context).setFullScreen(true);
      }

      if (AppConfig.videoDisabled) {
         callback.onCustomViewHidden();
      } else {
         controller.webView.setVisibility(8);
         if (controller.customView != null) {
            callback.onCustomViewHidden();
            super.onShowCustomView(view, callback);
            return;
         }

         if (view.getParent() != null) {
            ((ViewGroup)view.getParent()).removeView(view);
         }

         LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -1);
         controller.customView = view;
         ((ViewGroup)((Activity)context).getWindow().getDecorView()).addView(controller.customView, params);
         controller.customViewCallback = callback;
      }

      if (AppConfig.showPopup) {
         MainActivity activity = (MainActivity)context;
         PopupWindow menu = activity.popupWindow;
         menu.showAsDropDown(activity.findViewById(R.id.playPos));
         new PopupThread(menu).start();
      }

      super.onShowCustomView(view, callback);
   }

   @Override
   public final boolean onShowFileChooser(WebView view, ValueCallback filePathCallback, FileChooserParams params) {
      Context context = this.controller.context;
      ((MainActivity)context).x5FileCallback = filePathCallback;
      ((MainActivity)context).showShareMenu();
      return true;
   }

   @Override
   public final void openFileChooser(ValueCallback uploadCallback, String acceptType, String capture) {
      Context context = this.controller.context;
      ((MainActivity)context).filePathCallback = uploadCallback;
      ((MainActivity)context).showShareMenu();
   }
}
