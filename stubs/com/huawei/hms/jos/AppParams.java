// Stand-in for Huawei JOS's AppParams: the settings JosAppsClient.init takes.
package com.huawei.hms.jos;

import com.huawei.hms.support.account.request.AccountAuthParams;

public class AppParams {
    /**
     * In this stub the params are discarded.
     */
    public AppParams(AccountAuthParams params) {
    }
}
