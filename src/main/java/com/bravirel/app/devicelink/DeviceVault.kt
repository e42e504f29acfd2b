/*
 * Builds a JSON vault that packs this device's identity, keys, contacts and chat history for
 * transfer to a linked device. buildDeviceVaultPayload wraps the inner backup from buildInnerVault
 * with a format tag, a timestamp, the given link key and the sending device's record. The inner
 * vault first gathers peer IDs from several stores, then writes each peer's messages through
 * toVaultJson. Optional message fields are written only when set and positive, so a reader must
 * treat a missing field as unset.
 */
package com.bravirel.app.devicelink

import android.content.Context
import android.util.Base64
import com.bravirel.app.pairing.ZionPairingManager
import com.bravirel.app.platform.AndroidSocketAuthKeyStore
import org.json.JSONArray
import org.json.JSONObject
import zion.internal.BlockStore
import zion.internal.ChatHistory
import zion.internal.CoroutineUtils
import zion.internal.IdentityStore
import zion.internal.PaletteKind
import zion.internal.IdentityKeys
import zion.internal.ZionMessage

object DeviceVault {
  const val DEVICE_VAULT_FORMAT = "zion-device-vault-v1"

  // Wraps identity + chat history in a device-link vault envelope.
  fun buildDeviceVaultPayload(context: Context, deviceLinkKeyB64: String): JSONObject {
    val ctx = context.applicationContext
    // The returned LinkedDevice is written as senderDevice through the toJson extension below.
    val self = DeviceLinkStore.registerSelfDevice(ctx)
    return JSONObject().apply {
      put("format", DEVICE_VAULT_FORMAT)
      put("version", 1)
      put("exportedAt", System.currentTimeMillis())
      put("deviceLinkKeyB64", deviceLinkKeyB64)
      put("senderDevice", self.toJson())
      put("vault", buildInnerVault(ctx))
    }
  }

  private fun buildInnerVault(ctx: Context): JSONObject {
    val identity = IdentityStore.get(ctx)
    val user = ctx.let {
      val key = identity.nicknameKey
      // A blank nicknameKey falls back to "zion", so the history and block lookups below always
      // get a non-blank user.
      key.ifBlank { "zion" }
    }
    // The set drops peers listed by more than one store, and sorting them below gives chats a
    // stable key order.
    val peers = LinkedHashSet<String>()
    peers.addAll(ChatHistory.listSummaries(ctx, user).map { it.peer })
    peers.addAll(BlockStore.listStatePeers(ctx, user))
    peers.addAll(BlockStore.listRequestPeers(ctx, user))
    peers.addAll(BlockStore.listInitiatedPeers(ctx, user))
    peers.addAll(ZionPairingManager.get(ctx).listContacts().map { it.contactId })

    var total = 0
    val messagesByPeer = JSONObject()
    peers.sorted().forEach { peer ->
      val msgs = ChatHistory.getItems(ctx, user, peer)
      // Peers with no messages get no entry in chats, so a contact-only peer shows up only in
      // pairingContacts.
      if (msgs.isNotEmpty()) {
        val arr = JSONArray()
        // Messages are ordered by their at timestamp, oldest first.
        msgs.sortedBy { it.at }.forEach { arr.put(it.toVaultJson()) }
        messagesByPeer.put(peer, arr)
        // The running total counts only exported messages and becomes messageCount.
        total += msgs.size
      }
    }

    val contacts = JSONArray()
    ZionPairingManager.get(ctx).listContacts().forEach { contacts.put(it.toJson()) }

    val nick = identity.nickname
    // A nickname without '#' is kept whole as the base.
    val nicknameBase = nick.substringBefore('#')
    // For example "alice#42" gives "42"; a key with no '#', or nothing after it, gives "0".
    val nicknameNumber = identity.nicknameKey.substringAfter('#', "").ifBlank { "0" }

    // Any failure reading the socket auth key yields an empty string instead of aborting the
    // export.
    val queueOwnerPubKeySpkiB64 = runCatching {
      AndroidSocketAuthKeyStore(ctx).publicKeySpkiBase64()
    }.getOrDefault("")

    return JSONObject().apply {
      put("format", "zion-chat-backup-v2")
      put("version", 2)
      put("user", user)
      put("exportedAt", System.currentTimeMillis())
      put("chats", messagesByPeer)
      put("contacts", JSONObject())
      put("pairingContacts", contacts)
      put(
        "identity",
        JSONObject().apply {
          put("sessionToken", identity.sessionToken ?: "")
          put("inboundQueueId", identity.inboundQueueId ?: "")
          put("nickname", identity.nickname)
          put("dailyCode", identity.dailyCode ?: "")
          put("queueOwnerPubKey", queueOwnerPubKeySpkiB64)
        },
      )
      put(
        "webKeys",
        JSONObject().apply {
          // A missing private key is written as an empty string; otherwise its encoded bytes go
          // out as Base64 with no line breaks.
          val priv = IdentityKeys.loadPrivateKey(identity.context)?.encoded
            ?.let { android.util.Base64.encodeToString(it, android.util.Base64.NO_WRAP) }
          put("privateKey", priv ?: "")
          put("publicKey", identity.publicKey)
          put("nickBase", nicknameBase)
          put("nickNumber", nicknameNumber)
          put("masterPasswordKdf", "")
          val prefs = identity.prefs
          put("masterPasswordHash", prefs.getString("zion_master_password_hash", "") ?: "")
        },
      )
      put(
        "theme",
        when (CoroutineUtils.currentPalette(ctx)) {
          PaletteKind.MATRIX -> "matrix"
          PaletteKind.WHITE_PLATINUM -> "white_platinum"
          PaletteKind.VOID_COBALT -> "void_cobalt"
        },
      )
      put("messageCount", total)
    }
  }

  private fun ZionMessage.toVaultJson(): JSONObject {
    return JSONObject().apply {
      put("id", id)
      put("peer", peer)
      put("text", text)
      put("outgoing", isOutgoing)
      put("at", at)
      // Null or non-positive expiry and view TTL values are left out rather than written as zero.
      expiresAt?.takeIf { it > 0 }?.let { put("expiresAt", it) }
      viewTtlMs?.takeIf { it > 0 }?.let { put("viewTtlMs", it) }
      if (durationSeconds > 0) put("duration_seconds", durationSeconds)
      if (countdownStartedAt > 0L) put("countdown_started_at", countdownStartedAt)
      put("viewedByPeer", isViewedByPeer)
      put("read_and_destroyed", isReadAndDestroyed)
      // Media fields are trimmed and left out when blank.
      mediaKind?.trim()?.takeIf { it.isNotBlank() }?.let { put("mediaKind", it) }
      mediaMime?.trim()?.takeIf { it.isNotBlank() }?.let { put("mediaMime", it) }
      if (audioDurationMs > 0) put("audioDurationMs", audioDurationMs)
    }
  }

  /**
   * Writes every LinkedDevice field under the same name.
   */
  private fun LinkedDevice.toJson(): JSONObject {
    return JSONObject().apply {
      put("deviceId", deviceId)
      put("label", label)
      put("platform", platform)
      put("linkedAt", linkedAt)
      put("isSelf", isSelf)
    }
  }
}
