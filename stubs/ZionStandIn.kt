// Stand-in for the Zion server (its web host and its privacy/socket host, both at one address), for the
// tests and the start: sessions, daily codes, discovery, queues, the session inbox, the pairing relay,
// groups, session preferences, push registration and the push relay's wake, the media relay and device sync, held in memory; app updates (the
// release feed and the APK, for a licence the licence server confirms) from a folder. Not the real server.
package stubs

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.json.JSONArray
import org.json.JSONObject
import java.security.KeyFactory
import java.security.PublicKey
import java.security.SecureRandom
import java.security.Signature
import java.security.spec.X509EncodedKeySpec
import java.time.LocalDate
import java.time.ZoneOffset
import java.util.Base64
import java.util.UUID

/**
 * Started with [start]; the app reaches it through its server address setting (`zion.server`). [updates] holds
 * the release feed (`latest.json`) and the APK (`zion.apk`); [licenceServer] is asked to verify licence codes.
 */
class ZionStandIn(private val updates: java.io.File? = null, private val licenceServer: String? = null) : Dispatcher() {
    val server = MockWebServer()

    private class Session(val token: String, val key: PublicKey, val pubKey: String, var acceptMedia: Boolean, var offlineTtl: Int) {
        var queueId: String? = null
        var dailyCode: String? = null
        var codeDay: String? = null
        val inbox = ArrayList<JSONObject>()
    }

    private class Group(var admin: String) {
        val members = LinkedHashMap<String, String>()
    }

    private class Refusal(val code: Int, val error: String, val reason: String? = null) : Exception(error)

    private val sessions = HashMap<String, Session>()
    private val queues = HashMap<String, ArrayList<JSONObject>>()
    private val queueOwners = HashMap<String, String>()
    private val codes = HashMap<String, String>()
    /** Paired sessions (a pairing_accept went between them), each way: told when the other's session is replaced. */
    private val paired = HashMap<String, MutableSet<String>>()
    private val registrations = HashMap<String, String>()
    private val groups = HashMap<String, Group>()
    private val media = HashMap<String, Pair<String, ByteArray>>()
    private val syncSessions = HashMap<String, SyncSession>()
    private val accountDevices = HashMap<String, LinkedHashMap<String, String>>()
    private val random = SecureRandom()
    private var lastMessageId = 0L

    fun start(port: Int = 0): ZionStandIn {
        server.dispatcher = this
        server.start(java.net.InetAddress.getByName("127.0.0.1"), port)
        return this
    }

    /** The address to give the app as `zion.server`. */
    fun url(): String = server.url("/").toString().trimEnd('/')

    /**
     * A message from a server-side account [from] (e.g. "zion", not a session) in plain text to the session [toToken]: it waits
     * in the session's inbox as a "deliver" event (its "timestamp" is the message id the client acks) until streamed or acked.
     */
    @Synchronized fun deliver(toToken: String, from: String, body: String): Long {
        val item = nextItem().put("type", "deliver").put("from", from).put("body", body)
        session(toToken).inbox.add(item.put("timestamp", item.getLong("id")))
        return item.getLong("id")
    }

    /** The public key (base64 SPKI) the session was created with, or null for a token the server does not know. */
    @Synchronized fun sessionKey(token: String): String? = sessions[token]?.pubKey

    /** The session that owns the queue, or null. */
    @Synchronized fun queueOwner(queueId: String): String? = queueOwners[queueId]

    /** What the old device pushed to the device-sync session (encrypted, senderEphemeralPubKey, senderDeviceId), or null. */
    @Synchronized fun pushedVault(sessionId: String): JSONObject? = syncSessions[sessionId]?.pushed

    /** The push token registered for the session (`/push/register`), or null. */
    @Synchronized fun pushToken(sessionToken: String): String? = registrations["push:$sessionToken"]

    /** The devices registered under the account fingerprint: device id to platform. */
    @Synchronized fun accountDevices(fingerprint: String): Map<String, String> = accountDevices[fingerprint].orEmpty()

