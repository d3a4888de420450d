/*
 * A dialog listener for several of the main activity's dialogs, chosen by mode. Mode 1 opens the
 * system settings page for all-files access, mode 3 handles the file chooser menu, and mode 5 ends
 * the process. Any other mode only dismisses the dialog.
 */
package app.webview;

import app.browser.R;
import app.browser.main.MainActivity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final int mode;

    public DialogClickListener(MainActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MainActivity activity = this.activity;
        switch (this.mode) {
            case 1:
                // all-files access of this app
                activity.startActivity(new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                        Uri.parse("package:" + activity.getPackageName())));
                break;
            case 3:
                // file chooser menu: the pending callback waits for the activity's result
                if (which == 0 || which == 1) {
                    ((Dialog) dialog).setOnDismissListener(null);
                }
                if (which == 0) {
                    Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    camera.putExtra(MediaStore.EXTRA_OUTPUT, activity.cameraImageUri);
                    // Request code 11. The photo is written to cameraImageUri, the MediaStore
                    // entry that AppConfig.prepareShareMenu inserts.
                    activity.startActivityForResult(camera, 11);
                } else if (which == 1) {
                    Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
                    pick.addCategory(Intent.CATEGORY_OPENABLE);
                    pick.setType("*/*");
                    // Accepts any MIME type, limited to openable content. Request code 10000 tells
                    // the picker's result apart from the camera's 11.
                    activity.startActivityForResult(Intent.createChooser(pick, activity.getString(R.string.share_menu_second)), 10000);
                } else {
                    // Any other item index, such as a third entry, cancels the waiting file
                    // callbacks.
                    activity.cancelFileCallbacks();
                }
                break;
            case 5:
                activity.finish();
                // System.exit runs right after finish and ends the whole process, background
                // threads included, without waiting for the activity's teardown.
                System.exit(0);
                break;
            default:
                dialog.dismiss();
        }
    }
}
