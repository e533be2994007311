/*
 * Checks the calling process's own pid and uid through Context.checkPermission, which returns
 * PERMISSION_GRANTED or PERMISSION_DENIED.
 */
package content;

import android.content.Context;
import android.os.Process;

/**
 * Tells whether this process holds a permission.
 */
public final class PermissionChecker {

    private PermissionChecker() {
    }

    public static int checkPermission(final Context context, final String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
