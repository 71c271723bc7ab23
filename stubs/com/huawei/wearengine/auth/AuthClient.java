// Stand-in for Huawei WearEngine's AuthClient: nothing is granted until asked for, and asking grants it.
package com.huawei.wearengine.auth;

import android.os.Handler;
import android.os.Looper;

import com.huawei.hmf.tasks.Task;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class AuthClient {
    private final Set<Permission> granted = new HashSet<>();

    public AuthClient() {
    }

    public synchronized Task<Boolean> checkPermission(Permission permission) {
        return Task.forResult(granted.contains(permission));
    }

    /** Grants every permission asked for; the callback's onOk follows on the main looper. */
    public synchronized Task<Void> requestPermission(AuthCallback callback, Permission... permissions) {
        // Grants immediately without prompting, whereas WearEngine shows the user an authorization
        // screen they may cancel.
        granted.addAll(Arrays.asList(permissions));
        Permission[] answer = permissions.clone();
        new Handler(Looper.getMainLooper()).post(() -> callback.onOk(answer));
        return Task.forResult(null);
    }
}
