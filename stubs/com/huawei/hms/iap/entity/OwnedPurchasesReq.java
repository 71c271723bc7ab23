// Stand-in for Huawei IAP's OwnedPurchasesReq: which kind of owned purchases to list.
package com.huawei.hms.iap.entity;

public class OwnedPurchasesReq {
    private int priceType;

    /** 0 consumable, 1 non-consumable, 2 subscription. */
    public void setPriceType(int priceType) {
        this.priceType = priceType;
    }
}
