package zion.internal

import android.util.Log

/** Logs a state the caller holds impossible, named by [what]; the caller then returns as it decides. */
internal fun reportUnexpectedException(what: String) {
    Log.w("Zion", "unexpected state: $what")
}
