/*
 * A subclass of the platform WebView that adds nothing. Both constructors pass straight to the
 * parent, so code and layouts can name one type for the system engine.
 */
package app.browser.main.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class BrowserWebView extends WebView {
    public BrowserWebView(Context context) {
        super(context);
    }

    public BrowserWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
