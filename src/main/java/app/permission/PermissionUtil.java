/*
 * Checks a permission for the current process by passing its own pid and uid to the activity's
 * checkPermission. A null permission throws IllegalArgumentException.
 */
package app.permission;

import android.os.Process;

import androidx.activity.ComponentActivity;

public class PermissionUtil {

    public static final Object LOCK = new Object();

    public static int checkPermission(ComponentActivity ac, String permission) {
        if (permission == null) {
            throw new IllegalArgumentException("permission is null");
        }
        int myUid = Process.myUid();
        int pid = Process.myPid();

        return ac.checkPermission(permission, pid, myUid);
    }

}