    /** The group's members (session token to "invited"/"accepted") and its admin, or null for a group the server does not hold. */
    @Synchronized fun group(groupId: String): Pair<String, Map<String, String>>? = groups[groupId]?.let { it.admin to LinkedHashMap(it.members) }

    @Synchronized
    override fun dispatch(request: RecordedRequest): MockResponse {
        val url = request.requestUrl!!
        if (url.encodedPath.startsWith("/api/media/")) return mediaCall(request)
        if (url.encodedPath == "/onyx-app/zion/latest.json") return latestRelease()
        if (url.encodedPath == "/zion-app/download/zion") return apkDownload(request)
        if (url.encodedPath == "/session/listen") return listen(url)
        val body = request.body.clone().readUtf8().let { if (it.isBlank()) JSONObject() else runCatching { JSONObject(it) }.getOrElse { JSONObject() } }
        val bearer = request.getHeader("Authorization")?.removePrefix("Bearer ")?.trim()
        return try {
            val reply: JSONObject = when (url.encodedPath) {
                "/api/ping" -> JSONObject().put("ok", true)
                "/session/create" -> createSession(body)
                "/session/mark-unavailable" -> markUnavailable(body)
                "/session/media-prefs" -> session(body).let { it.acceptMedia = body.getBoolean("acceptMedia"); ok() }
                "/session/offline-ttl-prefs" -> session(body).let { it.offlineTtl = body.getInt("offlineTtl"); ok() }
                "/session/inbox" ->
                    if (request.method == "GET") JSONObject().put("messages", JSONArray(session(bearer).inbox))
                    else JSONObject().put("events", JSONArray(signed(body).inbox))
                "/session/confirm-delivery" -> signed(body).let { s ->
                    val ids = strings(body.getJSONArray("messageIds")).toSet()
                    ok().put("confirmed", removeItems(s) { it.optString("messageId") in ids })
                }
                "/discovery/register" -> registerDailyCode(session(body))
                "/discovery/resolve" -> resolve(url.queryParameter("code").orEmpty())
                "/queue/create" -> session(body).let { s ->
                    val id = s.queueId ?: "q-${UUID.randomUUID()}".also { queues[it] = ArrayList(); queueOwners[it] = s.token; s.queueId = it }
                    JSONObject().put("queueId", id)
                }
                "/queue/push" -> pushToQueue(body)
                "/queue/pull" -> {
                    val s = session(bearer)
                    val id = url.queryParameter("queueId").orEmpty()
                    val items = queues[id] ?: throw Refusal(404, "queue_not_found")
                    if (queueOwners[id] != s.token) throw Refusal(403, "forbidden")
                    // Offline messages live offlineTtl seconds (the sender's, else the owner's); without one, until acked.
                    val now = System.currentTimeMillis()
                    items.removeAll { item ->
                        val ttl = item.optInt("offlineTtl", 0).takeIf { it > 0 } ?: s.offlineTtl
                        ttl > 0 && item.getLong("ts") + ttl * 1000L < now
                    }
                    JSONObject().put("messages", JSONArray(items))
                }
                "/zion/messages/ack" -> session(bearer).let { s ->
                    val acks = body.getJSONArray("items")
                    val keys = (0 until acks.length()).map { acks.getJSONObject(it).let { a -> a.optString("from").lowercase() to a.optString("messageId") } }.toSet()
                    val n = removeItems(s) { (it.optString("fromSessionToken").ifBlank { it.optString("from") }.lowercase() to it.optString("messageId")) in keys }
                    if (n == 0) throw Refusal(404, "not_found")
                    ok().put("acked", n)
                }
                "/pair/send" -> pairSend(body)
                "/api/v1/contacts/check-status" -> signed(body).let {
                    val statuses = strings(body.getJSONArray("contactSessionTokens")).map { t ->
                        JSONObject().put("sessionToken", t).put("status", if (sessions.containsKey(t)) "AVAILABLE" else "UNAVAILABLE")
                    }
                    JSONObject().put("statuses", JSONArray(statuses))
                }
                "/push/register" -> session(body).let { registrations["push:${it.token}"] = body.getString("pushToken"); ok() }
                "/push/unregister" -> session(body).let { ok().put("removed", registrations.remove("push:${it.token}") != null) }
                "/wake/register" -> session(body).let { registrations["wake:${it.token}"] = body.getString("wakeToken"); ok() }
                "/wake/unregister" -> session(body).let { ok().put("removed", registrations.remove("wake:${it.token}") != null) }
                // The push relay's wake of a peer: only a session the server knows is woken.
                "/relay/push/wake" -> session(body.optString("toSessionToken")).let { ok() }
                else -> deviceSyncCall(url.encodedPath, body) ?: groupCall(url.encodedPath, body) ?: throw Refusal(404, "not_found")
            }
            MockResponse().setResponseCode(200).setHeader("Content-Type", "application/json").setBody(reply.toString())
        } catch (e: Refusal) {
            error(e.code, e.error, e.reason)
        } catch (e: org.json.JSONException) {
            error(400, "missing_fields")
        }
    }

