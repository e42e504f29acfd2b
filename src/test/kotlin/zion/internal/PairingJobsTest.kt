package zion.internal

import android.os.Looper
import com.bravirel.app.pairing.PeerReachability
import com.bravirel.app.pairing.ZionContact
import com.bravirel.app.pairing.ZionPairingManager
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Pairing jobs between two identities, "ann" and "bob", that take turns on the one test device: each has its own
 * stored identity (keys, session, contacts) and its own server session at the stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class PairingJobsTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val stores = listOf("zion_identity_enc", "zion_crypto_enc", "zion_settings_enc")
    private val saved = HashMap<String, List<Map<String, *>>>()
    private var current: String? = null
    private val manager get() = ZionPairingManager.get(app)
    private val identity get() = IdentityStore.getInstance(app)

    @Before
    fun setUp() {
        StandInAccount.reset(app, *stores.toTypedArray())
        ZionPairingManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    @After
    fun tearDown() {
        if (AppServices.isConnected) AppServices.socket.setOnline(false)
    }

    /** Makes [name] the identity of the device: the stores of the one before are put aside, [name]'s put back. */
    private fun become(name: String) {
        if (AppServices.isConnected) AppServices.socket.setOnline(false)
        current?.let { was -> saved[was] = stores.map { HashMap(EncryptedPrefsStore.getPrefs(app, it).all) } }
        stores.forEachIndexed { i, store ->
            val editor = EncryptedPrefsStore.getPrefs(app, store).edit().clear()
            saved[name]?.get(i)?.forEach { (k, v) ->
                when (v) {
                    is String -> editor.putString(k, v)
                    is Int -> editor.putInt(k, v)
                    is Long -> editor.putLong(k, v)
                    is Boolean -> editor.putBoolean(k, v)
                    is Float -> editor.putFloat(k, v)
                    is Set<*> -> editor.putStringSet(k, v.map { it.toString() }.toSet())
                }
            }
            editor.commit()
        }
        current = name
    }

    /** First launch of [name]: the identity with its password, then its session; the view model the screens use. */
    private fun newIdentity(name: String): ChatViewModel {
        become(name)
        runBlocking {
            identity.register("pw-$name", app)
            ZionSessionManager.awaitSessionStart(app)
        }
        return ChatViewModel(app)
    }

    /** [name]'s device comes back to the foreground (its session's event stream reopens). */
    private fun resume(name: String) {
        become(name)
        ZionSessionManager.onForeground(app)
    }

    private fun <T : Any> waitFor(what: () -> T?): T {
        repeat(150) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            what()?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }

    /** Ann takes bob's pending request and accepts it; then bob's device gets the answer. Both contacts. */
    private fun acceptOnBothSides(ann: ChatViewModel, bobToken: String, annToken: String): Pair<ZionContact, ZionContact> {
        resume("ann")
        val request = waitFor { ann.incomingPairingRequest }
        assertEquals(bobToken, request.fromSessionToken)
        ann.acceptIncomingPairing()
        val bobAtAnn = waitFor { manager.findBySessionToken(bobToken) }
        resume("bob")
        val annAtBob = waitFor { manager.findBySessionToken(annToken) }
        return bobAtAnn to annAtBob
    }

    /** Ann shows her QR, bob scans and confirms it, ann accepts: the contact each holds of the other (bob is the device then). */
    private fun pairByQr(): Pair<ZionContact, ZionContact> {
        val ann = newIdentity("ann")
        ann.createDeviceLink(true)
        val payload = waitFor { ann.pairingPayload.value }
        val annToken = identity.getSessionToken()!!
        val bob = newIdentity("bob")
        bob.processQrResult(payload)
        assertEquals(annToken, bob.pairingRequestData!!.sessionToken)
        bob.confirmPairingReceiver()
        waitFor { bob.availability }
        return acceptOnBothSides(ann, identity.getSessionToken()!!, annToken)
    }

    @Test
    fun pairByQrCodeGivesBothSidesTheContact() {
        val (bobAtAnn, annAtBob) = pairByQr()
        assertEquals(identity.getPublicKey(), bobAtAnn.publicKey)
        // Bob's request to ann is no longer pending once she accepted it.
        assertEquals(ContactState.NONE, BlockStore.getState(app, identity.getOwnerId(), annAtBob.sessionToken))
        become("ann")
        assertEquals(identity.getPublicKey(), annAtBob.publicKey)
        assertNotEquals(annAtBob.publicKey, bobAtAnn.publicKey)
    }

    @Test
    fun myPairingCodeAndQrAreReusedUntilRefreshed() {
        val ann = newIdentity("ann")
        ann.createDeviceLink(false)
        val first = waitFor { ann.pairingPayload.value }
        val data = manager.parsePairingPayload(first)!!
        assertEquals(identity.getSessionToken(), data.sessionToken)
        assertEquals(identity.getInboundQueueId(), data.queueId)
        assertEquals(512, waitFor { ann.pairingQrBitmap.value }.width)
        assertEquals(data.exp, ann.pairingExpiresAt.value)

        ann.pairingPayload.value = null
        ann.createDeviceLink(false)
        assertEquals(first, waitFor { ann.pairingPayload.value })
        ann.refreshReceiver()
        val second = waitFor { ann.pairingPayload.value?.takeIf { it != first } }
        assertEquals(data.sessionToken, manager.parsePairingPayload(second)!!.sessionToken)
        assertEquals(null, manager.parsePairingPayload(first.dropLast(4)))
    }

    @Test
    fun znCodeFindsTheContactAndItsChatOpens() {
        val ann = newIdentity("ann")
        ann.createDeviceLink(true)
        val annToken = identity.getSessionToken()!!
        val annCode = identity.getDailyCode()!!

        val bob = newIdentity("bob")
        bob.onChatNameChanged(annCode.dropLast(1))
        assertEquals(ContactSearchState.Idle, bob.contactSearch.value)
        bob.onChatNameChanged("ZN-0000-0000-0000-0000")
        assertEquals(ContactSearchState.Invalid, waitFor { bob.contactSearch.value.takeIf { it != ContactSearchState.Checking } })
        bob.onChatNameChanged(annCode.lowercase())
        val found = waitFor { bob.contactSearch.value as? ContactSearchState.Found }
        assertEquals(annToken, found.contact)
        bob.startPairingSender(found.contact)
        waitFor { bob.availability }

        val (_, annAtBob) = acceptOnBothSides(ann, identity.getSessionToken()!!, annToken)
        bob.openChat(annAtBob.contactId)
        assertEquals(LaunchState.CHAT, bob.screenState.value)
        assertEquals(annAtBob.contactId, bob.currentChatPeer())
    }

    @Test
    fun pairedContactsFollowSessionChangesAndCanBeRenamedAndUnpaired() {
        val (_, annAtBob) = pairByQr()
        val annToken = annAtBob.sessionToken

        // Ann's session is replaced (same key): the server tells bob, whose contact moves to the new token, the first kept as anchor.
        resume("ann")
        runBlocking { IdentityStore.sync(app, true) }
        val annNew = identity.getSessionToken()!!
        assertNotEquals(annToken, annNew)
        resume("bob")
        val moved = waitFor { manager.findByContactId(annAtBob.contactId)?.takeIf { it.sessionToken == annNew } }
        assertEquals(annToken, moved.anchorSessionToken)
        assertEquals(PeerReachability.State.NEEDS_RECONNECT, runBlocking { PeerReachability.assess(app, moved) })

        manager.renameContact(annAtBob.contactId, "  Annie ")
        assertEquals("Annie", manager.findByContactId(annAtBob.contactId)!!.customName)
        manager.unpairContactFromSettings(annAtBob.contactId)
        assertTrue(manager.listContacts().isEmpty())
    }

    @Test
    fun aSessionTheServerLostIsRenewedWithTodaysCodeBeforePairing() {
        val ann = newIdentity("ann")
        ann.createDeviceLink(true)
        val annToken = identity.getSessionToken()!!
        val bob = newIdentity("bob")
        // Bob's session is gone at the server and his code is of another day: pairing first renews both.
        identity.prefs.edit().putString("zion_session_token", "gone").putString("zion_daily_code_date", "2000-01-01").commit()

        bob.startPairingSender(annToken)
        waitFor { bob.availability }
        val bobToken = identity.getSessionToken()!!
        assertNotEquals("gone", bobToken)
        assertEquals(IdentityStore.todayIso(), identity.prefs.getString("zion_daily_code_date", null))
        assertEquals(bobToken, runBlocking { identity.keyStore.ResolveDiscoveryCodeCoroutine(identity.getDailyCode()!!) }!!.sessionToken)
        // Ann's answer reaches bob's new session once his device is back in the foreground (stream reopened).
        acceptOnBothSides(ann, bobToken, annToken)
    }

    @Test
    fun refreshingTheChatListByHandFlagsChatsWithoutPairingAndStaleContacts() {
        val bob = newIdentity("bob")
        // A restored chat with carol, once an accepted contact, has no pairing; dan's session moved from his first one.
        ChatHistory.add(app, bob.activeChatId, "carol", ZionMessage(1, "carol", "hi", false, 100))
        ContactStore(app, 0).setState(bob.activeChatId, "carol", ContactState.ACCEPTED)
        manager.saveContactsPublic(listOf(ZionContact("dan", "", "dan", 1L, "tok-new", anchorSessionToken = "tok-old")))

        bob.refreshConversations(userInitiated = true)
        waitFor { bob.lastSyncMillis.takeIf { it > 0L } }
        assertTrue(bob.hasPending.value)
        assertEquals(setOf("carol", "dan"), ReconnectStore.getReconnectIds(app))
        assertTrue(bob.lastPairingMillis > 0L)
    }

    @Test
    fun expiredCodesAndUnknownPeersAreRefused() {
        val bob = newIdentity("bob")
        val expired = org.json.JSONObject().put("v", 1).put("s", "t").put("k", "k").put("n", "n").put("exp", System.currentTimeMillis() - 1)
        bob.processPairingTokenSmart("ZION1::" + java.util.Base64.getUrlEncoder().encodeToString(expired.toString().toByteArray()))
        assertEquals(app.getString(com.bravirel.app.R.string.pairing_error_invalid), bob.contactIdState)
        assertEquals(null, bob.pairingRequestData)

        bob.startPairingSender("00000000-0000-4000-8000-000000000000")
        assertEquals("pair_request_failed: peer_not_found", waitFor { bob.contactIdState?.takeIf { it.startsWith("pair") } })
        assertEquals(null, bob.availability)
    }
}
