/*
 * Persists device-link state in one encrypted preferences file: the local device id, the linked
 * devices as a JSON array, the shared link key and a pending session id. listLinkedDevices reads
 * the array and saveLinkedDevices rewrites it whole; upsertLinkedDevice combines the two so that
 * each deviceId appears once. getLocalDeviceId creates its id lazily, and registerSelfDevice uses
 * that id to keep this device's own entry in the list. Reads that find missing, blank or malformed
 * data return null or an empty list.
 */
package com.bravirel.app.devicelink

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import org.json.JSONArray
import org.json.JSONObject
import java.security.SecureRandom
import zion.internal.EncryptedPrefsStore
import zion.internal.PrefUtil

object DeviceLinkStore {

    /**
     * This key is written by savePendingSessionId and cleared by consumePendingSessionId.
     */
    private const val KEY_PENDING_SESSION = "pending_device_link_session"

    private const val KEY_LOCAL_DEVICE_ID = "local_device_id"
    private const val KEY_LINKED_DEVICES = "linked_devices_json"
    private const val KEY_DEVICE_LINK_KEY = "device_link_key_b64"

    private fun prefs(context: Context): SharedPreferences =
        PrefUtil.openPrefs(context, EncryptedPrefsStore.INSTANCE, "zion_device_link_enc")

    /**
     * Sixteen random bytes become 32 lowercase hex characters; for a Byte, %02x prints negative
     * values unsigned, so -1 becomes "ff".
     */
    private fun randomDeviceId(): String {
        val bytes = ByteArray(16)
        SecureRandom().nextBytes(bytes)
        return bytes.joinToString("") { "%02x".format(it) }
    }

    /**
     * The stored array is replaced entirely by the given list, kept in the order given.
     */
    private fun saveLinkedDevices(context: Context, devices: List<LinkedDevice>) {
        val array = JSONArray()
        devices
            .forEach { device ->
                array.put(
                    JSONObject()
                        .put("deviceId", device.deviceId)
                        .put("label", device.label)
                        .put("platform", device.platform)
                        .put("linkedAt", device.linkedAt)
                        .put("isSelf", device.isSelf),
                )
            }
        prefs(context).edit { putString(KEY_LINKED_DEVICES, array.toString()) }
    }

    /**
     * This is a one-shot read: the second call returns null. A blank stored value also yields null
     * and is left in place.
     */
    fun consumePendingSessionId(context: Context): String? {
        val p = prefs(context)
        val id = p.getString(KEY_PENDING_SESSION, null)?.trim()?.takeIf { it.isNotEmpty() }
        if (id != null) {
            p.edit { remove(KEY_PENDING_SESSION) }
        }
        return id
    }

    fun defaultDeviceLabel(): String = "Android"

    fun getDeviceLinkKeyB64(context: Context): String? =
        prefs(context).getString(KEY_DEVICE_LINK_KEY, null)?.trim()?.takeIf { it.isNotEmpty() }

    /**
     * The first call generates and stores an id, and later calls return that same value; a blank
     * stored value is replaced.
     */
    fun getLocalDeviceId(context: Context): String {
        val prefs = prefs(context)
        val existing = prefs.getString(KEY_LOCAL_DEVICE_ID, null)?.trim()
        if (!existing.isNullOrEmpty()) return existing
        val created = randomDeviceId()
        prefs.edit { putString(KEY_LOCAL_DEVICE_ID, created) }
        return created
    }

    fun listLinkedDevices(context: Context): List<LinkedDevice> {
        // A missing key gives an empty list, and malformed JSON is caught by runCatching and also
        // gives an empty list.
        val raw = prefs(context).getString(KEY_LINKED_DEVICES, null) ?: return emptyList()
        return runCatching {
            val array = JSONArray(raw)
            buildList {
                for (i in 0 until array.length()) {
                    // Non-object elements are skipped, and absent fields fall back to empty
                    // strings, 0 or false.
                    val obj = array.optJSONObject(i) ?: continue
                    val deviceId = obj.optString("deviceId", "").trim()
                    add(
                        LinkedDevice(
                            deviceId = deviceId,
                            label = obj.optString("label", "").trim(),
                            platform = obj.optString("platform", "").trim(),
                            linkedAt = obj.optLong("linkedAt", 0L),
                            isSelf = obj.optBoolean("isSelf", false),
                        ),
                    )
                }
            }.filter { it.deviceId != "" }
                .sortedByDescending { it.linkedAt }
        }.getOrDefault(emptyList())
    }

    /**
     * linkedAt is refreshed on every call, so this device's entry sorts to the top after each
     * registration.
     */
    fun registerSelfDevice(context: Context, label: String = defaultDeviceLabel()): LinkedDevice {
        val selfId = getLocalDeviceId(context)
        val self = LinkedDevice(
            deviceId = selfId,
            label = label,
            platform = "android",
            linkedAt = System.currentTimeMillis(),
            isSelf = true,
        )
        upsertLinkedDevice(context, self)
        return self
    }

    /**
     * The key is stored trimmed, and getDeviceLinkKeyB64 returns it trimmed again, or null when it
     * is blank.
     */
    fun saveDeviceLinkKeyB64(context: Context, b64: String) {
        prefs(context).edit { putString(KEY_DEVICE_LINK_KEY, b64.trim()) }
    }

    fun savePendingSessionId(context: Context, sessionId: String) {
        prefs(context).edit { putString(KEY_PENDING_SESSION, sessionId.trim()) }
    }

    /**
     * This is a read-modify-write keyed by deviceId: with stored ids A and B, upserting B replaces
     * B's entry and upserting C appends a third entry.
     */
    fun upsertLinkedDevice(context: Context, device: LinkedDevice) {
        val next = listLinkedDevices(context).associateBy { it.deviceId }.toMutableMap()
        next[device.deviceId] = device
        saveLinkedDevices(context, next.values.toList())
    }
}
