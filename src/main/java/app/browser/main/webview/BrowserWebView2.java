/*
 * The same thin subclass over the X5 WebView. MessageHandlerHolder creates it when AppConfig.useX5
 * is true, and ButtonClickListener tests for this type to pick the engine.
 */
package app.browser.main.webview;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

public class BrowserWebView2 extends WebView {
    public BrowserWebView2(Context context) {
        super(context);
    }

    public BrowserWebView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
