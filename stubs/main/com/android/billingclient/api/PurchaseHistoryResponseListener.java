// Stand-in for the Play Billing Library purchase history listener (records given as purchases).
package com.android.billingclient.api;

import java.util.List;

public interface PurchaseHistoryResponseListener {
    void onPurchaseHistoryResponse(BillingResult billingResult, List<Purchase> records);
}
