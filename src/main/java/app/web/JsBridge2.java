package app.web;

import app.browser.main.GlobalState;
import app.browser.main.MainActivity;

import android.content.Context;
import android.webkit.JavascriptInterface;

public final class JsBridge2 {
   public final BrowserController controller;

   public JsBridge2(BrowserController controller) {
      this.controller = controller;
   }

   @JavascriptInterface
   public void down(String url, String name) {
      BrowserController controller = this.controller;
      Context context = controller.context;
      ((MainActivity)context).runOnUiThread(new DownloadTask(controller.context, name, url, 1));
   }

   @JavascriptInterface
   public void getSource(String value) {
      if ("true".equals(value) || "false".equals(value)) {
         GlobalState.patchEnabled = "true".equals(value);
      }
   }

   @JavascriptInterface
   public void openImage(String url) {
      // Intentionally does nothing.
   }
}
