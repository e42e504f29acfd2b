/*
 * Classifies a contact into one of five reachability states, running local checks before any
 * network call. assess first repairs the stored anchor, then returns NEEDS_RECONNECT if the anchor
 * and the current session differ. It then checks for deletion by nickname and compares the peer's
 * live session and public key with stored values. It sends a reachability note only when no recent
 * success is cached. Successful probes are remembered in a shared concurrent map keyed by the
 * lowercased slot key.
 */
package com.bravirel.app.pairing

import android.content.Context
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import zion.internal.AppServices
import zion.internal.ContactMessageSender
import zion.internal.ContactNames
import zion.internal.IdentityStore
import zion.internal.NicknameResolver
import zion.internal.fetchPublicKeyInfo

object PeerReachability {
    /**
     * Five minutes, which is 300,000 ms.
     */
    private const val OK_PROBE_COOLDOWN_MS = 5 * 60_000L
    const val PAIR_GRACE_MS = 3 * 60_000L

    /**
     * Maps a slot key to the epoch-millis time until which assess returns OK without probing;
     * entries are only overwritten or removed, never swept.
     */
    private val probeOkUntil = ConcurrentHashMap<String, Long>()

    enum class State {
        OK,
        NEEDS_RECONNECT,
        UNREACHABLE,
        DELETED,
        INCONCLUSIVE,
    }

    fun invalidateAssessCache(contactId: String) {
        probeOkUntil.remove(contactId.trim().lowercase())
    }

    suspend fun assess(
        ctx: Context,
        contact: ZionContact,
    ): State {
        val app = ctx.applicationContext
        // If service setup throws, the result is INCONCLUSIVE before any store or network access.
        if (runCatching { AppServices.init(app) }.isFailure) return State.INCONCLUSIVE

        repairAnchorStore(app, contact)
        val anchor = effectiveAnchor(app, contact)
        val currentSession =
            contact.sessionToken
                .trim()
                .lowercase()
        // A local anchor/session mismatch is decided without any network call.
        if (isLocallyStale(app, contact)) {
            return State.NEEDS_RECONNECT
        }

        val handle =
            contact.nickname
                .trim()
                .takeIf { it.isNotEmpty() }

        if (!handle.isNullOrBlank()) {
            // A failed or null lookup is ignored; only an info object marked deleted ends the
            // check with DELETED.
            runCatching { AppServices.api.fetchPublicKeyInfo(handle, contact.sessionToken) }.getOrNull()?.let { info ->
                if (info.isDeletedValue()) {
                    return State.DELETED
                }
            }
        }

        // Peerns levande session måste stämma med både aktuell session och ankaret.
        val liveSession =
            ZionPeerSessionHeal
                .peekLiveSessionToken(app, contact, true)
                ?.trim()
                ?.lowercase()
        // Both tokens are lowercased, and a blank value on either side skips the check.
        if (!liveSession.isNullOrBlank() && currentSession.isNotBlank() && liveSession != currentSession) {
            return State.NEEDS_RECONNECT
        }
        // This catches cases the earlier stale check lets through, e.g. current session "", anchor
        // "abc" and live "def" returns NEEDS_RECONNECT here.
        if (!liveSession.isNullOrBlank() && anchor.isNotBlank() && liveSession != anchor) {
            return State.NEEDS_RECONNECT
        }

        val live = peekLivePublicKey(app, contact)?.trim()
        val storedKey = contact.publicKey.trim()
        // Keys compare case-insensitively; an empty stored key or no live key skips this check.
        if (!live.isNullOrBlank() &&
            storedKey.isNotEmpty() &&
            !storedKey.equals(
                live,
                ignoreCase = true,
            )
        ) {
            return State.NEEDS_RECONNECT
        }

        // En lyckad probe cachas per kontakt under OK_PROBE_COOLDOWN_MS.
        val slot = ContactNames.slotKey(contact).lowercase()
        // A missing entry counts as 0, which is always in the past, so the probe runs.
        val okUntil = probeOkUntil[slot] ?: 0L
        if (okUntil > System.currentTimeMillis()) {
            return State.OK
        }

        val reach =
            runCatching {
                // Runs the awaiting send on the IO dispatcher; any exception becomes null and so
                // INCONCLUSIVE.
                withContext(Dispatchers.IO) { ContactMessageSender.sendReachabilityNoteAwaiting(app, contact) }
            }.getOrNull()
        return when (reach) {
            true -> {
                // Staleness is checked again after the await, and a stale result is not cached.
                if (isLocallyStale(app, contact)) {
                    State.NEEDS_RECONNECT
                } else {
                    // A success at time 1,000,000 answers OK until 1,300,000.
                    probeOkUntil[slot] = System.currentTimeMillis() + OK_PROBE_COOLDOWN_MS
                    State.OK
                }
            }

            false -> State.UNREACHABLE

            null -> State.INCONCLUSIVE
        }
    }

