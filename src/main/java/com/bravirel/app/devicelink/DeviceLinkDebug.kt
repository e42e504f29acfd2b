/*
 * Holds one constant log tag for device-link debug output.
 */
package com.bravirel.app.devicelink

object DeviceLinkDebug {
    const val TAG = "ZION_DEBUG"
}
