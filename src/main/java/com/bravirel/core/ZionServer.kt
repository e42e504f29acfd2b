/*
 * Collects the server addresses the app calls, built on two base URLs that are decoded lazily from
 * encoded constants on first use. Fixed paths are getter properties that rebuild their string on
 * each read. The functions insert a trimmed, URL-encoded identifier as a single path segment.
 * HTTP_URL carries account, profile, chat-list, message-sync, identity and app-version paths.
 * PRIVACY_URL carries queues, sessions, push, groups, media and device sync.
 */
package com.bravirel.core

import java.net.URLEncoder

object ZionServer {
    private const val ENC_HTTP = "Mi4uKilgdXUgMzU0IyJ0OTI="
    private const val ENC_SOCKET = "Mi4uKilgdXUpNTkxPy5odCAzNTQjInQ5Mg=="

    /**
     * lazy decodes on the first read only and caches the result for later reads, synchronised by
     * default across threads.
     */
    val HTTP_URL by lazy { ZionStringObfuscator.decode(ENC_HTTP) }
    val SOCKET_URL by lazy { ZionStringObfuscator.decode(ENC_SOCKET) }

    const val BRAND = "Zion"
    const val APP_ID = "zion"
    const val APP_VERSION = "1.6.27"

    /**
     * Custom getters instead of stored values mean no base URL is decoded while the object
     * initialises; each read concatenates onto the cached base.
     */
    val AUTH_CHECK_NICKNAME: String get() = "$HTTP_URL/api/auth/check-nickname"
    val AUTH_CHECK_NICKNAME_ZION: String get() = "$HTTP_URL/zion/auth/check-nickname"
    val AUTH_REGISTER: String get() = "$HTTP_URL/api/auth/register"
    val AUTH_REGISTER_ZION: String get() = "$HTTP_URL/zion/auth/register"
    val AUTH_LOGIN: String get() = "$HTTP_URL/zion/auth/login"
    val AUTH_ACTIVATION_STATUS: String get() = "$HTTP_URL/api/auth/activation-status"
    val AUTH_ACTIVATION_STATUS_ZION: String get() = "$HTTP_URL/zion/auth/activation-status"
    val AUTH_NICK_AVAILABLE: String get() = "$HTTP_URL/zion/auth/nick-available"


    val USER_PROFILE: String get() = "$HTTP_URL/zion/user/profile"
    val USER_PROFILE_ALT: String get() = "$HTTP_URL/api/user/profile"
    val USER_PREFERENCES: String get() = "$HTTP_URL/api/user/preferences"
    val SUBSCRIPTION: String get() = "$HTTP_URL/zion/account/subscription"

    val USERS_SEARCH: String get() = "$HTTP_URL/zion/users/search"
    val USERS_RESOLVE: String get() = "$HTTP_URL/zion/users/resolve"
    /**
     * A const val, unlike the surrounding URLs, so its value is inlined into callers at compile
     * time.
     */
    const val SUBSCRIPTION_GRACE_HOURS = 48
    /**
     * Refers to PRIVACY_URL, which is declared further down; this works because the getter reads
     * it only when called, after the object is set up.
     */
    val CONTACTS_CHECK_STATUS: String get() = "$PRIVACY_URL/api/v1/contacts/check-status"

    val CHATS_LIST: String get() = "$HTTP_URL/zion/chats/list"
    val CHATS_LIST_API: String get() = "$HTTP_URL/api/zion/chats/list"

    // Zion-App Download
    val API_PING: String get() = "$HTTP_URL/api/ping"
    val APK_DOWNLOAD_DEFAULT: String get() = "$HTTP_URL/zion-app/download/zion"
    val APP_VERSION_CHECK: String get() = "$HTTP_URL/onyx-app/zion/latest.json"
    val APP_VERSION_API: String get() = "$HTTP_URL/zion/app/version"

    val QUEUE_CREATE: String get() = "$PRIVACY_URL/queue/create"
    val QUEUE_PUSH: String get() = "$PRIVACY_URL/queue/push"
    val QUEUE_PULL: String get() = "$PRIVACY_URL/queue/pull"

    val DISCOVERY_REGISTER: String get() = "$PRIVACY_URL/discovery/register"
    val DISCOVERY_RESOLVE: String get() = "$PRIVACY_URL/discovery/resolve"

    val SESSION_CREATE: String get() = "$PRIVACY_URL/session/create"
    val SESSION_DELIVERY_ACK: String get() = "$PRIVACY_URL/session/delivery-ack"
    val SESSION_CONFIRM_DELIVERY: String get() = "$PRIVACY_URL/session/confirm-delivery"
    val SESSION_LISTEN: String get() = "$PRIVACY_URL/session/listen"
    val SESSION_INBOX: String get() = "$PRIVACY_URL/session/inbox"
    val SESSION_MARK_UNAVAILABLE: String get() = "$PRIVACY_URL/session/mark-unavailable"

    // Push/Wake
    val WAKE_REGISTER: String get() = "$PRIVACY_URL/wake/register"
    val WAKE_UNREGISTER: String get() = "$PRIVACY_URL/wake/unregister"
    val PUSH_REGISTER: String get() = "$PRIVACY_URL/push/register"
    val PUSH_UNREGISTER: String get() = "$PRIVACY_URL/push/unregister"


