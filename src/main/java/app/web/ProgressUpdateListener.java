/*
 * Copies each animated integer into the owner's progress field and its bar, so ProgressEndListener
 * can later read where the animation stopped.
 */
package app.web;

import android.animation.ValueAnimator;

// mode 0: WebPage, 1: BrowserController
public final class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int mode;
    public final Object owner;

    public ProgressUpdateListener(int mode, Object owner) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Integer values, as ofInt does; a float animator fails this
        // cast. Mode 0 casts the owner to WebPage and any other mode to BrowserController.
        int value = (Integer) animation.getAnimatedValue();
        if (this.mode == 0) {
            WebPage page = (WebPage) this.owner;
            page.progress = value;
            page.progressBar.setProgress(value);
        } else {
            BrowserController controller = (BrowserController) this.owner;
            controller.progress = value;
            controller.progressBar.setProgress(value);
        }
    }
}