    private fun error(code: Int, error: String, reason: String? = null) =
        MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json")
            .setBody(JSONObject().put("error", error).apply { reason?.let { put("reason", it) } }.toString())

    private fun ok() = JSONObject().put("ok", true)

    private fun strings(array: JSONArray) = (0 until array.length()).map { array.getString(it).trim().lowercase() }

    private fun session(body: JSONObject): Session = session(body.optString("sessionToken"))

    private fun session(token: String?): Session = sessions[token?.trim()?.lowercase()] ?: throw Refusal(401, "invalid_session")

    /** The session of a signed call: `sig` must verify as the session key's signature over "<sessionToken>:<ts>". */
    private fun signed(body: JSONObject): Session =
        session(body).also { verify(it, "${body.getString("sessionToken").trim()}:${body.getString("ts")}", body.getString("sig")) }

    private fun verify(s: Session, text: String, sig: String) {
        val good = runCatching {
            Signature.getInstance("SHA256withECDSA").run {
                initVerify(s.key)
                update(text.toByteArray(Charsets.UTF_8))
                verify(Base64.getDecoder().decode(sig))
            }
        }.getOrDefault(false)
        if (!good) throw Refusal(401, "invalid_signature")
    }

    private fun createSession(body: JSONObject): JSONObject {
        val pubKey = body.getString("pubKey")
        val key = runCatching { KeyFactory.getInstance("EC").generatePublic(X509EncodedKeySpec(Base64.getDecoder().decode(pubKey))) }
            .getOrElse { throw Refusal(400, "invalid_pubkey") }
        val s = Session(UUID.randomUUID().toString(), key, pubKey, body.optBoolean("acceptMedia", true), body.optInt("offlineTtl", 0))
        sessions[s.token] = s
        // The same key replacing its earlier session keeps that session's inbound queue.
        sessions[body.optString("previousSessionToken").trim().lowercase()]?.let { if (it.pubKey == pubKey) retire(it, s) }
        return JSONObject().put("sessionToken", s.token)
    }

    private fun markUnavailable(body: JSONObject): JSONObject {
        val s = session(body)
        val old = sessions[body.optString("retireSessionToken").trim().lowercase()]
        if (old == null || old === s || old.pubKey != s.pubKey) return JSONObject().put("ok", false)
        retire(old, s)
        return ok()
    }

    private fun retire(old: Session, heir: Session) {
        sessions.remove(old.token)
        old.dailyCode?.let { codes.remove(it) }
        paired.remove(old.token)?.forEach { peer ->
            paired[peer]?.let { it.remove(old.token); it.add(heir.token) }
            paired.getOrPut(heir.token) { HashSet() }.add(peer)
            sessions[peer]?.inbox?.add(nextItem().put("type", "session_update").put("oldToken", old.token).put("newToken", heir.token))
        }
        val queue = old.queueId ?: return
        if (heir.queueId == null) {
            heir.queueId = queue
            queueOwners[queue] = heir.token
        } else {
            queues[heir.queueId]!!.addAll(queues.remove(queue)!!)
            queueOwners.remove(queue)
        }
    }

