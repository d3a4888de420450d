package media;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;

public final class AppFlags {
    public static int flags = 0;

    // makes a saved file visible to the gallery and other apps
    public static void scanFile(Context context, File file) {
        // Null MIME types let the scanner infer the type from the file's suffix. The null callback
        // means no notice when the scan ends.
        MediaScannerConnection.scanFile(context, new String[]{file.getPath()}, null, null);
    }
}
