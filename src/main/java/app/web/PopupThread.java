/*
 * One Runnable does both halves of the job. When started as a thread it sleeps 3000 ms and then
 * posts itself to the main handler, where the looper check makes that second run do the
 * dismissing.
 */
package app.web;

import app.browser.main.GlobalState;

import android.os.Looper;
import android.widget.PopupWindow;

// dismisses the video popup on the UI thread after a few seconds
public final class PopupThread extends Thread {
    public final PopupWindow popupWindow;

    public PopupThread(PopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }

    @Override
    public final void run() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            this.popupWindow.dismiss();
            return;
        }
        try {
            Thread.sleep(3000);
        } catch (InterruptedException e) {
            // An interrupted sleep ends the thread without posting, so the popup stays open.
            return;
        }
        GlobalState.mainHandler.post(this);
    }
}
