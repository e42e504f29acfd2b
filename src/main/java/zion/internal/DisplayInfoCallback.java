/*
 * Listens for telephony display-info changes and reports a two-level value to the owner. Override
 * network types 3, 4 and 5 yield 10, and any other type yields 5. The value is passed through the
 * static helper with the owner as its first argument.
 */
package zion.internal;

import android.telephony.TelephonyCallback;
import android.telephony.TelephonyDisplayInfo;

public final class DisplayInfoCallback extends TelephonyCallback implements TelephonyCallback.DisplayInfoListener {
    public final androidx.media3.common.util.a owner;

    public DisplayInfoCallback(androidx.media3.common.util.a owner) {
        this.owner = owner;
    }

    public final void onDisplayInfoChanged(TelephonyDisplayInfo telephonyDisplayInfo) {
        int i;
        int overrideNetworkType = telephonyDisplayInfo.getOverrideNetworkType();
        if (overrideNetworkType == 3 || overrideNetworkType == 4 || overrideNetworkType == 5) {
            i = 1;
        } else {
            i = 0;
        }
        // The flag from the previous step is reused as the result: type 4 gives flag 1 and then
        // 10, while type 0 gives flag 0 and then 5.
        if (i != 0) {
            i = 10;
        } else {
            i = 5;
        }
        androidx.media3.common.util.a.a(this.owner, i);
    }
}
