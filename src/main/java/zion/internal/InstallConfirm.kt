package zion.internal

import android.content.Intent

/** Installer result: the user must confirm the install by starting [intent]. */
data class InstallConfirm(val intent: Intent)
