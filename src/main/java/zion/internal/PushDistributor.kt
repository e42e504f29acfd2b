package zion.internal

import android.content.Context
import org.unifiedpush.android.connector.UnifiedPush

/** Push through a UnifiedPush distributor, when the user already has one. */
object PushDistributor {
    /**
     * Registers with the distributor that has acknowledged this app; false (nothing started) when
     * there is none.
     */
    fun tryStart(context: Context): Boolean {
        UnifiedPush.getAckDistributor(context) ?: return false
        UnifiedPush.register(context)
        return true
    }
}