    /** Today's code of the session (UTC day), "ZN-" and four groups of four digits, new each day. */
    private fun registerDailyCode(s: Session): JSONObject {
        val today = LocalDate.now(ZoneOffset.UTC).toString()
        if (s.codeDay != today || s.dailyCode == null) {
            s.dailyCode?.let { codes.remove(it) }
            var code: String
            do {
                code = "ZN-" + (1..4).joinToString("-") { "%04d".format(random.nextInt(10000)) }
            } while (codes.containsKey(code))
            codes[code] = s.token
            s.dailyCode = code
            s.codeDay = today
        }
        return JSONObject().put("dailyCode", s.dailyCode)
    }

    private fun resolve(code: String): JSONObject {
        val s = sessions[codes[code.trim().uppercase()]]
        if (s == null || s.codeDay != LocalDate.now(ZoneOffset.UTC).toString()) throw Refusal(404, "not_found")
        return JSONObject().put("sessionToken", s.token).put("pubKey", s.pubKey)
    }

    private fun nextItem(): JSONObject = (++lastMessageId).let { JSONObject().put("id", it.toString()).put("messageId", it.toString()).put("ts", System.currentTimeMillis()) }

    /** Removes the session's inbox events and queued items that match; returns how many. */
    private fun removeItems(s: Session, match: (JSONObject) -> Boolean): Int {
        val lists = listOfNotNull(s.inbox, s.queueId?.let { queues[it] })
        return lists.sumOf { list -> list.count(match).also { list.removeAll(match) } }
    }

    /** A push with a blank queue id goes to the queue of the addressee's session (toSessionToken); the reply names that queue. */
    private fun pushToQueue(body: JSONObject): JSONObject {
        val queueId = body.getString("queueId").trim().ifEmpty { sessions[body.optString("toSessionToken").trim()]?.queueId.orEmpty() }
        val items = queues[queueId] ?: throw Refusal(404, "queue_not_found")
        val owner = sessions[queueOwners[queueId]] ?: throw Refusal(404, "queue_not_found")
        val kind = body.optString("contentKind", "text")
        if (kind != "text" && !owner.acceptMedia) throw Refusal(403, "media_rejected", "recipient_media_disabled")
        val item = nextItem().put("queueId", queueId).put("blob", body.getString("blob")).put("contentKind", kind)
        for (k in listOf("offlineTtl", "toSessionToken", "senderSessionToken", "fromSessionToken")) if (body.has(k)) item.put(k, body.get(k))
        items.add(item)
        return ok().put("delivered", "queued").put("queueId", queueId)
    }

    /**
     * The session's event stream (`/session/listen`, signed like the inbox in its query): the events waiting in the
     * inbox (those with a "type") go out as server-sent events and leave the inbox; then the stream ends.
     */
    private fun listen(url: okhttp3.HttpUrl): MockResponse = try {
        val query = JSONObject().put("sessionToken", url.queryParameter("sessionToken").orEmpty())
            .put("ts", url.queryParameter("ts").orEmpty()).put("sig", url.queryParameter("sig").orEmpty())
        val s = signed(query)
        val events = s.inbox.filter { it.has("type") }
        s.inbox.removeAll(events)
        MockResponse().setHeader("Content-Type", "text/event-stream").setBody(events.joinToString("") { "data: $it\n\n" })
    } catch (e: Refusal) {
        error(e.code, e.error, e.reason)
    }

    /** Relays a pairing message to the addressee's inbox; signed by the sender over "<from>:<to>:<type>:<ts>". */
    private fun pairSend(body: JSONObject): JSONObject {
        val from = session(body.getString("fromSessionToken"))
        val to = body.getString("toSessionToken").trim().lowercase()
        val type = body.getString("type")
        val ts = body.getString("ts")
        verify(from, "${body.getString("fromSessionToken").trim()}:${body.getString("toSessionToken").trim()}:$type:$ts", body.getString("sig"))
        val peer = sessions[to] ?: throw Refusal(404, "peer_not_found")
        peer.inbox.add(nextItem().put("type", type).put("fromSessionToken", from.token).put("toSessionToken", peer.token)
            .put("payload", body.getString("payload")).put("sentAt", ts))
        if (type == "pairing_accept") {
            paired.getOrPut(from.token) { HashSet() }.add(peer.token)
            paired.getOrPut(peer.token) { HashSet() }.add(from.token)
        }
        return ok().put("delivered", "queued")
    }

