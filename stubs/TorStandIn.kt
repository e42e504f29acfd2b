// Stand-in for the Tor program the app bundles (libtor.so), for the tests: a small shell program, put where the
// app looks for its bundled binary, that prints the bootstrap lines the app reads and then waits until the app
// stops it; and, only while that program runs, a SOCKS5 relay on the app's SOCKS port (127.0.0.1:9050) that
// connects for real to this machine's addresses and records where each connection went. Not Tor: no circuits,
// no control port, no network.
package stubs

import java.io.File
import java.io.InputStream
import java.io.OutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.Socket
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.concurrent.thread

class TorStandIn(private val port: Int = 9050) {
    /** "host:port" of every connection the relay opened, oldest first. */
    val relayed = CopyOnWriteArrayList<String>()

    @Volatile
    private var listener: ServerSocket? = null

    /** Where the running program writes its process id. */
    @Volatile
    private var pidFile: File? = null

    /** Opens the SOCKS port while the installed program runs and closes it when the program is gone. */
    fun start(): TorStandIn {
        thread(isDaemon = true, name = "tor-stand-in-watch") {
            while (true) {
                val pid = runCatching { pidFile?.readText()?.trim()?.toLong() }.getOrNull()
                val running = pid != null && ProcessHandle.of(pid).map { it.isAlive }.orElse(false)
                if (running && listener == null) runCatching { open() } else if (!running && listener != null) close()
                Thread.sleep(50)
            }
        }
        return this
    }

    private fun open() {
        val socket = ServerSocket()
        socket.reuseAddress = true
        socket.bind(InetSocketAddress(InetAddress.getByName("127.0.0.1"), port))
        listener = socket
        thread(isDaemon = true, name = "tor-stand-in") {
            while (!socket.isClosed) {
                val client = runCatching { socket.accept() }.getOrNull() ?: break
                thread(isDaemon = true) { runCatching { relay(client) }; runCatching { client.close() } }
            }
        }
    }

    private fun close() {
        runCatching { listener?.close() }
        listener = null
    }

    /** Writes the stand-in program as `libtor.so` into [dir] (the app's native library folder). */
    fun install(dir: File): File {
        dir.mkdirs()
        val pids = File(dir, "tor.pid").also { it.delete() }
        pidFile = pids
        val binary = File(dir, "libtor.so")
        binary.writeText(
            "#!/bin/sh\n" +
                "echo \$\$ > '${pids.absolutePath}'\n" +
                "echo '[notice] Bootstrapped 0% (starting): Starting'\n" +
                "echo '[notice] Bootstrapped 100% (done): Done'\n" +
                "exec sleep 600\n"
        )
        binary.setExecutable(true, true)
        return binary
    }

    private fun relay(client: Socket) {
        val input = client.getInputStream()
        val output = client.getOutputStream()
        // Greeting: version 5 and the offered methods; "no authentication" is chosen.
        if (input.read() != 5) return
        input.readNBytes(input.read())
        output.write(byteArrayOf(5, 0))
        // Request: version, command (1 = CONNECT), reserved, address type, address, port.
        val head = input.readNBytes(4)
        if (head.size < 4 || head[1].toInt() != 1) return reply(output, 7)
        val host = when (head[3].toInt()) {
            1 -> InetAddress.getByAddress(input.readNBytes(4)).hostAddress
            3 -> String(input.readNBytes(input.read()))
            4 -> InetAddress.getByAddress(input.readNBytes(16)).hostAddress
            else -> return reply(output, 8)
        }
        val portBytes = input.readNBytes(2)
        val target = (portBytes[0].toInt() and 0xff shl 8) or (portBytes[1].toInt() and 0xff)
        val upstream = runCatching { Socket().apply { connect(InetSocketAddress(host, target), 5_000) } }.getOrNull()
            ?: return reply(output, 5)
        relayed.add("$host:$target")
        reply(output, 0)
        upstream.use {
            val back = thread(isDaemon = true) { pump(upstream.getInputStream(), output) }
            pump(input, upstream.getOutputStream())
            runCatching { upstream.shutdownOutput() }
            back.join()
        }
    }

    private fun reply(output: OutputStream, code: Int) {
        output.write(byteArrayOf(5, code.toByte(), 0, 1, 0, 0, 0, 0, 0, 0))
        output.flush()
    }

    private fun pump(from: InputStream, to: OutputStream) {
        runCatching {
            val buffer = ByteArray(8192)
            while (true) {
                val n = from.read(buffer)
                if (n < 0) break
                to.write(buffer, 0, n)
                to.flush()
            }
        }
    }
}
