/*
 * Throws IllegalStateException carrying the message; the Nothing return type enables smart casts
 * at call sites.
 */
package com.bravirel.app.devicelink

internal fun fail(message: String): Nothing {
    throw IllegalStateException(message)
}
