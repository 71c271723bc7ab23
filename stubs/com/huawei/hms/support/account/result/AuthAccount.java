// Stand-in for Huawei Account Kit's AuthAccount: a signed-in account (the stand-in never yields one).
package com.huawei.hms.support.account.result;

public class AuthAccount {
    private final String displayName;

    public AuthAccount(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }
}
