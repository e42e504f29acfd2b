package zion.internal;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;

import kotlin.ResultKt;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CompletedExceptionally;

/** Static helpers shared by library copies, and the state of the Play purchase flow. */
public final class ClientHolder {
    /** The purchase flow's context, the subscription on offer, and the callback told whether a purchase went through. */
    public static Context context;
    public static ProductDetails firstProduct;
    public static Function1<Boolean, ?> clickHandler;

    /** The connected Play Billing client the purchase flow is launched on; null until configure connects one. */
    public static BillingClient billingClient;

    /**
     * Readies Play Billing for the subscription purchase, then tells fn whether the purchase can be
     * launched: connects a client whose purchase updates go to KmsProtoSerialization.onPurchasesResult
     * and keeps it as billingClient. The subscription's ProductDetails (firstProduct) come only
     * through KmsProtoSerialization.onProductDetailsResult; no subscription product id is in the
     * sources, so none is queried here, and without those details fn gets false. A failed
     * connection (as with no Play Store) also gives false.
     */
    public static void configure(Activity activity, Function1<? super Boolean, ?> fn) {
        Context appContext = activity.getApplicationContext();
        context = appContext;
        BillingClient client = BillingClient.newBuilder(appContext)
                .setListener((result, purchases) -> KmsProtoSerialization.onPurchasesResult(result, purchases))
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                .build();
        client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    client.endConnection();
                    fn.invoke(Boolean.FALSE);
                    return;
                }
                billingClient = client;
                fn.invoke(firstProduct != null);
            }

            @Override
            public void onBillingServiceDisconnected() {
                if (billingClient == client) {
                    billingClient = null;
                }
            }
        });
    }

    /** A bought subscription is stored as the active Play subscription; true when the purchase is one. */
    public static boolean processPurchase(Context context, Purchase purchase) {
        boolean bought = purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED;
        if (bought) {
            StoreEntitlement.INSTANCE.prefs(context).edit().putBoolean("play_subscription_active", true).apply();
        }
        return bought;
    }

    /** A job's final state as a kotlin.Result value: a failure for CompletedExceptionally, else the value. */
    public static Object toResult(Object state) {
        if (state instanceof CompletedExceptionally) {
            return ResultKt.createFailure(((CompletedExceptionally) state).cause);
        }
        return state;
    }
}
