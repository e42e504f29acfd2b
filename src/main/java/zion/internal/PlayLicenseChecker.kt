package zion.internal

import android.content.Context

/** The Play entitlement check behind the block screen's button: refreshes the subscription and reports whether the app is allowed. */
object PlayLicenseChecker {
    @JvmStatic
    fun check(context: Context, onResult: (Boolean) -> Unit) {
        StoreEntitlement.refresh(context) { status -> onResult(status == EntitlementState.ALLOWED) }
    }
}
