/*
 * Thin wrappers over the platform permission check and request; every request is made with request
 * code 1.
 */
package permission;

import android.app.Activity;
import android.content.Context;

public final class PermissionUtil {
    public static int checkPermission(Context context, String name) {
        return context.checkSelfPermission(name);
    }

    public static void requestPermissions(Activity activity, String[] names) {
        activity.requestPermissions(names, 1);
    }
}
