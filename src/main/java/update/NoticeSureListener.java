/*
 * Positive-button handler for the notice dialog: it posts an EventMessage with code 33221 and the
 * notice URL on the default EventBus, and posts nothing when the URL is null or empty.
 */
package update;

import app.browser.main.MainActivity;

import android.content.DialogInterface;

import app.update.EventMessage;

import org.greenrobot.eventbus.EventBus;

public final class NoticeSureListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final String url;

    public NoticeSureListener(MainActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (this.url != null && !"".equals(this.url)) {
            // MainActivity.message loads it
            EventBus.getDefault().post(new EventMessage(33221, this.url));
        }
    }
}
