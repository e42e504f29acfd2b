package zion.internal

import android.content.Context
import android.content.SharedPreferences
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryPurchasesParams

/**
 * The install's entitlement as MainActivity reads it: the install channel, the trial, the
 * entitlement status (EntitlementUtil) and, on Play installs, the subscription as Play Billing
 * reports it.
 */
object StoreEntitlement {
    @Volatile
    private var cachedStatus: EntitlementState? = null

    @JvmStatic
    fun isPlayInstall(context: Context): Boolean = EntitlementUtil.isPlayStoreBuild(context)

    @JvmStatic
    fun prefs(context: Context): SharedPreferences = EntitlementUtil.getEntitlementPrefs(context)

    @JvmStatic
    fun startTrial(context: Context) {
        EntitlementUtil.startPlayTrial(context)
    }

    /** The entitlement status now; it is kept as the cached status. */
    @JvmStatic
    fun status(context: Context): EntitlementState =
        EntitlementUtil.checkEntitlement(context).also { cachedStatus = it }

    /** Whether a status was read in this process. */
    @JvmStatic
    fun isLicenseCached(): Boolean = cachedStatus != null

    @JvmStatic
    fun refresh(context: Context) {
        refresh(context) { }
    }

    /**
     * Asks Play Billing for the subscriptions the account owns and stores whether one is active
     * ("play_subscription_active"), then reads the status again; [done] gets it (null when Play
     * Billing cannot be reached).
     */
    @JvmStatic
    fun refresh(context: Context, done: (EntitlementState?) -> Unit) {
        val appContext = context.applicationContext
        val client = BillingClient.newBuilder(appContext)
            .setListener { _, _ -> }
            .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
            .build()
        client.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(result: BillingResult) {
                if (result.responseCode != BillingClient.BillingResponseCode.OK) {
                    client.endConnection()
                    done(null)
                    return
                }
                val params = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build()
                client.queryPurchasesAsync(params) { queryResult, purchases ->
                    if (queryResult.responseCode == BillingClient.BillingResponseCode.OK) {
                        val active = purchases.any { it.purchaseState == Purchase.PurchaseState.PURCHASED }
                        prefs(appContext).edit().putBoolean("play_subscription_active", active).apply()
                    }
                    client.endConnection()
                    done(status(appContext))
                }
            }

            override fun onBillingServiceDisconnected() {
            }
        })
    }
}
