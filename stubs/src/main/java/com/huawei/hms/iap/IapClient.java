package com.huawei.hms.iap;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseIntentWithPriceReq;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.support.api.client.Status;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;

/**
 * Stand-in for the HMS billing client; billing is not rebuilt and answers unpaid. The purchase
 * screen it asks for targets nothing: a purchase's outcome is what the result intent handed back
 * to onActivityResult carries. Nothing is owned until a caller adds it with addOwnedPurchase;
 * consuming removes an owned purchase and fails for any other token.
 */
public class IapClient {
    public static final String ACTION_PURCHASE = "com.huawei.hms.iap.PURCHASE";
    public static final int ORDER_PRODUCT_NOT_OWNED = 60052;
    private static final List<String[]> owned = new ArrayList<>();

    public static void addOwnedPurchase(String inAppPurchaseData, String inAppDataSignature) {
        synchronized (owned) {
            owned.add(new String[]{inAppPurchaseData, inAppDataSignature});
        }
    }

    public Task<IsEnvReadyResult> isEnvReady() {
        return Task.forResult(new IsEnvReadyResult());
    }

    public Task<PurchaseIntentResult> createPurchaseIntent(PurchaseIntentReq req) {
        Intent screen = new Intent(ACTION_PURCHASE).putExtras(req.getParams());
        return Task.forResult(new PurchaseIntentResult(new Status(0, screen)));
    }

    public Task<PurchaseIntentResult> createPurchaseIntentWithPrice(PurchaseIntentWithPriceReq req) {
        return createPurchaseIntent(req);
    }

    public Task<OwnedPurchasesResult> obtainOwnedPurchases(OwnedPurchasesReq req) {
        List<String> data = new ArrayList<>();
        List<String> signatures = new ArrayList<>();
        synchronized (owned) {
            for (String[] purchase : owned) {
                data.add(purchase[0]);
                signatures.add(purchase[1]);
            }
        }
        return Task.forResult(new OwnedPurchasesResult(data, signatures));
    }

    public Task<ConsumeOwnedPurchaseResult> consumeOwnedPurchase(ConsumeOwnedPurchaseReq req) {
        synchronized (owned) {
            for (Iterator<String[]> it = owned.iterator(); it.hasNext(); ) {
                try {
                    if (new InAppPurchaseData(it.next()[0]).getPurchaseToken().equals(req.getPurchaseToken())) {
                        it.remove();
                        return Task.forResult(new ConsumeOwnedPurchaseResult());
                    }
                } catch (JSONException e) {
                    // not a purchase this token can match
                }
            }
        }
        return Task.forException(new IapApiException(new Status(ORDER_PRODUCT_NOT_OWNED)));
    }

    /** Reads the purchase screen's answer; an answer without a return code is a failure (-1). */
    public PurchaseResultInfo parsePurchaseResultInfoFromIntent(Intent data) {
        return new PurchaseResultInfo(data.getIntExtra("returnCode", -1),
                data.getStringExtra("inAppPurchaseData"), data.getStringExtra("inAppDataSignature"));
    }
}
