package zion.internal

import com.bravirel.app.testing.FakeAndroidKeyStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The chat data the messaging jobs rest on: stored chats, control frames and group frames. */
@RunWith(RobolectricTestRunner::class)
class ChatDataTest {

    @Test
    fun chatStoreKeepsMessagesNewestFirstCountsUnreadAndTimers() {
        FakeAndroidKeyStore.install()
        val store = ChatStore(RuntimeEnvironment.getApplication(), 0)
        store.add("Me", " Bob ", ZionMessage(1, "", "hi", false, 100))
        store.add("me", "bob", ZionMessage(2, "", "hello", true, 200))
        store.add("me", "bob", ZionMessage(3, "", "again", false, 300, expiresAt = 50))
        store.add("me", "bob", ZionMessage(3, "", "duplicate", false, 400))

        assertEquals(setOf("bob"), store.getPeers("me"))
        assertEquals(listOf(3L, 2L, 1L), store.getMessages("me", "BOB").map { it.id })
        assertTrue(store.getMessages("me", "bob").first().isExpired(60))
        assertEquals(2, store.unreadCount("me", "bob"))
        store.setLatest("me", 1, "bob")
        assertEquals(1, store.unreadCount("me", "bob"))

        // A view timer survives the store; its countdown runs only once started.
        store.add("me", "bob", ZionMessage(4, "", "timed", false, 500, viewTtlMs = 1_500))
        val timed = store.getMessages("me", "bob").first()
        assertEquals(2, timed.durationSeconds)
        assertFalse(timed.isCountdownExpired(Long.MAX_VALUE))
        val started = timed.copy(countdownStartedAt = 1_000)
        assertFalse(started.isCountdownExpired(2_999))
        assertTrue(started.isCountdownExpired(3_000))

        store.delete("me", "bob")
        assertTrue(store.getPeers("me").isEmpty())
        assertTrue(store.getMessages("me", "bob").isEmpty())
    }

    @Test
    fun aPlainCopyStaysUntilItsMoveIntoTheEncryptedStoreSucceeds() {
        val app = RuntimeEnvironment.getApplication()
        app.getSharedPreferences("zion_chats_enc_plain", 0).edit().putString("bob", "kept").commit()
        java.security.Security.removeProvider("AndroidKeyStore")
        try {
            assertNull(EncryptedPrefsStore.openEncryptedPrefs(app, "zion_chats_enc"))
        } finally {
            EncryptedPrefsStore::class.java.getDeclaredField("keystoreReadFatal").apply { isAccessible = true }.set(null, null)
            FakeAndroidKeyStore.install()
        }
        assertEquals("kept", EncryptedPrefsStore.openEncryptedPrefs(app, "zion_chats_enc")!!.getString("bob", null))
    }

    @Test
    fun receiptsRoundTripAndBadIdsAreRejected() {
        assertEquals(Pair(42L, 7L), ZionProtocol.parseDeliverAck(ZionProtocol.buildDeliverAck(42, 7)))
        assertEquals(Pair(9L, 5L), ZionProtocol.parseReadAck("""label {"type":"MSG_READ_ACK","messageId":9,"timestamp":"5"}"""))
        assertNull(ZionProtocol.parseReadAck(ZionProtocol.buildDeliverAck(42, 7)))
        assertNull(ZionProtocol.parseDeliverAck("""{"type":"MSG_DELIVER_ACK","message_id":"0"}"""))
        assertNull(ZionProtocol.parseDeliverAck("{not json"))
        assertTrue(ZionProtocol.isControlFrame(ZionProtocol.buildKeyOffer(" key ")))
        assertEquals("key", ZionProtocol.parseKeyOffer(ZionProtocol.buildKeyOffer(" key "))?.first)
        assertNull(ZionProtocol.parseKeyOffer("ZION::KEYX::  "))
    }

    @Test
    fun framesInsideTextAndTempChatAndViewFramesParse() {
        // A frame pasted behind other text is found by the invite parser.
        assertEquals(Pair(42L, 900L), ZionProtocol.parseViewReceipt("see \u200bZION::MSG_VIEW::42|900"))
        assertEquals(Pair(42L, 0L), ZionProtocol.parseMsgView(ZionProtocol.MSG_VIEW_PREFIX + "42"))
        assertNull(ZionProtocol.parseMsgView(ZionProtocol.MSG_VIEW_PREFIX + "-1|5"))
        assertEquals(
            TempChatRequest("REQ", "main", "ab12", 500L, null),
            ZionProtocol.parseTempChat(ZionProtocol.tempChatRequestKey(" Main", "ab12", 500)),
        )
        assertNull(ZionProtocol.parseTempChat(ZionProtocol.TEMP_CHAT_PREFIX + "REQ"))
        assertFalse(ZionProtocol.isControlFrame(ZionProtocol.tempChatAckKey("x")))
        assertTrue(ZionProtocol.isReceipt(ZionProtocol.tempChatAckKey("x")))
        assertEquals("1d", ZionProtocol.chatTtlFrom(ZionProtocol.chatTtlKey(" 1d ")))
    }

    @Test
    fun groupRosterAndTimerFramesRoundTrip() {
        val roster = GroupMessageCodec.parseMembersRoster(GroupMessageCodec.buildMembersRoster(" g1 ", listOf(" Ab ", "ab", "  ", "Cd")))!!
        assertEquals("g1", roster.groupId)
        assertEquals(setOf("ab", "cd"), roster.members.toSet())
        assertEquals(2, roster.members.size)

        val timer = GroupMessageCodec.parseTimerUpdate(GroupMessageCodec.buildTimerUpdate("g1", -3L, -5))!!
        assertNull(timer.messageTimerTtlMs)
        assertEquals(0L, timer.timerSetAt)
        assertEquals(60_000L, GroupMessageCodec.parseTimerUpdate(GroupMessageCodec.buildTimerUpdate("g1", 60_000L, 1))!!.messageTimerTtlMs)
        assertNull(GroupMessageCodec.parseTimerUpdate("""{"kind":"group_timer_update","groupId":" "}"""))
        assertNull(GroupMessageCodec.kindOf("plain text"))
    }
}
