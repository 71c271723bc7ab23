// Stand-in for Huawei IAP's Iap: hands out the billing client, which sees only purchases a test adds.
package com.huawei.hms.iap;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public final class Iap {
    /** Purchase data (JSON, as InAppPurchaseData reads it) of what the user owns. */
    static final List<String> ownedPurchases = new ArrayList<>();

    private Iap() {
    }

    public static IapClient getIapClient(Context context) {
        return new IapClient();
    }

    /** Test only: the user now owns {@code productId} (a paid, non-consumable purchase). */
    public static synchronized void addOwnedPurchaseForTest(String productId) {
        try {
            ownedPurchases.add(new JSONObject().put("productId", productId).put("purchaseState", 0).toString());
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Test only: the user owns nothing again. */
    public static synchronized void resetForTest() {
        ownedPurchases.clear();
    }
}
