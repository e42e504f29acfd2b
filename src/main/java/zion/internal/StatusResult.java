package zion.internal;

import com.google.android.gms.internal.play_billing.zze;

public final class StatusResult {
    public int responseCode_;
    public String debugMessage_;

    /**
     * Builds a FontLoadResult, not a StatusResult, with its debug message preset to an empty
     * string rather than null.
     */
    public static FontLoadResult newBuilder() {
        FontLoadResult result = new FontLoadResult();
        result.debugMessage = "";
        return result;
    }

    @Override
    public final String toString() {
        return StringConcat.concat("Response Code: ", zze.zzi(responseCode_), ", Debug Message: ", debugMessage_);
    }
}
