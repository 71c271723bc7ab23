// Stand-in for Huawei update SDK's ApkUpgradeInfo: a found update (the stand-in never finds one).
package com.huawei.updatesdk.service.appmgr.bean;

import java.io.Serializable;

public class ApkUpgradeInfo implements Serializable {
    private static final long serialVersionUID = 1L;
}
