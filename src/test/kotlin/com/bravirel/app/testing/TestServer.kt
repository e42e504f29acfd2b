package com.bravirel.app.testing

import com.bravirel.core.ZionStringObfuscator
import okhttp3.mockwebserver.RecordedRequest
import stubs.LicenceStandIn
import stubs.ZionStandIn
import java.util.concurrent.TimeUnit

/**
 * Test helper: the stand-in Zion server (`stubs/ZionStandIn.kt`) and licence server, one each for the
 * whole test run, on the ports that the build set as the app's server settings before the app started.
 * Tests read back the requests the app sent and ask the stand-in what it holds.
 */
object TestServer {
    /** The stand-in's update folder, empty at first: tests write the release feed (`latest.json`) and the APK (`zion.apk`) there. */
    val updates = java.io.File("target/zion-updates").apply { deleteRecursively() }

    val standIn: ZionStandIn = ZionStandIn(updates, System.getProperty("zion.licence.server")).start(port(ZionStringObfuscator.SERVER_SETTING))

    val server get() = standIn.server

    /** The licence server stand-in (it refuses every code), set as the app's licence server. */
    val licences: LicenceStandIn = LicenceStandIn().start(port("zion.licence.server"))

    /** The loopback port the build gave the setting (pom.xml); the app reads the setting itself. */
    private fun port(setting: String): Int = java.net.URI(System.getProperty(setting)).port

    /** Forgets the requests left by an earlier test. */
    fun reset() {
        while (server.takeRequest(0, TimeUnit.MILLISECONDS) != null) Unit
        while (licences.server.takeRequest(0, TimeUnit.MILLISECONDS) != null) Unit
    }

    fun takeRequest(): RecordedRequest? = server.takeRequest(0, TimeUnit.MILLISECONDS)
}
