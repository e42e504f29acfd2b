package zion.internal

/** Installer result: the update was installed. */
object InstallSuccess