    /** Skriver kontaktens ankare till lagret om lagrat värde saknas eller är lika med sessionen. */
    fun repairAnchorStore(
        ctx: Context,
        contact: ZionContact,
    ) {
        val anchorRaw = contact.anchorSessionToken.trim()
        // Without an anchor on the contact there is nothing to write.
        if (anchorRaw.isEmpty()) return
        val handle = NicknameResolver.loadAnchor(ctx, contact.contactId).trim()
        val sessionRaw = contact.sessionToken.trim()
        val handleMatchesSession =
            handle.isEmpty() ||
                handle.equals(
                    sessionRaw,
                    ignoreCase = true,
                )
        // Example: stored "", session "S1", anchor "A1" stores "A1"; stored "X" that differs from
        // the session is kept.
        if (handleMatchesSession && !anchorRaw.equals(sessionRaw, ignoreCase = true)) {
            NicknameResolver.storeAnchor(ctx, contact.contactId, anchorRaw)
        }
    }

    /** Lagrat ankare har företräde framför kontaktens `anchorSessionToken`. */
    fun effectiveAnchor(
        ctx: Context,
        contact: ZionContact,
    ): String {
        // The repair runs first so the load below sees the repaired value.
        repairAnchorStore(ctx, contact)
        val fromStore =
            NicknameResolver
                .loadAnchor(
                    ctx,
                    contact.contactId,
                ).trim()
                .takeIf { it.isNotEmpty() }
                ?.lowercase()

        if (fromStore != null) return fromStore

        return contact.anchorSessionToken
            .trim()
            .lowercase()
    }

    /**
     * Same result as effectiveAnchor, including its store write.
     */
    fun resolveAnchorSession(
        app: Context,
        contact: ZionContact,
    ): String = effectiveAnchor(app, contact)

    fun isLocallyStale(
        ctx: Context,
        contact: ZionContact,
    ): Boolean {
        val anchor = effectiveAnchor(ctx, contact)
        val current =
            contact.sessionToken
                .trim()
                .lowercase()
        // An empty anchor or an empty session never counts as stale.
        return anchor.isNotEmpty() && current.isNotEmpty() && anchor != current
    }

    suspend fun peekLivePublicKey(
        app: Context,
        contact: ZionContact,
    ): String? {
        val myHandle =
            IdentityStore
                .getInstance(app)
                .sessionToken
                ?.trim()
                .orEmpty()
        // Without our own session token, it returns null before any request.
        if (myHandle.isBlank()) return null

        // Candidates are tried in order (nickname, contact id, session token), with blanks dropped
        // and duplicates removed.
        val names =
            sequenceOf(contact.nickname, contact.contactId, contact.sessionToken)
                .mapNotNull { raw ->
                    raw
                        .trim()
                        .takeIf(String::isNotEmpty)
                }.distinct()
        for (n in names) {
            val pub =
                runCatching { AppServices.api.fetchPublicKey(n, myHandle) }
                    .getOrNull()
                    ?.trim()
                    ?.takeIf(String::isNotEmpty)
            // The first non-empty key wins; a failing candidate just moves on to the next.
            if (!pub.isNullOrBlank()) return pub
        }
        return null
    }
}