    // Zion Chats Sync
    val MESSAGES_SYNC: String get() = "$HTTP_URL/zion/messages/sync"
    val MESSAGES_ACK: String get() = "$HTTP_URL/zion/messages/ack"
    val ANNOUNCEMENTS_ACTIVE: String get() = "$HTTP_URL/zion/announcements/active"
    val PUBLIC_KEY: String get() = "$HTTP_URL/zion/publickey"

    // Media-/Offline-TTL-Prefs
    val SESSION_MEDIA_PREFS: String get() = "$PRIVACY_URL/session/media-prefs"
    val SESSION_OFFLINE_TTL_PREFS: String get() = "$PRIVACY_URL/session/offline-ttl-prefs"

    val UP_WAKE_BASE: String get() = "$PRIVACY_URL/up/w"


    /**
     * Uses the same encoded literal as ENC_SOCKET but decodes it separately, with its own lazy
     * cache.
     */
    val PRIVACY_URL by lazy { ZionStringObfuscator.decode("Mi4uKilgdXUpNTkxPy5odCAzNTQjInQ5Mg==") }

    /**
     * These two are fixed compile-time strings and do not depend on either decoded base.
     */
    const val DONATE_URL = "https://www.app-vendor.example/donate-zion.html"
    const val WEB_PUSH_WAKE = "https://www.app-vendor.example/zion/push/wake"


    val GROUP_REGISTER: String get() = "$PRIVACY_URL/group/register"
    val GROUP_JOIN: String get() = "$PRIVACY_URL/group/join"
    val GROUP_RELAY: String get() = "$PRIVACY_URL/group/relay"
    val GROUP_LEAVE: String get() = "$PRIVACY_URL/group/leave"
    val GROUP_DESTROY: String get() = "$PRIVACY_URL/group/destroy"
    val GROUP_MESSAGES_EXPIRED: String get() = "$PRIVACY_URL/group/messages_expired"
    val GROUP_ADD_MEMBER: String get() = "$PRIVACY_URL/group/add_member"
    val GROUP_CANCEL_INVITE: String get() = "$PRIVACY_URL/group/cancel_invite"
    val GROUP_TRANSFER_ADMIN_LEAVE: String get() = "$PRIVACY_URL/group/transfer_admin_and_leave"

    fun groupAddMembersApi(groupId: String): String {
        // The ID is trimmed and then form-encoded, so a slash becomes %2F and a space becomes +,
        // which keeps it one path segment; for example, " a b/c " becomes "a+b%2Fc". A blank ID
        // yields an empty segment, as in "groups//members".
        val enc = URLEncoder.encode(groupId.trim(), Charsets.UTF_8.name())


        return "$PRIVACY_URL/api/groups/$enc/members"
    }

    fun groupCancelInviteApi(groupId: String): String {
        // Same encoding as groupAddMembersApi; only the path suffix after the ID differs.
        val enc = URLEncoder.encode(groupId.trim(), Charsets.UTF_8.name())


        return "$PRIVACY_URL/api/groups/$enc/invites/cancel"
    }

    val GROUP_REGISTER_MEMBER: String get() = "$PRIVACY_URL/group/register_member"

    // Chat-Media über das Privacy-Backend.
    fun mediaDelete(fileId: String): String {
        // Plain concatenation gives the same result as a template; for fileId "x y" the URL ends
        // in "/api/media/x+y".
        val encoded = URLEncoder.encode(fileId.trim(), Charsets.UTF_8.name())
        return PRIVACY_URL + "/api/media/" + encoded
    }

    fun mediaDownload(fileId: String): String {
        // Differs from mediaDelete only by the "download/" segment placed before the encoded ID.
        val encoded = URLEncoder.encode(fileId.trim(), Charsets.UTF_8.name())
        return PRIVACY_URL + "/api/media/download/" + encoded
    }

    val MEDIA_UPLOAD: String get() = "$PRIVACY_URL/api/media/upload"
    /**
     * The identity paths go back to HTTP_URL, while the neighbouring media and device-sync routes
     * use PRIVACY_URL.
     */
    val IDENTITY_DAILY: String get() = "$HTTP_URL/zion/identity/daily"
    val IDENTITY_DAILY_BATCH: String get() = "$HTTP_URL/zion/identity/daily/batch"
    // Multi-Geräte Sync
    val DEVICE_SYNC_CREATE: String get() = "$PRIVACY_URL/device-sync/create"
    val DEVICE_SYNC_REGISTER: String get() = "$PRIVACY_URL/device-sync/register"
    val DEVICE_SYNC_HISTORY_PUSH: String get() = "$PRIVACY_URL/device-sync/history-push"
    fun deviceSyncInfo(sessionId: String): String {
        // Session IDs get the same trim-and-encode treatment as group IDs, placed between
        // "device-sync/" and "/info".
        val enc = URLEncoder.encode(sessionId.trim(), Charsets.UTF_8.name())


        return "$PRIVACY_URL/device-sync/$enc/info"
    }

    fun deviceSyncPush(sessionId: String): String {
        // Mirrors deviceSyncInfo, with "/push" as the last segment.
        val enc = URLEncoder.encode(sessionId.trim(), Charsets.UTF_8.name())


        return "$PRIVACY_URL/device-sync/$enc/push"
    }

    val PAIR_SEND: String get() = "$PRIVACY_URL/pair/send"
}
