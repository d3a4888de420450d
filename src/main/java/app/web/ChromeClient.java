package app.web;

import app.browser.main.MainActivity;
import app.browser.main.GlobalState;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import app.update.EventMessage;
import app.webview.TipsDialog;

import tasks.DownloadEvent;

import java.util.ArrayList;

import app.browser.R;

import config.AppConfig;

import org.greenrobot.eventbus.EventBus;

public final class ChromeClient extends WebChromeClient {

    public static final int DEFAULT_FLAG = 0;

    public final WebPage host;

    public ChromeClient(WebPage hostManager) {
        this.host = hostManager;
        new ArrayList<>();
    }

    @Override // android.webkit.WebChromeClient
    public final View getVideoLoadingProgressView() {
        WebPage page = this.host;
        if (page.loadingView == null) {
            page.loadingView = LayoutInflater.from(page.context).inflate(R.layout.video_loading, null);
        }
        return page.loadingView;
    }

    @Override // android.webkit.WebChromeClient
    public final boolean onCreateWindow(WebView webView, boolean isDialog, boolean isUserGesture, Message resultMessage) {
        return super.onCreateWindow(webView, isDialog, isUserGesture, resultMessage);
    }

    @Override // android.webkit.WebChromeClient
    public final void onHideCustomView() {
        if (!AppConfig.videoDisabled) {
            WebPage page = this.host;
            if (page.customView == null) {
                return;
            }
            Context context = page.context;
            ((Activity) context).setRequestedOrientation(!AppConfig.orientationLock.equals("false") ? 1 : 0);
            page.customView.setVisibility(8);
            ((ViewGroup) ((Activity) context).getWindow().getDecorView()).removeView(page.customView);
            page.customView = null;
            page.customViewCallback.onCustomViewHidden();
            page.webView.setVisibility(0);
            if (context instanceof MainActivity) {
                ((MainActivity) context).setFullScreen(AppConfig.fullScreenOnHide);
            }
        }
    }

    @Override // android.webkit.WebChromeClient
    public final boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
        WebPage page = this.host;
        Context context = page.context;
        try {
            TipsDialog tipsDialog = new TipsDialog(context);
            tipsDialog.tips = context.getString(R.string.js_alert_title);
            tipsDialog.contentHtml = message;
            String sureText = context.getString(R.string.dialog_sure);
            ChoiceListener choiceListener = new ChoiceListener(jsResult, 1);
            tipsDialog.sureText = sureText;
            tipsDialog.cancelListener = choiceListener;
            String cancelText = context.getString(R.string.dialog_cancel);
            ChoiceListener choiceListener2 = new ChoiceListener(jsResult, 0);
            tipsDialog.cancelText = cancelText;
            tipsDialog.sureListener = choiceListener2;
            tipsDialog.show();
        } catch (Exception e) {
            // the alert is consumed even if the dialog cannot be shown
        }
        return true;
    }

    @Override // android.webkit.WebChromeClient
    public final boolean onJsConfirm(WebView webView, String url, String message, JsResult jsResult) {
        WebPage page = this.host;
        Context context = page.context;
        String title = context.getString(R.string.js_confirm_title);
        TipsDialog tipsDialog = new TipsDialog(page.context);
        tipsDialog.tips = title;
        tipsDialog.contentHtml = message;
        String sureText = context.getString(R.string.dialog_sure);
        ChoiceListener choiceListener = new ChoiceListener(jsResult, 3);
        tipsDialog.sureText = sureText;
        tipsDialog.cancelListener = choiceListener;
        String cancelText = context.getString(R.string.dialog_cancel);
        ChoiceListener choiceListener2 = new ChoiceListener(jsResult, 2);
        tipsDialog.cancelText = cancelText;
        tipsDialog.sureListener = choiceListener2;
        tipsDialog.show();
        return true;
    }

    @Override // android.webkit.WebChromeClient
    public final void onPermissionRequest(PermissionRequest permissionRequest) {
        ((Activity) this.host.context).runOnUiThread(new DownloadEvent(this, 10, permissionRequest));
    }

    @Override // android.webkit.WebChromeClient
    public final void onProgressChanged(WebView webView, int newProgress) {
        WebPage page = this.host;
        if (page.progress >= 95 && newProgress >= 40) {
            page.animateProgress(page.progress, 100, 100);
        }
        if (newProgress >= 40 && page.progressBar.getVisibility() == 0) {
            page.progressBar.setVisibility(8);
        }
        if (newProgress >= 60 && page.webView.getVisibility() != 0) {
            page.webView.setVisibility(0);
        }
        super.onProgressChanged(webView, newProgress);
    }

    @Override // android.webkit.WebChromeClient
    public final void onReceivedIcon(WebView webView, Bitmap bitmap) {
        super.onReceivedIcon(webView, bitmap);
    }

    @Override // android.webkit.WebChromeClient
    public final void onReceivedTitle(WebView webView, String title) {
        super.onReceivedTitle(webView, title);
        WebPage page = this.host;
        if (page.activity != null) {
            page.activity.showPageError(title);
        }
    }

    @Override // android.webkit.WebChromeClient
    public final void onReceivedTouchIconUrl(WebView webView, String url, boolean precomposed) {
        super.onReceivedTouchIconUrl(webView, url, precomposed);
    }

    @Override // android.webkit.WebChromeClient
    public final void onShowCustomView(View view, CustomViewCallback customViewCallback) {
        boolean wasPatchEnabled = GlobalState.patchEnabled;
        EventMessage eventMessage = new EventMessage(332341);
        EventBus.getDefault().post(eventMessage);
        GlobalState.patchEnabled = true;
        GlobalState.patched = true;
        WebPage page = this.host;
        Context context = page.context;
        if (context instanceof MainActivity) {
            ((MainActivity) context).setFullScreen(true);
        }
        if (AppConfig.videoDisabled) {
            customViewCallback.onCustomViewHidden();
        } else {
            page.webView.setVisibility(8);
            if (page.customView != null) {
                customViewCallback.onCustomViewHidden();
                super.onShowCustomView(view, customViewCallback);
                return;
            }
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -1);
            page.customView = view;
            ((ViewGroup) ((Activity) context).getWindow().getDecorView()).addView(page.customView, layoutParams);
            page.customViewCallback = customViewCallback;
        }
        if (AppConfig.showPopup) {
            MainActivity activity = (MainActivity) context;
            PopupWindow moreMenu = activity.popupWindow;
            moreMenu.showAsDropDown(activity.findViewById(R.id.playPos));
            new PopupThread(moreMenu).start();
        }
        super.onShowCustomView(view, customViewCallback);
    }

    @Override // android.webkit.WebChromeClient
    public final boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        Context context = this.host.context;
        ((MainActivity) context).systemFileCallback = filePathCallback;
        ((MainActivity) context).showShareMenu();
        return true;
    }
}