    /** The media relay: an upload (raw bytes) is kept under a new file id and served back at its download URL. */
    private fun mediaCall(request: RecordedRequest): MockResponse {
        val path = request.requestUrl!!.encodedPath
        if (path == "/api/media/upload" && request.method == "POST") {
            val id = UUID.randomUUID().toString()
            val bytes = request.body.clone().readByteArray()
            media[id] = (request.getHeader("Content-Type") ?: "application/octet-stream") to bytes
            val downloadUrl = request.requestUrl!!.resolve("/api/media/download/$id").toString()
            return MockResponse().setHeader("Content-Type", "application/json")
                .setBody(JSONObject().put("fileId", id).put("downloadUrl", downloadUrl).put("size", bytes.size).toString())
        }
        val file = media[path.removePrefix("/api/media/download/")] ?: return error(404, "not_found")
        return MockResponse().setHeader("Content-Type", file.first).setBody(okio.Buffer().write(file.second))
    }

    /** The release feed: the folder's `latest.json` as it stands; 404 while there is none. */
    private fun latestRelease(): MockResponse {
        val feed = updates?.resolve("latest.json")?.takeIf { it.isFile } ?: return error(404, "not_found")
        return MockResponse().setHeader("Content-Type", "application/json").setBody(feed.readText())
    }

    /** The APK, only for a licence (header X-Zion-License) that the licence server verifies; else 403 license_required. */
    private fun apkDownload(request: RecordedRequest): MockResponse {
        val licence = request.getHeader("X-Zion-License")?.trim().orEmpty()
        if (licence.isEmpty() || !licenceVerified(licence)) return error(403, "license_required")
        val apk = updates?.resolve("zion.apk")?.takeIf { it.isFile } ?: return error(404, "not_found")
        return MockResponse().setHeader("Content-Type", "application/vnd.android.package-archive").setBody(okio.Buffer().write(apk.readBytes()))
    }

    private fun licenceVerified(code: String): Boolean = licenceServer != null && runCatching {
        val body = JSONObject().put("licenseCode", code.uppercase()).toString()
        val call = okhttp3.Request.Builder().url("$licenceServer/license/verify")
            .post(body.toRequestBody("application/json".toMediaType())).build()
        okhttp3.OkHttpClient().newCall(call).execute().use { it.isSuccessful && JSONObject(it.body!!.string()).optBoolean("valid") }
    }.getOrDefault(false)

    private class SyncSession(val pubKey: String, val deviceId: String, val expiresAt: Long) {
        var pushed: JSONObject? = null
    }

    /**
     * Device sync: the new device opens a session with its ephemeral key (/create, ten minutes), the old one
     * reads it (/<id>/info) and pushes its encrypted vault (/<id>/push); devices are registered per fingerprint.
     */
    private fun deviceSyncCall(path: String, body: JSONObject): JSONObject? {
        if (!path.startsWith("/device-sync/")) return null
        val route = path.removePrefix("/device-sync/").split("/")
        when (route.first()) {
            "create" -> {
                val id = UUID.randomUUID().toString()
                syncSessions[id] = SyncSession(body.getString("receiverEphemeralPubKey"), body.getString("receiverDeviceId"), System.currentTimeMillis() + 600_000)
                return JSONObject().put("sessionId", id).put("expiresAt", syncSessions[id]!!.expiresAt)
            }
            "register" -> {
                accountDevices.getOrPut(body.getString("fingerprint")) { LinkedHashMap() }[body.getString("deviceId")] = body.getString("platform")
                return ok()
            }
        }
        val s = syncSessions[java.net.URLDecoder.decode(route.first(), "UTF-8")] ?: throw Refusal(404, "session_not_found")
        return when (route.getOrNull(1)) {
            "info" -> JSONObject().put("receiverEphemeralPubKey", s.pubKey).put("receiverDeviceId", s.deviceId).put("expiresAt", s.expiresAt)
            "push" -> ok().also { s.pushed = JSONObject().put("encrypted", body.getString("encrypted")).put("senderEphemeralPubKey", body.getString("senderEphemeralPubKey")).put("senderDeviceId", body.getString("senderDeviceId")) }
            else -> null
        }
    }

