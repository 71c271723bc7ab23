// Stand-in for Huawei JOS's JosAppsClient: initialisation has nothing to set up here.
package com.huawei.hms.jos;

public class JosAppsClient {
    JosAppsClient() {
    }

    public void init(AppParams params) {
    }
}
