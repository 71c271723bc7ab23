// Stand-in for Huawei IAP's PurchaseResultInfo: the return code of a finished checkout.
package com.huawei.hms.iap.entity;

public class PurchaseResultInfo {
    private final int returnCode;

    public PurchaseResultInfo(int returnCode) {
        this.returnCode = returnCode;
    }

    /** 0 means paid. */
    public int getReturnCode() {
        return returnCode;
    }
}
