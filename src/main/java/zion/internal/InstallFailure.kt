package zion.internal

/** Installer result: the install failed with [message] (the installer's text or its status code). */
data class InstallFailure(val message: String)
