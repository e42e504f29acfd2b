/*
 * One linked device's ID, label, platform, link time and self flag.
 */
package com.bravirel.app.devicelink

data class LinkedDevice(
  val deviceId: String,
  val label: String,
  val platform: String,
  val linkedAt: Long,
  val isSelf: Boolean,
)
