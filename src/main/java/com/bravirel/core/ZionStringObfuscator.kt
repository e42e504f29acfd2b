package com.bravirel.core

/**
 * Stands where the server addresses are hidden in [ZionServer]. It decodes nothing: the address
 * is the setting `zion.server` (a system property, or the environment variable ZION_SERVER),
 * which points at this machine's stand-in server.
 */
object ZionStringObfuscator {
    const val SERVER_SETTING = "zion.server"

    fun decode(encoded: String): String =
        (System.getProperty(SERVER_SETTING) ?: System.getenv("ZION_SERVER") ?: "http://127.0.0.1:8080")
            .trimEnd('/')
}
