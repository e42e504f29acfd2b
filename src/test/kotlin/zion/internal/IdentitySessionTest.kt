package zion.internal

import com.bravirel.app.platform.AndroidSocketAuthKeyStore
import com.bravirel.app.testing.FakeAndroidKeyStore
import com.bravirel.app.testing.TestServer
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.security.KeyPairGenerator
import java.security.SecureRandom
import java.util.Base64

/** The anonymous identity and its server session (first launch, session upkeep, Tor gate). */
@RunWith(RobolectricTestRunner::class)
class IdentitySessionTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        FakeAndroidKeyStore.install()
        TestServer.server
        TestServer.reset()
        TorManager.reset()
        IdentityStore.instance = null
        for (name in listOf("zion_identity_enc", "zion_crypto_enc", "zion_settings_enc")) {
            EncryptedPrefsStore.getPrefs(app, name).edit().clear().commit()
        }
    }

    @Test
    fun firstLaunchCreatesSessionQueueAndDailyCode() {
        TestServer.reply("/session/create", 200, """{"sessionToken":"tok-1"}""")
        TestServer.reply("/queue/create", 200, """{"queueId":"q-1"}""")
        TestServer.reply("/discovery/register", 200, """{"dailyCode":"ab12cd "}""")
        val store = IdentityStore.getInstance(app)

        assertEquals("q-1", runBlocking { store.syncIdentity() })
        assertEquals("AB12CD", runBlocking { store.syncInbound() })

        assertEquals("tok-1", store.getSessionToken())
        assertEquals("q-1", store.getInboundQueueId())
        assertEquals("AB12CD", store.getDailyCode())
        val create = TestServer.takeRequest()!!
        assertEquals("/session/create", create.path)
        assertEquals("zion", create.getHeader("X-ONYX-App"))
        val body = JSONObject(create.body.readUtf8())
        assertEquals(AndroidSocketAuthKeyStore(app).publicKeySpkiBase64(), body.getString("pubKey"))
        assertTrue(body.getBoolean("acceptMedia"))
        assertFalse(body.has("previousSessionToken"))
        assertEquals("tok-1", JSONObject(TestServer.takeRequest()!!.body.readUtf8()).getString("sessionToken"))
    }

    @Test
    fun invalidSessionIsReplacedAndOtherErrorsAreNot() {
        val store = IdentityStore.getInstance(app)
        store.prefs.edit().putString("zion_session_token", "old").commit()
        TestServer.reply("/session/create", 200, """{"sessionToken":"new"}""")

        runBlocking { store.handleError(ApiError(403, """{"error":"forbidden"}""", "forbidden")) }
        assertEquals("old", store.getSessionToken())

        runBlocking { store.handleError(ApiError(401, """{"error":"invalid_session"}""", "invalid_session")) }
        assertEquals("new", store.getSessionToken())
        val body = JSONObject(TestServer.takeRequest()!!.body.readUtf8())
        assertEquals("old", body.getString("previousSessionToken"))
    }

    @Test
    fun blockedTorStopsSessionStepsBeforeTheNetwork() {
        TorManager.isEnabled = true
        TorManager.forceBlock()
        val store = IdentityStore.getInstance(app)
        store.prefs.edit().putString("zion_session_token", "tok").commit()

        assertNull(runBlocking { store.syncIdentity() })
        assertNull(store.getInboundQueueId())
        assertNull(TestServer.takeRequest())
    }

    @Test
    fun identityNeedsPasswordKeysAndSessionAndRecoveryAnswerIsNormalised() {
        val store = IdentityStore.getInstance(app)
        store.storeMasterPasswordHash("correct horse")
        assertFalse(store.hasIdentity())

        val pair = KeyPairGenerator.getInstance("EC").apply { initialize(256) }.generateKeyPair()
        val encoder = Base64.getEncoder()
        IdentityKeys.store(app, encoder.encodeToString(pair.private.encoded), encoder.encodeToString(pair.public.encoded))
        assertFalse(store.hasIdentity())
        store.prefs.edit().putString("zion_session_token", "tok").commit()
        assertTrue(store.hasIdentity())
        assertEquals(pair.private, IdentityKeys.loadPrivateKey(app))

        val answerHash = KeyTemplateBuilder(PasswordHasher.instance, SecureRandom(), DataCollector(2)).hash("blue".toCharArray())
        store.prefs.edit().putString("zion_recovery_answer_hash", answerHash).commit()
        assertTrue(store.verifyRecoveryAnswer("  Blue "))
        assertFalse(store.verifyRecoveryAnswer("green"))
        assertFalse(store.verifyRecoveryAnswer("   "))
    }

    @Test
    fun legacyPlainSettingsMoveIntoTheEncryptedStore() {
        app.getSharedPreferences("zion_settings", 0).edit().putBoolean("media_enabled", false).commit()

        EncryptedPrefsStore.cleanupLegacyStores(app)

        assertFalse(EncryptedPrefsStore.getPrefs(app, "zion_settings_enc").getBoolean("media_enabled", true))
        assertTrue(app.getSharedPreferences("zion_settings", 0).all.isEmpty())
        assertFalse(ConnectivityChecker.isOnline(app))
    }
}
