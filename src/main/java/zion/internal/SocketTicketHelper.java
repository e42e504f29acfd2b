package zion.internal;

import android.content.Context;
import android.net.ssl.SSLSockets;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

import javax.net.ssl.SSLSocket;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class SocketTicketHelper {
    /**
     * SSLSockets exists only from Android API 29 onward.
     */
    public static void enableSessionTickets(SSLSocket socket) {
        SSLSockets.setUseSessionTickets(socket, true);
    }

    /**
     * Downloads the update APK from url (already resolved) to (externalCacheDir or cacheDir)/zion-update.apk,
     * sending the app and licence headers and reporting progress in percent. onVerified runs once the file
     * is complete, at least 100000 bytes and a ZIP (APK) archive. Returns null, with any partial file
     * deleted, on an HTTP error, an HTML or empty answer, an invalid file or an I/O failure. Blocking.
     */
    public static File downloadApk(Context context, String url, Function1<Integer, Unit> onProgress, Function0<Unit> onVerified) {
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        File file = new File(dir, "zion-update.apk");
        try {
            dir.mkdirs();
            if (file.exists()) {
                file.delete();
            }
            Request.Builder builder = new Request.Builder().url(url).get()
                    .header("X-ONYX-App", "zion")
                    .header("Accept", "application/vnd.android.package-archive");
            String license = LicenseSync.getLicenseCode(context);
            if (license != null && !license.trim().isEmpty()) {
                builder.header("X-Zion-License", license.trim().toUpperCase(Locale.ROOT));
            }
            try (Response response = ApkUpdater.INSTANCE.getLongClient().newCall(builder.build()).execute()) {
                ResponseBody body = response.body();
                String contentType = response.header("Content-Type", "");
                if (!response.isSuccessful() || body == null
                        || (contentType != null && contentType.toLowerCase(Locale.ROOT).contains("text/html"))) {
                    return null;
                }
                long total = body.contentLength();
                long done = 0L;
                int lastReported = -1;
                try (InputStream input = body.byteStream(); OutputStream output = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = input.read(buffer)) != -1) {
                        output.write(buffer, 0, read);
                        done += read;
                        // Without a known length no percentage is reported until the end.
                        if (total > 0L) {
                            int percent = (int) Math.min(100L, done * 100L / total);
                            if (percent != lastReported) {
                                lastReported = percent;
                                onProgress.invoke(percent);
                            }
                        }
                    }
                }
                if ((total > 0L && file.length() != total) || file.length() < 100000L || !ApkUpdater.INSTANCE.isZipArchive(file)) {
                    file.delete();
                    return null;
                }
            }
            onProgress.invoke(100);
            onVerified.invoke();
            return file;
        } catch (Exception e) {
            file.delete();
            return null;
        }
    }
}
