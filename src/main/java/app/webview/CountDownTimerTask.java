/*
 * A countdown timer that serves two jobs, chosen by mode. Mode 0 drives the seconds label of the
 * welcome screen and then loads the home page. Mode 1 waits, then sets the orientation for full
 * screen video.
 */
package app.webview;

import app.browser.main.GlobalState;
import app.browser.main.MainActivity;

import android.content.pm.ActivityInfo;
import android.os.CountDownTimer;
import android.view.View;

public final class CountDownTimerTask extends CountDownTimer {
    public final MainActivity activity;
    public final int mode;

    public CountDownTimerTask(MainActivity activity, long millisInFuture, long countDownInterval, int mode) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        if (this.mode == 0) {
            // Rounds up so the label never shows 0 while time is left: 2400 ms left gives (2400 +
            // 999) / 1000 = 3, and 1001 ms gives 2.
            this.activity.countDownTextView.setText(String.valueOf((millisUntilFinished + 999) / 1000));
        }
    }

    @Override
    public final void onFinish() {
        MainActivity activity = this.activity;
        switch (this.mode) {
            case 0:
                // welcome: the home page loads once, also when the user went there already
                if (activity.welcomeLayout.getVisibility() == View.VISIBLE) {
                    activity.detailsView.setVisibility(View.GONE);
                    activity.loadHomePage();
                }
                break;
            case 1:
                // full screen video: portrait videos stay portrait
                activity.setRequestedOrientation(GlobalState.patchEnabled ?
                        ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
        }
    }
}
