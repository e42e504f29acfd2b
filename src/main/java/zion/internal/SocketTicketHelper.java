package zion.internal;

import android.net.ssl.SSLSockets;

import javax.net.ssl.SSLSocket;

public abstract class SocketTicketHelper {
    /**
     * SSLSockets exists only from Android API 29 onward.
     */
    public static void enableSessionTickets(SSLSocket socket) {
        SSLSockets.setUseSessionTickets(socket, true);
    }
}
