package com.bravirel.app.testing

import com.bravirel.core.ZionStringObfuscator
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.TimeUnit

/**
 * Test helper: one local HTTP server for the whole test run, set as the app's server address
 * (the server addresses are read once per process). Tests queue replies by path and read back the
 * requests; a path with no queued reply gets 404.
 */
object TestServer {
    private val replies = ConcurrentHashMap<String, ConcurrentLinkedQueue<MockResponse>>()

    val server: MockWebServer = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse =
                replies[request.requestUrl!!.encodedPath]?.poll() ?: MockResponse().setResponseCode(404)
        }
        start()
        System.setProperty(ZionStringObfuscator.SERVER_SETTING, url("/").toString())
    }

    fun reply(path: String, code: Int, body: String) {
        replies.getOrPut(path) { ConcurrentLinkedQueue() }.add(MockResponse().setResponseCode(code).setBody(body))
    }

    /** Forgets queued replies and requests left by an earlier test. */
    fun reset() {
        replies.clear()
        while (server.takeRequest(0, TimeUnit.MILLISECONDS) != null) Unit
    }

    fun takeRequest(): RecordedRequest? = server.takeRequest(0, TimeUnit.MILLISECONDS)
}
