// Stand-in for the licence server, for the tests and the start: it refuses every licence code, on every
// licence path (activate, status, verify, deactivate, ping, link-session), with 404 {"error":"invalid_code"}.
// It grants nothing. Not the real licence server.
package stubs

import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest

class LicenceStandIn : Dispatcher() {
    val server = MockWebServer()

    private val paths = setOf(
        "/license/activate", "/api/v1/license/activate",
        "/api/v1/license/status", "/license/verify", "/api/v1/license/verify",
        "/api/v1/license/deactivate", "/api/v1/license/unbind", "/license/deactivate",
        "/license/ping", "/api/v1/license/ping",
        "/license/link-session", "/api/v1/license/link-session",
    )

    fun start(port: Int = 0): LicenceStandIn {
        server.dispatcher = this
        server.start(java.net.InetAddress.getByName("127.0.0.1"), port)
        return this
    }

    fun url(): String = server.url("/").toString().trimEnd('/')

    override fun dispatch(request: RecordedRequest): MockResponse =
        MockResponse().setResponseCode(404).setHeader("Content-Type", "application/json")
            .setBody(if (request.requestUrl!!.encodedPath in paths) """{"error":"invalid_code"}""" else """{"error":"not_found"}""")
}
