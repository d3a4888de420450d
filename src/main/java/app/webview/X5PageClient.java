package app.webview;

import app.browser.main.MainActivity;
import app.browser.main.StringDecoder;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import app.web.BrowserController;
import util.StatusBarUtil;
import config.AppConfig;

public final class X5PageClient extends WebViewClient {

    public final int mode;
    public final Object target;

    public X5PageClient(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView watchWebView, String url) {
        switch (mode) {
            default:
                BrowserController fragment = (BrowserController) target;
                try {
                    if (!url.startsWith(StringDecoder.decode("Y8eWxI/DumHEg2h0dHDDumHEg2HHmsSP"))
                    && !url.startsWith(StringDecoder.decode("w7nHlMSRw7phxINodHRwc8O6YcSDw7nHmsSR"))
                    && !url.startsWith("ftp")) {
                        // A URL with its own scheme is not loaded here; matching prefixes go to an external activity
                        Uri uri = Uri.parse(url);
                        if (!TextUtils.isEmpty(uri.getScheme())) {
                            String repeatedPrefix = StringDecoder.decode("x5bHlsSVw7phxIN3dGxvZ2lubXFxOi8vw7phxIPHmMO8xIE=");
                            if (!url.startsWith(StringDecoder.decode("ZO6fiMSTw7phxIN0ZWw6w7phxIPHlMeYxJM="))
                                && !url.startsWith(StringDecoder.decode("ZseWxIPDumHEg3NtczrDumHEg8O8w7zEgw=="))
                                && !url.startsWith("dc:")
                                && !url.startsWith(StringDecoder.decode("ZMO5xIXDumHEg3d0YWk6w7phxIPun4jHmsSF"))
                                && !url.startsWith(StringDecoder.decode("w7xmxIfDumHEg3dlaXhpbjovL8O6YcSDxatjxIc="))
                                && !url.startsWith(StringDecoder.decode("ZGHEicO6YcSDYWxpcGF5czovL8O6YcSDZGXEiQ=="))
                                && !url.startsWith(StringDecoder.decode("ZsO8xIvDumHEg2FsaXBheTovL8O6YcSDx5jDvMSL"))
                                && !url.startsWith(StringDecoder.decode("ZWbEjcO6YcSDbXFxYXBpOi8vw7phxIPun4jDusSN"))
                                && !url.startsWith(repeatedPrefix)
                                && !url.startsWith(StringDecoder.decode("ZmbEj8O6YcSDbXFxd3BhOi8vw7phxIPHlMO6xI8="))) {
                                return true;
                            }
                            url.startsWith(repeatedPrefix);
                            Intent intent = new Intent(StringDecoder.decode("YsO6xJHDumHEg2FuZHJvaWQuaW50ZW50LmFjdGlvbi5WSUVXw7phxIPDucO5xJE="), uri);
                            fragment.context.startActivity(intent);
                            return true;
                        }
                    }
                } catch (Exception e) {
                    // Fall back to loading the URL in this view
                }

                fragment.progress = 0;
                fragment.progressBar.setProgress(fragment.progress);
                fragment.progressBar.setVisibility(View.VISIBLE);
                fragment.animateProgress(0, 95, 400);
                return false;
            case 0:
                MainActivity activity = (MainActivity) target;
                if (!MainActivity.isWebUrl(activity, url.toLowerCase())) {
                    MainActivity.startIntentUrl(activity, url);
                    return true;
                }

                boolean handle = false;
                if (!AppConfig.inAppUrlKeywords.equals("")) {
                    handle = true;
                    String[] urls = AppConfig.inAppUrlKeywords.split(",");
                    for (String matchurl: urls) {
                        if (url.toLowerCase().contains(matchurl.toLowerCase())) {
                            handle = false;
                            break;
                        }
                    }
                }
                if (handle) {
                    MainActivity.openInBrowser(activity.activity, url);
                    return true;
                }
                return false;
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView watchWebView, WebResourceRequest request) {
        switch (mode) {
            case 1:
                return shouldOverrideUrlLoading(watchWebView, request.getUrl().toString());
            default:
                return super.shouldOverrideUrlLoading(watchWebView, request);
        }
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView watchWebView, String url) {
        switch (mode) {
            case 1:
                return null;
            default:
                return super.shouldInterceptRequest(watchWebView, url);
        }
    }

    @Override
    public final void onReceivedSslError(WebView watchWebView, SslErrorHandler sslErrorHandler, SslError sslError) {
        switch (mode) {
            case 1:
                sslErrorHandler.cancel();
                break;
            default:
                super.onReceivedSslError(watchWebView, sslErrorHandler, sslError);
        }
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        switch (mode) {
            case 1:
                super.onReceivedError(view, errorCode, description, failingUrl);
                break;
            default:
                super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    @Override
    public final void onLoadResource(WebView view, String url) {
        switch (mode) {
            case 1:
                super.onLoadResource(view, url);
                break;
            default:
                super.onLoadResource(view, url);
        }
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        switch (mode) {
            case 1:
                MainActivity activity = ((BrowserController) target).activity;
                if (activity != null) {
                    activity.showPageError(url);
                }
                break;
            default:
                super.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        switch (mode) {
            case 0:
                super.onPageFinished(view, url);

                if ("".equals(AppConfig.statusBarColor)) {
                    Bitmap drawingCache = view.getDrawingCache();
                    if (drawingCache != null) {
                        int pixel = drawingCache.getPixel(100,3);
                        StatusBarUtil.setColor((MainActivity) target, pixel); // No configured colour: take it from a pixel near the top of the page
                    }
                }

                MainActivity activity = (MainActivity) target;
                activity.mhander.sendEmptyMessageDelayed(0, 5000);

                if (Integer.parseInt(Build.VERSION.SDK) >= 16) {
                    activity.updateNavButtons();
                }
                if (!"".equals(AppConfig.pageScript)) {
                    activity.x5WebView.evaluateJavascript(AppConfig.pageScript, null);
                }
                if (!AppConfig.skipExtraScript) {
                    activity.x5WebView.evaluateJavascript(StringDecoder.decode("x5THnMSHw7phxIN3aW5kb3cuYWRkRXZlbnRMaXN0ZW5lcihcJ2NvbnRleHRtZW51XCcsIGZ1bmN0aW9uKGUpeyBcbiAgICBlLnByZXZlbnREZWZhdWx0KCk7IFxufSk7w7phxIPHmsO8xIc="), null);
                }
                activity.x5WebView.evaluateJavascript(
                    StringDecoder.decode("YceUxInDumHEg3ZhciB2aWRlb3M9ZG9jdW1lbnQuZ2V0RWxlbWVudHNCeVRhZ05hbWUoXCd2aWRlb1wnKTtcbmZvcihpPTA7aTx2aWRlb3MubGVuZ3RoO2krKylcbntcbnZpZGVvc1tpXS5hZGRFdmVudExpc3RlbmVyKFwnd2Via2l0ZnVsbHNjcmVlbmNoYW5nZVwnLCBmdW5jdGlvbihlKSB7XG7DumHEg2FmxIk=")
                    + (AppConfig.appendScriptPart
                        ? StringDecoder.decode("ZcO6xIvDumHEgyAgICAgICAgbG9jYXRpb24uaHJlZj1ldmVudC5zcmNFbGVtZW50LmN1cnJlbnRTcmM7XG7DumHEg2NlxIs=")
                        : "")
                    + StringDecoder.decode("x5phxI3DumHEgyAgICAgICAgd2luZG93LmphdmFfb2JqLmdldFNvdXJjZShldmVudC5zcmNFbGVtZW50LnZpZGVvV2lkdGg8PWV2ZW50LnNyY0VsZW1lbnQudmlkZW9IZWlnaHQpO30pO1xufcO6YcSD7p+IY8SN")
                    , null);
                break;
            default:
                BrowserController fragment = (BrowserController) target;
                fragment.progressBar.setVisibility(View.GONE);
                fragment.webView.setVisibility(View.VISIBLE);
                activity = fragment.activity;
                if (activity != null) {
                    activity.showPageError(view.getTitle());
                }
                super.onPageFinished(view, url);
        }
    }
}
