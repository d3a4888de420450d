/*
 * A single click listener for many buttons of the main activity, with the action chosen by mode.
 * The actions are hiding or showing the document frame, stopping the download, fixing the
 * orientation from the video popup, moving through history, loading a typed or external address,
 * exiting, scanning, and accepting the welcome terms. Each click reads the activity's fields at
 * that moment, so the views it touches must already exist.
 */
package app.webview;

import app.browser.R;
import app.browser.main.MainActivity;
import app.browser.main.StringDecoder;
import app.browser.main.webview.BrowserWebView2;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.Toast;

import app.update.SettingsStore;
import config.AppConfig;
import events.ClickListener;

public final class ButtonClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final int mode;

    public ButtonClickListener(MainActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        MainActivity activity = this.activity;
        // True when the X5 view was created. This is checked on every click and decides which of
        // the two web view fields receives the history calls.
        boolean x5 = activity.webViewContainer instanceof BrowserWebView2;
        switch (this.mode) {
            case 0:
                activity.websiteFrame.setVisibility(View.GONE);
                break;
            case 1:
                // Cancel: with no download running, this deletes the partial file and hides the
                // panel at once. Otherwise the worker sees the request before its next chunk.
                ClickListener.stop(activity, ClickListener.CANCELLED);
                break;
            case 2:
                // Pause: the worker stops after the current chunk and keeps the partial file, so
                // the same panel can resume it later.
                ClickListener.stop(activity, ClickListener.PAUSED);
                break;
            case 3:
                // Modes 3 and 6 answer the video popup by fixing the requested orientation and
                // then closing the popup.
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                activity.popupWindow.dismiss();
                break;
            case 4:
                if (x5) {
                    activity.x5WebView.goBack();
                } else {
                    activity.systemWebView.goBack();
                }
                // Refreshes the back and forward buttons after the history move.
                activity.updateNavButtons();
                break;
            case 5:
                if (x5) {
                    activity.x5WebView.goForward();
                } else {
                    activity.systemWebView.goForward();
                }
                activity.updateNavButtons();
                break;
            case 6:
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                activity.popupWindow.dismiss();
                break;
            case 7:
                activity.loadUrl(activity.addressBar.getText().toString());
                break;
            case 8:
                activity.loadUrl(activity.extUrl);
                break;
            case 9:
                activity.handleExit();
                break;
            case 10:
                // An implicit intent to an external scanner app. resolveActivity returns null when
                // no app handles the action, so a toast is shown instead of the start throwing
                // ActivityNotFoundException.
                Intent scan = new Intent("com.google.zxing.client.android.SCAN");
                if (scan.resolveActivity(activity.getPackageManager()) == null) {
                    Toast.makeText(activity, R.string.no_scanner, Toast.LENGTH_SHORT).show();
                } else {
                    // Request code 0; the scan result arrives in the activity's onActivityResult.
                    activity.startActivityForResult(scan, 0);
                }
                break;
            case 11:
                activity.finish();
                break;
            case 12:
                // Stores the acceptance under a key from the string decoder as the text "true",
                // and save writes it to disk at once.
                SettingsStore.values.put(StringDecoder.decode("w7zHlsSLw7phxINoYXNBZ3JlZWRMYXfDumHEg2LFq8SL"), "true");
                SettingsStore.save();
                activity.detailsView.setVisibility(View.GONE);
                activity.requestRuntimePermissions();
                activity.countDownTextView.setVisibility(AppConfig.countdownVisible ? View.VISIBLE : View.GONE);
                // Counts 3000 ms in 1000 ms ticks, so the label shows 3, 2 and 1. Mode 0's
                // onFinish then loads the home page if the welcome layout is still visible.
                new CountDownTimerTask(activity, 1000 * 3, 1000, 0).start();
                break;
            case 13:
                // Modes 13 and 14 show the frame with the terms page or the privacy page, and mode
                // 0 hides the frame again.
                activity.websiteFrame.setVisibility(View.VISIBLE);
                activity.lawWebView.loadUrl(AppConfig.lawUrl);
                break;
            case 14:
                activity.websiteFrame.setVisibility(View.VISIBLE);
                activity.lawWebView.loadUrl(AppConfig.privacyUrl);
                break;
        }
    }
}
