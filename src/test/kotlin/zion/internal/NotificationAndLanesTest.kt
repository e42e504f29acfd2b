package zion.internal

import android.app.NotificationManager
import android.content.Context
import com.bravirel.app.testing.FakeAndroidKeyStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Notification channels and the temp-lane store. */
@RunWith(RobolectricTestRunner::class)
class NotificationAndLanesTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        FakeAndroidKeyStore.install()
        EncryptedPrefsStore.getPrefs(app, "zion_contacts_enc").edit().clear().commit()
    }

    @Test
    fun channelsAreCreatedAndLegacyOnesRemoved() {
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.createNotificationChannel(android.app.NotificationChannel("zion_messages_v10", "old", 3))
        NotificationHelper2.ensureNotificationChannels(app)
        val messages = manager.getNotificationChannel("zion_messages_v11")
        assertNotNull(messages)
        assertEquals(NotificationManager.IMPORTANCE_HIGH, messages.importance)
        assertTrue(messages.canShowBadge())
        val service = manager.getNotificationChannel("zion_service_v2")
        assertNotNull(service)
        assertFalse(service.canShowBadge())
        assertNull(manager.getNotificationChannel("zion_messages_v10"))
        // A second call keeps both channels.
        NotificationHelper2.ensureNotificationChannels(app)
        assertNotNull(manager.getNotificationChannel("zion_messages_v11"))
    }

    @Test
    fun tempModesAndLanes() {
        TempLaneStore.applyMode(app, "acct", " Alice ", TempMode.HOURS_24, 1_000L)
        assertEquals(TempMode.HOURS_24, TempLaneStore.getMode(app, "acct", "alice"))
        assertEquals(1_000L + 86_400_000L, TempLaneStore.getExpiry(app, "acct", "alice"))
        TempLaneStore.applyMode(app, "acct", "alice", TempMode.PERMANENT, 2_000L)
        assertEquals(TempMode.PERMANENT, TempLaneStore.getMode(app, "acct", "alice"))
        assertNull(TempLaneStore.getExpiry(app, "acct", "alice"))

        TempLaneStore.createEntry(app, "acct", "temp:one", "bob", 0L, "tc-1", TransitionState.ACTIVE, true, 10L)
        TempLaneStore.createEntry(app, "acct", "temp:two", "bob", 0L, "tc-2", TransitionState.ACTIVE, true, 20L)
        assertEquals("bob", TempLaneStore.resolveContactId(app, "acct", "TEMP:ONE"))
        assertTrue(TempLaneStore.isSessionMode(app, "acct", "temp:one"))
        // The newest active lane of the contact wins.
        assertEquals("TC-2", TempLaneStore.INSTANCE.findActiveContact(app, "acct", "bob"))
    }
}
