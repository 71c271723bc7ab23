// Stand-in for Huawei Account Kit's AccountAuthParamsHelper: builds AccountAuthParams.
package com.huawei.hms.support.account.request;

public class AccountAuthParamsHelper {
    public AccountAuthParamsHelper(AccountAuthParams base) {
    }

    public AccountAuthParams createParams() {
        // The base params are ignored in this stub.
        return new AccountAuthParams();
    }
}
