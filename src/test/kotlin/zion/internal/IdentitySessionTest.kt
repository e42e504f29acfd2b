package zion.internal

import com.bravirel.app.platform.AndroidSocketAuthKeyStore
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
        StandInAccount.reset(app, "zion_identity_enc", "zion_crypto_enc", "zion_settings_enc")
    }

    @Test
    fun firstLaunchCreatesSessionQueueAndDailyCode() {
        val store = IdentityStore.getInstance(app)

        val queueId = runBlocking { store.syncIdentity() } as String
        val code = runBlocking { store.syncInbound() } as String

        val token = store.getSessionToken()!!
        val key = AndroidSocketAuthKeyStore(app).publicKeySpkiBase64()
        assertEquals(key, TestServer.standIn.sessionKey(token))
        assertEquals(token, TestServer.standIn.queueOwner(queueId))
        assertEquals(queueId, store.getInboundQueueId())
        assertTrue(code.matches(Regex("ZN-\\d{4}-\\d{4}-\\d{4}-\\d{4}")))
        assertEquals(code, store.getDailyCode())
        assertEquals(ApiResponse(token, key), runBlocking { store.keyStore.ResolveDiscoveryCodeCoroutine(code.lowercase()) })
        val create = TestServer.takeRequest()!!
        assertEquals("/session/create", create.path)
        assertEquals("zion", create.getHeader("X-ONYX-App"))
        val body = JSONObject(create.body.readUtf8())
        assertEquals(key, body.getString("pubKey"))
        assertTrue(body.getBoolean("acceptMedia"))
        assertFalse(body.has("previousSessionToken"))
        assertEquals(token, JSONObject(TestServer.takeRequest()!!.body.readUtf8()).getString("sessionToken"))
    }

    @Test
    fun invalidSessionIsReplacedAndOtherErrorsAreNot() {
        val store = IdentityStore.getInstance(app)
        store.prefs.edit().putString("zion_session_token", "old").commit()

        runBlocking { store.handleError(ApiError(403, """{"error":"forbidden"}""", "forbidden")) }
        assertEquals("old", store.getSessionToken())

        val refused = runCatching { runBlocking { store.syncInbound() } }.exceptionOrNull() as ApiError
        assertEquals(401, refused.statusCode)
        runBlocking { store.handleError(refused) }
        val token = store.getSessionToken()!!
        assertTrue(token != "old" && TestServer.standIn.sessionKey(token) != null)
        assertEquals("/discovery/register", TestServer.takeRequest()!!.path)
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
