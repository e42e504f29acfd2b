package zion.internal

import android.content.Context
import com.bravirel.app.testing.FakeAndroidKeyStore
import com.bravirel.app.testing.TestServer
import com.bravirel.core.crypto.ZionCipher
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject
import java.security.KeyPairGenerator
import java.util.Base64

/** Test helper: the signed-in account (fox#7) the messaging tests start from, and calls to the stand-in server. */
object StandInAccount {
    val http = OkHttpClient()

    fun call(request: Request): String = http.newCall(request).execute().use { it.body!!.string() }

    fun post(path: String, body: JSONObject) =
        JSONObject(call(Request.Builder().url(TestServer.standIn.url() + path).post(body.toString().toRequestBody("application/json".toMediaType())).build()))

    /** Forgets the account: identity, keys, contacts, chats and session. */
    fun clearStores(app: Context) {
        IdentityStore.instance = null
        for (name in listOf("zion_identity_enc", "zion_crypto_enc", "zion_contacts_enc", "zion_chats_enc", "zion_session_enc")) {
            EncryptedPrefsStore.getPrefs(app, name).edit().clear().commit()
        }
    }

    /** A clean start: fake key store, stand-in servers reset, Tor off, no identity loaded and the given stores emptied. */
    fun reset(app: Context, vararg stores: String) {
        FakeAndroidKeyStore.install()
        TestServer.server
        TestServer.reset()
        TorManager.reset()
        IdentityStore.instance = null
        for (name in stores) EncryptedPrefsStore.getPrefs(app, name).edit().clear().commit()
    }

    /** A fresh account with its E2E key pair and a session at the stand-in; returns the account's E2E public key. */
    fun signIn(app: Context): String {
        reset(app)
        clearStores(app)
        val store = IdentityStore.getInstance(app)
        store.storeMasterPasswordHash("correct horse")
        store.prefs.edit().putString("zion_nickname_base", "fox").putInt("zion_nickname_number", 7).commit()
        val (priv, pub) = ZionCipher.generateKeyPair()
        IdentityKeys.store(app, priv, pub)
        runBlocking { store.syncIdentity() }
        return pub
    }
}

/** A peer made at the stand-in: its own session (auth key), inbound queue and E2E key pair. */
class StandInPeer {
    val auth = KeyPairGenerator.getInstance("EC").apply { initialize(256) }.generateKeyPair()
    val e2e = ZionCipher.generateKeyPair()
    val token = StandInAccount.post("/session/create", JSONObject().put("pubKey", Base64.getEncoder().encodeToString(auth.public.encoded))).getString("sessionToken")
    val queue = StandInAccount.post("/queue/create", JSONObject().put("sessionToken", token)).getString("queueId")

    /** Pushes [text] as this peer's E2E envelope (message [id], in the temp lane [lane] if given, with the envelope's [media] fields) into the signed-in app's inbound queue. */
    fun send(app: Context, appE2eKey: String, text: String, id: Long, lane: String? = null, media: Map<String, String> = emptyMap()) = StandInAccount.post("/queue/push", JSONObject()
        .put("queueId", IdentityStore.getInstance(app).getInboundQueueId()).put("fromSessionToken", token)
        .put("blob", "E2E:v2:" + ZionCipher.encrypt(JSONObject(media).put("v", 1).put("senderId", "owl#3").put("text", text).put("chatLane", lane)
            .put("timestamp", 5_000L).put("messageId", id.toString()).toString(), e2e.first, appE2eKey)))

    /** The envelopes waiting in this peer's queue, opened with the peer's key. */
    fun envelopes(appE2eKey: String): List<JSONObject> = pull().let { items ->
        (0 until items.length()).map { JSONObject(ZionCipher.decrypt(items.getJSONObject(it).getString("blob"), e2e.first, appE2eKey)) }
    }

    /** What waits in this peer's queue. */
    fun pull(): JSONArray = JSONObject(StandInAccount.call(Request.Builder().url("${TestServer.standIn.url()}/queue/pull?queueId=$queue")
        .header("Authorization", "Bearer $token").build())).getJSONArray("messages")

    /** This peer's E2E envelope of [text] (message [id]) for the signed-in app, as an FCM push carries it. */
    fun blob(appE2eKey: String, text: String, id: Long) = "E2E:v2:" + ZionCipher.encrypt(JSONObject().put("v", 1).put("senderId", "owl#3").put("text", text)
        .put("timestamp", 5_000L).put("messageId", id.toString()).toString(), e2e.first, appE2eKey)
}
