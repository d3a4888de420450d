/*
 * An animator end hook shared by the two engine page wrappers. The owner is cast according to
 * mode, so a mismatched mode and owner pair throws ClassCastException.
 */
package app.web;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

// mode 0: WebPage, 1: BrowserController; the bar hides once it reached 100
public final class ProgressEndListener extends AnimatorListenerAdapter {
    public final int mode;
    public final Object owner;

    public ProgressEndListener(int mode, Object owner) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        if (this.mode == 0) {
            WebPage page = (WebPage) this.owner;
            // Reads the progress that ProgressUpdateListener last wrote, so an animation that ends
            // below 100 leaves the bar showing. Any mode other than 0 is treated as
            // BrowserController.
            if (page.progress == 100) {
                page.progressBar.setVisibility(View.GONE);
            }
        } else {
            BrowserController controller = (BrowserController) this.owner;
            if (controller.progress == 100) {
                controller.progressBar.setVisibility(View.GONE);
            }
        }
    }
}
