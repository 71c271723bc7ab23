// Stand-in for Huawei IAP's IapClient: billing that owns nothing (unless a test adds it) and cannot sell.
package com.huawei.hms.iap;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.support.api.client.Status;

import java.util.ArrayList;

public final class IapClient {
    /** The order failed (the code the stand-in reports for any purchase). */
    private static final int ORDER_STATE_FAILED = -1;

    IapClient() {
    }

    public Task<OwnedPurchasesResult> obtainOwnedPurchases(OwnedPurchasesReq req) {
        synchronized (Iap.class) {
            // The request is ignored in this stub, and every added purchase is listed, unlike
            // Huawei IAP, which lists only purchases of the requested price type.
            return Task.forResult(new OwnedPurchasesResult(new ArrayList<>(Iap.ownedPurchases)));
        }
    }

    /** There is no checkout here: the purchase fails with an IapApiException. */
    public Task<PurchaseIntentResult> createPurchaseIntent(PurchaseIntentReq req) {
        return Task.forException(new IapApiException(new Status(ORDER_STATE_FAILED, "无法完成购买")));
    }

    /** Whatever came back, no purchase was made. */
    public PurchaseResultInfo parsePurchaseResultInfoFromIntent(Intent data) {
        return new PurchaseResultInfo(ORDER_STATE_FAILED);
    }
}
