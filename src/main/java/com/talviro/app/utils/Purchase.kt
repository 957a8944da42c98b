/*
 * Keeps a subscription flag, the boolean ADS12 in the private "PREFERENCE_NAME_VPN" preferences,
 * in step with Google Play Billing subscriptions. Building the object connects a BillingClient and
 * checks owned subscriptions: any found go to handlePurchases, none clears the flag.
 * productPurchase reconnects when needed, looks up the product from R.string.product_id and
 * launches the purchase flow. The result returns through onPurchasesUpdated to handlePurchases,
 * which verifies, acknowledges, sets the flag and recreates the activity. The context must be an
 * Activity, because messages and recreation cast it.
 */
package com.talviro.app.utils

import android.app.Activity
import android.content.Context
import android.util.Log
import android.widget.Toast
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.SkuDetailsParams
import com.talviro.app.R
import java.io.IOException
import java.util.Objects
import com.android.billingclient.api.Purchase as BillingPurchase

/**
 * Registers itself as the purchases listener on every BillingClient it builds, so purchase results
 * from any connection reach onPurchasesUpdated.
 */
class Purchase(private val mContext: Context) : PurchasesUpdatedListener {


    /**
     * Passed to acknowledgePurchase; only an OK acknowledgement sets ADS12 to true and restarts
     * the activity so it reads the new flag.
     */
    var ackPurchase =
        AcknowledgePurchaseResponseListener { billingResult ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                //if purchase is acknowledged
                showMessage("Subscribed successfully...");
                Log.e("XXX", "Item Purchased");
                val preferences =
                    mContext.getSharedPreferences("PREFERENCE_NAME_VPN", Context.MODE_PRIVATE)
                val editor = preferences.edit()
                editor.putBoolean("ADS12", true)
                editor.apply()
                (mContext as Activity).runOnUiThread {
                    (mContext as Activity).recreate()
                }

                // Grant entitlement to the user. and restart activity

            }
        };

    /**
     * Shared by all methods and replaced by productPurchase and isUserHasSubscription, so
     * callbacks always use the latest client.
     */
    private var billingClient: BillingClient

    init {
        billingClient =
            BillingClient.newBuilder(mContext).enablePendingPurchases().setListener(this).build()
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    // Runs only after a successful setup; on any other setup result the stored
                    // flag is left as it was.
                    billingClient.queryPurchasesAsync(
                        QueryPurchasesParams.newBuilder().setProductType(BillingClient.SkuType.SUBS)
                            .build()
                    ) { billingResult, list ->
                        if (list.size > 0) {
                            handlePurchases(list)
                        } else {
                            // No owned subscriptions clears the flag, so an expired or cancelled
                            // subscription turns it off at the next construction.
                            val preferences =
                                mContext.getSharedPreferences("PREFERENCE_NAME_VPN", Context.MODE_PRIVATE)
                            val editor = preferences.edit()
                            editor.putBoolean("ADS12", false)
                            editor.apply()
                            Log.e("XXX", "sddss")
                        }
                    }
                }
            }

            // Nothing reconnects here; productPurchase builds a new client when it finds this one
            // not ready.
            override fun onBillingServiceDisconnected() {
            }
        })
    }

    /**
     * Call from a user action; when the client is not ready it reconnects first and shows the
     * setup error instead of purchasing if that fails.
     */
    fun productPurchase() {
        if (billingClient.isReady) {
            initiatePurchase()
        } else {
            billingClient =
                BillingClient.newBuilder(mContext).enablePendingPurchases().setListener(this)
                    .build()
            billingClient.startConnection(object : BillingClientStateListener {
                override fun onBillingSetupFinished(billingResult: BillingResult) {
                    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                        initiatePurchase()
                    } else {
                        showMessage("Error" + billingResult.debugMessage)
                    }
                }

                override fun onBillingServiceDisconnected() {}
            })
        }
    }

    private fun initiatePurchase() {
        val skuList = ArrayList<String>()
        // Asks for a single subscription product, so only the first returned entry is offered in
        // the flow.
        skuList.add(mContext.resources.getString(R.string.product_id))
        val params = SkuDetailsParams.newBuilder()
        params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS)
        billingClient.querySkuDetailsAsync(params.build()) { billingResult, skuDetailsList ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                if (skuDetailsList != null && skuDetailsList.size > 0) {
                    val flowParams = BillingFlowParams.newBuilder()
                        .setSkuDetails(skuDetailsList[0])
                        .build()
                    // The outcome is not handled here; the billing library delivers it to
                    // onPurchasesUpdated.
                    billingClient.launchBillingFlow(mContext as Activity, flowParams)
                } else {
                    showMessage("SUBSCRIPTIONS Item not Found")
                }
            } else {
                showMessage(" Error " + billingResult.debugMessage)
            }
        }
    }

    /**
     * Delegates to Security.verifyPurchase with the key from R.string.license_key; an IOException
     * from it counts as an invalid signature.
     */
    private fun verifyValidSignature(signedData: String, signature: String): Boolean {
        return try {
            val base64Key = mContext.getString(R.string.license_key)
            Security.verifyPurchase(base64Key, signedData, signature)
        } catch (e: IOException) {
            false
        }
    }

    /**
     * Handles both fresh results and already owned purchases, so it must be safe to run on
     * purchases seen before.
     */
    fun handlePurchases(purchases: List<BillingPurchase>) {
        for (purchase in purchases) {
            Log.e("XXX", "IS :  purchase.purchaseState : " + purchase.purchaseState)
            Log.e("XXX", "IS :  purchase.purchaseState : " + purchase.orderId)
            Log.e("XXX", "IS :  purchase.purchaseState : " + purchase.purchaseTime)
            Log.e("XXX", "IS :  purchase.purchaseState : " + purchase.quantity)
            Log.e("XXX", "IS :  purchase.purchaseState : " + purchase.skus)
            Log.e("XXX", "IS :  purchase.purchaseState : " + purchase.signature)
            when (purchase.purchaseState) {
                BillingPurchase.PurchaseState.PURCHASED -> {
                    // Only the first SKU of each purchase is compared, and purchases for other
                    // products are skipped without a message.
                    if (mContext.getString(R.string.product_id) == purchase.skus[0]) {
                        val originalJson = purchase.originalJson
                        val signature = purchase.signature
                        // Signature checks use the raw JSON and signature exactly as Play returned
                        // them.
                        if (!verifyValidSignature(originalJson, signature)) {
                            showMessage("Invalid SUBSCRIPTIONS")
                            // Leaves handlePurchases at once, so purchases later in the list are
                            // not processed.
                            return
                        }
                        // Unacknowledged purchases set the flag only in the acknowledgement
                        // callback, after the acknowledgement succeeds.
                        if (!purchase.isAcknowledged) {
                            val params = AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.purchaseToken)
                                .build()
                            billingClient.acknowledgePurchase(params, ackPurchase)
                        } else {
                            val preferences = mContext.getSharedPreferences("PREFERENCE_NAME_VPN", Context.MODE_PRIVATE)
                            // Example: acknowledged purchase with ADS12 false sets it true and
                            // recreates; with ADS12 already true nothing happens, so repeated
                            // checks do not recreate the activity again.
                            if (!preferences.getBoolean("ADS12", false)) {
                                showMessage("ITEM REMOVE ADS ALREADY SUBSCRIPTIONS")
                                val preferences =
                                    mContext.getSharedPreferences("PREFERENCE_NAME_VPN", Context.MODE_PRIVATE)
                                val editor = preferences.edit()
                                editor.putBoolean("ADS12", true)
                                editor.apply()
                                (mContext as Activity).runOnUiThread {
                                    (mContext as Activity).recreate()
                                }
                            }
                        }
                    }

                }
                // Pending purchases only show a message; the flag is left unchanged until a later
                // PURCHASED result.
                BillingPurchase.PurchaseState.PENDING -> {
                    if (mContext.getString(R.string.product_id) == purchase.skus[0]) {
                        showMessage("Purchase is Pending. Please complete Transaction")
                    }
                }
                // Unknown state clears the flag for this product.
                BillingPurchase.PurchaseState.UNSPECIFIED_STATE -> {
                    if (mContext.getString(R.string.product_id) == purchase.skus[0]) {
                        showMessage("Purchase Status Unknown")
                        Log.e("XXX", "Purchase Status Unknown");

                        val preferences =
                            mContext.getSharedPreferences("PREFERENCE_NAME_VPN", Context.MODE_PRIVATE)
                        val editor = preferences.edit()
                        editor.putBoolean("ADS12", false)
                        editor.apply()
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * Toasts are posted to the UI thread because billing callbacks may arrive on another thread.
     */
    private fun showMessage(msg: String) {
        (mContext as Activity).runOnUiThread {
            Toast.makeText(
                mContext,
                msg,
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Cancelled or failed results fall through both branches and change nothing.
     */
    override fun onPurchasesUpdated(
        billingResult: BillingResult,
        purchases: List<BillingPurchase>?
    ) {
        // Successful purchase results are passed directly to handlePurchases.
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            handlePurchases(purchases)
        } else if (billingResult.responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            // Already owned: queries the current subscriptions again so handlePurchases can
            // restore the flag.
            billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.SkuType.SUBS).build(),
                { billingResult, list -> handlePurchases(list) })

        }
    }

    /**
     * Call when the owning screen is destroyed; only the current client is ended.
     */
    fun onDestroyBilling() {
        billingClient.endConnection()
    }

    /**
     * Builds a new client from the given context, but writes the flag through mContext. It can
     * only clear the flag, never set it.
     */
    fun isUserHasSubscription(context: Context) {
        billingClient = BillingClient.newBuilder(context)
            .enablePendingPurchases()
            .setListener(this)
            .build()
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                // Runs whatever the setup result is; the setup result itself is not checked.
                billingClient.queryPurchasesAsync(
                    QueryPurchasesParams.newBuilder().setProductType(BillingClient.SkuType.SUBS)
                        .build()
                ) { _, purchaseList ->
                    billingClient.queryPurchaseHistoryAsync(
                        BillingClient.SkuType.SUBS
                    ) { billingResult, _ ->
                        Log.e("XXX", "purchasesResult.getPurchasesList():$purchaseList")
                        // Subscribed only if the history query succeeded and the current list is
                        // non-empty; requireNonNull throws if the list is null.
                        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && !Objects.requireNonNull(
                                purchaseList
                            ).isEmpty()
                        ) {
                            Log.e("XXX", "IS : subscription")
                        } else {
                            // Any other outcome, including a failed history query, turns the flag
                            // off.
                            val preferences =
                                mContext.getSharedPreferences("PREFERENCE_NAME_VPN", Context.MODE_PRIVATE)
                            val editor = preferences.edit()
                            editor.putBoolean("ADS12", false)
                            editor.apply()
                            Log.e("XXX", "NOT : subscription")
                        }
                    }
                }
            }

            override fun onBillingServiceDisconnected() {
                Log.d("billingprocess", "onBillingServiceDisconnected")
            }
        })
    }
}
