package zion.internal;

import android.content.Context;
import android.net.ssl.SSLSockets;

import java.io.File;
import java.io.IOException;

import javax.net.ssl.SSLSocket;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

public abstract class SocketTicketHelper {
    /**
     * SSLSockets exists only from Android API 29 onward.
     */
    public static void enableSessionTickets(SSLSocket socket) {
        SSLSockets.setUseSessionTickets(socket, true);
    }

    /**
     * Downloads the update APK from url (already resolved) through {@link ApkDownloader}, reporting progress in percent;
     * onVerified runs once the file is complete and an APK archive. A refused or failed download throws an IOException
     * carrying ApkDownloader's message (e.g. that a licence is required), which the caller shows. Blocking.
     */
    public static File downloadApk(Context context, String url, Function1<Integer, Unit> onProgress, Function0<Unit> onVerified) throws IOException, InterruptedException {
        String[] error = new String[1];
        ApkDownloader downloader = new ApkDownloader(context, url, message -> error[0] = message, onProgress::invoke);
        File file = BuildersKt.<File>runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> downloader.download(continuation));
        if (file == null) {
            throw new IOException(error[0]);
        }
        onVerified.invoke();
        return file;
    }
}
