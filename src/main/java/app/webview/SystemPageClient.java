package app.webview;

import app.browser.main.MainActivity;
import app.browser.main.StringDecoder;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.web.WebPage;
import config.AppConfig;

public final class SystemPageClient extends WebViewClient {
    public final int mode;
    public final Object target;

    public SystemPageClient(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView watchWebView, String url) {
        switch (mode) {
            default:
                WebPage fragment = (WebPage) target;
                try {
                    if (!url.startsWith(StringDecoder.decode("w7zHmMSHw7phxINodHRww7phxIPFq8O6xIc="))
                    && !url.startsWith(StringDecoder.decode("ZsO6xInDumHEg2h0dHBzw7phxIPDvMeYxIk="))
                    && !url.startsWith("ftp")) {
                        // A URL with its own scheme is not loaded here; matching prefixes go to an external activity
                        Uri uri = Uri.parse(url);
                        if (!TextUtils.isEmpty(uri.getScheme())) {
                            String repeatedPrefix = StringDecoder.decode("ZMecxI3DumHEg3d0bG9naW5tcXE6Ly/DumHEg8O6x5zEjQ==");
                            if (!url.startsWith(StringDecoder.decode("w7pixIvDumHEg3RlbDrDumHEg2bDucSL"))
                                && !url.startsWith(StringDecoder.decode("w7nHmsSPw7phxINzbXM6w7phxIPHmMWrxI8="))
                                && !url.startsWith("dc:")
                                && !url.startsWith(StringDecoder.decode("ZMeWxJHDumHEg3d0YWk6w7phxIPHlmHEkQ=="))
                                && !url.startsWith(StringDecoder.decode("ZseaxJPDumHEg3dlaXhpbjovL8O6YcSDx5THmsST"))
                                && !url.startsWith(StringDecoder.decode("x5jDucSVw7phxINhbGlwYXlzOi8vw7phxINjw7zEgQ=="))
                                && !url.startsWith(StringDecoder.decode("w7zHlsSDw7phxINhbGlwYXk6Ly/DumHEg8eUw7zEgw=="))
                                && !url.startsWith(StringDecoder.decode("x5TDvMSFw7phxINtcXFhcGk6Ly/DumHEg2VixIU="))
                                && !url.startsWith(repeatedPrefix)
                                && !url.startsWith(StringDecoder.decode("x5ZjxIfDumHEg21xcXdwYTovL8O6YcSDZWTEhw=="))) {
                                return true;
                            }
                            url.startsWith(repeatedPrefix);
                            Intent intent = new Intent(StringDecoder.decode("ZsecxInDumHEg2FuZHJvaWQuaW50ZW50LmFjdGlvbi5WSUVXw7phxIPHlu6fiMSJ"), uri);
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
                MainActivity activity = ((WebPage) target).activity;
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

                MainActivity activity = (MainActivity) target;
                activity.mhander.sendEmptyMessageDelayed(0, 5000);

                if (Integer.parseInt(Build.VERSION.SDK) >= 16) {
                    activity.updateNavButtons();
                }
                if (!"".equals(AppConfig.pageScript)) {
                    activity.systemWebView.evaluateJavascript(AppConfig.pageScript, null);
                }
                if (!AppConfig.skipExtraScript) {
                    activity.systemWebView.evaluateJavascript(StringDecoder.decode("7p+IxavEk8O6YcSDd2luZG93LmFkZEV2ZW50TGlzdGVuZXIoXCdjb250ZXh0bWVudVwnLCBmdW5jdGlvbihlKXsgXG4gICAgZS5wcmV2ZW50RGVmYXVsdCgpOyBcbn0pO8O6YcSDxavHlsST"), null);
                }
                activity.systemWebView.evaluateJavascript(
                    StringDecoder.decode("ZsO6xJXDumHEg3ZhciB2aWRlb3M9ZG9jdW1lbnQuZ2V0RWxlbWVudHNCeVRhZ05hbWUoXCd2aWRlb1wnKTtcbmZvcihpPTA7aTx2aWRlb3MubGVuZ3RoO2krKylcbntcbnZpZGVvc1tpXS5hZGRFdmVudExpc3RlbmVyKFwnd2Via2l0ZnVsbHNjcmVlbmNoYW5nZVwnLCBmdW5jdGlvbihlKSB7XG7DumHEg8WrxavEgQ==")
                    + (AppConfig.appendScriptPart
                    ? StringDecoder.decode("w7zHmMSDw7phxIMgICAgICAgIGxvY2F0aW9uLmhyZWY9ZXZlbnQuc3JjRWxlbWVudC5jdXJyZW50U3JjO1xuw7phxINjZcSD")
                    : "")
                    + StringDecoder.decode("xavDusSFw7phxIMgICAgICAgIHdpbmRvdy5qYXZhX29iai5nZXRTb3VyY2UoZXZlbnQuc3JjRWxlbWVudC52aWRlb1dpZHRoPD1ldmVudC5zcmNFbGVtZW50LnZpZGVvSGVpZ2h0KTt9KTtcbn3DumHEg2FjxIU=")
                    , null);
                break;
            default:
                WebPage fragment = (WebPage) target;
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
