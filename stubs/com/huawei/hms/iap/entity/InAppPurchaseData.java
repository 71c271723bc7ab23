// Stand-in for Huawei IAP's InAppPurchaseData: reads one purchase's JSON.
package com.huawei.hms.iap.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses purchase JSON; missing productId throws, missing purchaseState gives -1.
 */
public class InAppPurchaseData {
    private final String productId;
    private final int purchaseState;

    public InAppPurchaseData(String json) throws JSONException {
        JSONObject o = new JSONObject(json);
        productId = o.getString("productId");
        purchaseState = o.optInt("purchaseState", -1);
    }

    public String getProductId() {
        return productId;
    }

    /** 0 means paid. */
    public int getPurchaseState() {
        return purchaseState;
    }
}
