package zion.internal;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

import okhttp3.Dns;

/**
 * Resolves host names through Tor's SOCKS port with Tor's RESOLVE command (SOCKS5 command 0xF0),
 * so no lookup leaves the device outside Tor.
 */
public final class SseDnsResolver implements Dns {
    public static final SseDnsResolver INSTANCE = new SseDnsResolver();

    private static final int TIMEOUT_MS = 30000;

    private SseDnsResolver() {
    }

    @Override
    public final List lookup(String hostname) throws UnknownHostException {
        hostname.getClass();
        byte[] name = hostname.getBytes(StandardCharsets.US_ASCII);
        if (name.length == 0 || name.length > 255) {
            throw new UnknownHostException(hostname);
        }
        Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(TorManager.TOR_HOST, TorManager.TOR_SOCKS_PORT), TIMEOUT_MS);
            socket.setSoTimeout(TIMEOUT_MS);
            OutputStream out = socket.getOutputStream();
            DataInputStream in = new DataInputStream(socket.getInputStream());
            // Greeting: version 5, one method, "no authentication".
            out.write(new byte[] { 5, 1, 0 });
            out.flush();
            byte[] choice = new byte[2];
            in.readFully(choice);
            if (choice[0] != 5 || choice[1] != 0) {
                throw new UnknownHostException("Tor SOCKS refused the lookup of " + hostname);
            }
            // RESOLVE request for a domain name; the port is unused and sent as 0.
            ByteArrayOutputStream request = new ByteArrayOutputStream();
            request.write(new byte[] { 5, (byte) 0xF0, 0, 3, (byte) name.length });
            request.write(name);
            request.write(new byte[] { 0, 0 });
            out.write(request.toByteArray());
            out.flush();
            byte[] head = new byte[4];
            in.readFully(head);
            if (head[0] != 5 || head[1] != 0) {
                throw new UnknownHostException("Tor could not resolve " + hostname + " (SOCKS reply " + head[1] + ")");
            }
            byte[] address;
            if (head[3] == 1) {
                address = new byte[4];
            } else if (head[3] == 4) {
                address = new byte[16];
            } else {
                throw new UnknownHostException("Tor gave no address for " + hostname);
            }
            in.readFully(address);
            return Collections.singletonList(InetAddress.getByAddress(hostname, address));
        } catch (UnknownHostException e) {
            throw e;
        } catch (IOException e) {
            UnknownHostException failure = new UnknownHostException("Tor lookup of " + hostname + " failed");
            failure.initCause(e);
            throw failure;
        } finally {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }
}
