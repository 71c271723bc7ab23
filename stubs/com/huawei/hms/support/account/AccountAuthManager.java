// Stand-in for Huawei Account Kit's AccountAuthManager: hands out the sign-in service; no sign-in ever succeeds.
package com.huawei.hms.support.account;

import android.content.Context;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;
import com.huawei.hms.support.api.client.Status;

public final class AccountAuthManager {
    private AccountAuthManager() {
    }

    public static AccountAuthService getService(Context context, AccountAuthParams params) {
        return new AccountAuthService();
    }

    /** The sign-in screen gave back no account: a failed task (2012, sign-in cancelled). */
    public static Task<AuthAccount> parseAuthResultFromIntent(Intent data) {
        // In this stub the intent is never read, so even a real sign-in result fails.
        return Task.forException(new ApiException(new Status(2012, "sign-in cancelled")));
    }
}
