// Stand-in for the Play Billing Library SKU details (the stand-in store offers none).
package com.android.billingclient.api;

public class SkuDetails {
}
