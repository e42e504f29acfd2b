package zion.internal;

import com.android.billingclient.api.BillingResult;
import com.google.android.gms.internal.play_billing.zze;

public final class StatusResult {
    public int responseCode_;
    public String debugMessage_;

    /**
     * Builds a BillingResult.Builder, not a StatusResult, with its debug message preset to an empty
     * string rather than null.
     */
    public static BillingResult.Builder newBuilder() {
        BillingResult.Builder result = BillingResult.newBuilder();
        result.setDebugMessage("");
        return result;
    }

    @Override
    public final String toString() {
        return PathBuilderHelper.joinFour("Response Code: ", zze.zzi(responseCode_), ", Debug Message: ", debugMessage_);
    }
}
