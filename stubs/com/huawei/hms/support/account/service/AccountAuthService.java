// Stand-in for Huawei Account Kit's AccountAuthService: nobody is signed in, and nobody can sign in.
package com.huawei.hms.support.account.service;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.api.client.Status;

public class AccountAuthService {
    public AccountAuthService() {
    }

    /** No account is remembered, so silent sign-in fails with an ApiException. */
    public Task<AuthAccount> silentSignIn() {
        return Task.forException(new ApiException(new Status(2002, "no signed-in account")));
    }

    /** The sign-in screen's intent: an empty Intent, since there is no account screen here. */
    public Intent getSignInIntent() {
        return new Intent();
    }

    public Task<Void> signOut() {
        return Task.forResult(null);
    }
}
