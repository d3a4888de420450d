package app.update;

import app.browser.main.MainActivity;

import android.app.Activity;
import android.content.DialogInterface;

public final class VersionDialogListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final UpdateChecker owner;
    public final String value;

    public VersionDialogListener(UpdateChecker owner, String value, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.value = value;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        String value = this.value;
        switch (this.mode) {
            case 0: {
                // value holds the download url
                Activity activity = this.owner.activity;
                ((MainActivity) activity).handleDownloadUrl(activity, value);
                return;
            }
            default:
                // value holds the lower-cased MustUpdate flag
                if (value.equals("true")) {
                    System.exit(0);
                    return;
                }
                break;
        }
    }
}