    /** The group registry: members by session token (lower case) with their status ("invited", "accepted"), and the admin. */
    private fun groupCall(path: String, body: JSONObject): JSONObject? {
        val route = when {
            path.startsWith("/api/groups/") && path.endsWith("/members") -> "/group/add_member"
            path.startsWith("/api/groups/") && path.endsWith("/invites/cancel") -> "/group/cancel_invite"
            else -> path
        }
        if (!route.startsWith("/group/")) return null
        val groupId = body.getString("groupId").trim()
        if (route == "/group/add_member") {
            val admin = session(body.getString("adminSessionToken"))
            val group = groups.getOrPut(groupId) { Group(admin.token).also { it.members[admin.token] = "accepted" } }
            if (group.admin != admin.token) throw Refusal(403, "not_admin")
            val added = strings(body.getJSONArray("memberIds")).filter { it !in group.members && it != admin.token }
            added.forEach { group.members[it] = "invited" }
            return ok().put("groupId", groupId).put("added", JSONArray(added)).put("updatedMembers", roster(group))
        }
        val group = groups[groupId] ?: throw Refusal(404, "group_not_found")
        val me = session(body.optString("userSessionToken", body.optString("senderSessionToken", body.optString("adminSessionToken"))))
        val status = group.members[me.token] ?: throw Refusal(403, "not_member")
        when (route) {
            "/group/join" -> {
                group.members[me.token] = "accepted"
                return ok().put("updatedMembers", roster(group))
            }
            "/group/relay" -> {
                if (status != "accepted") throw Refusal(403, "group_not_accepted")
                val to = group.members.filter { it.value == "accepted" && it.key != me.token }.keys.mapNotNull { sessions[it] }
                to.forEach { it.inbox.add(nextItem().put("type", "group").put("groupId", groupId).put("blob", body.getString("blob")).put("fromSessionToken", me.token)) }
                return ok().put("delivered", to.size).put("recipients", group.members.size - 1)
            }
            "/group/leave" -> group.members.remove(me.token)
            "/group/destroy" -> if (group.admin == me.token) groups.remove(groupId) else throw Refusal(403, "not_admin")
            "/group/cancel_invite" -> {
                if (group.admin != me.token) throw Refusal(403, "not_admin")
                val member = body.getString("memberId").trim().lowercase()
                // An invitee's invite is cancelled and a joined member removed; the admin stays.
                if (member == group.admin || group.members.remove(member) == null) throw Refusal(404, "already_removed")
            }
            "/group/transfer_admin_and_leave" -> {
                val heir = body.getString("newAdminId").trim().lowercase()
                if (group.admin != me.token) throw Refusal(403, "not_admin")
                if (group.members[heir] != "accepted") throw Refusal(404, "not_member")
                group.admin = heir
                group.members.remove(me.token)
            }
            "/group/messages_expired" -> {
                val ids = body.getJSONArray("messageIds")
                group.members.keys.filter { it != me.token }.mapNotNull { sessions[it] }.forEach {
                    it.inbox.add(nextItem().put("type", "group_messages_expired").put("groupId", groupId).put("messageIds", ids))
                }
            }
            else -> throw Refusal(404, "not_found")
        }
        return ok()
    }

    private fun roster(group: Group) = JSONArray(group.members.map { (id, status) ->
        JSONObject().put("userId", id).put("role", if (id == group.admin) "admin" else "member").put("status", status)
    })
}
