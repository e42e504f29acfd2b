package zion.internal;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import com.bravirel.app.R;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/** The app's client-side helpers: install channel, content-URI reads and media error texts. */
public final class ClientSupport {
    private static final String ENTITLEMENT_PREFS = "zion_entitlement_enc";
    private static final String CHANNEL_KEY = "channel_kind";

    private ClientSupport() {
    }

    /** True when the app was installed from Google Play (see {@link #getInstallSource}). */
    public static boolean isPlayStoreBuild(Context context) {
        return getInstallSource(context) == InstallSource.PLAY_STORE;
    }

    /** True when the app was installed from an APK outside Google Play. */
    public static boolean isSideloadBuild(Context context) {
        return getInstallSource(context) == InstallSource.APK_SIDELoad;
    }

    /**
     * The install channel, detected once from the installer package and then kept in the encrypted
     * entitlement store, so a later change of installer does not change it. An installer that
     * cannot be read, or is not Google Play, counts as a sideload.
     */
    private static InstallSource getInstallSource(Context context) {
        Context appCtx = context.getApplicationContext();
        SharedPreferences prefs = EncryptedPrefsStore.getPrefs(appCtx, ENTITLEMENT_PREFS);
        String stored = prefs.getString(CHANNEL_KEY, null);
        if (stored != null) {
            for (InstallSource source : InstallSource.values()) {
                if (source.name().equals(stored)) {
                    return source;
                }
            }
        }
        String installer = null;
        try {
            PackageManager pm = appCtx.getPackageManager();
            String packageName = appCtx.getPackageName();
            if (Build.VERSION.SDK_INT >= 30) {
                installer = pm.getInstallSourceInfo(packageName).getInstallingPackageName();
            } else {
                installer = pm.getInstallerPackageName(packageName);
            }
        } catch (Throwable ignored) {
            installer = null;
        }
        String normalized = installer == null ? null : installer.trim().toLowerCase(Locale.ROOT);
        InstallSource source = "com.android.vending".equals(normalized) || "com.google.android.feedback".equals(normalized)
                ? InstallSource.PLAY_STORE
                : InstallSource.APK_SIDELoad;
        prefs.edit().putString(CHANNEL_KEY, source.name()).apply();
        return source;
    }

    /**
     * The display name of a picked URI: the last path segment for a file URI, else the provider's
     * "_display_name" column; a missing, blank or failing lookup falls back to the last path segment.
     */
    public static String queryDisplayName(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return lastSegment(uri);
        }
        String name = null;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[] {"_display_name"}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int column = cursor.getColumnIndex("_display_name");
                if (column >= 0) {
                    String value = cursor.getString(column);
                    if (value != null && !value.trim().isEmpty()) {
                        name = value.trim();
                    }
                }
            }
        } catch (Throwable ignored) {
            name = null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return name != null ? name : lastSegment(uri);
    }

    private static String lastSegment(Uri uri) {
        String segment = uri.getLastPathSegment();
        if (segment == null) {
            return null;
        }
        int slash = segment.lastIndexOf('/');
        return slash >= 0 ? segment.substring(slash + 1) : segment;
    }

    /** Keeps read access to a picked document across restarts; providers that refuse are ignored. */
    public static void takePersistablePermission(Context context, Uri uri) {
        try {
            context.getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } catch (Throwable ignored) {
            // Not granted with a persistable flag: the current grant still applies.
        }
    }

    /**
     * Reads all bytes behind a URI: typed descriptors from the widest type to specific image/video
     * types, then a plain stream, then a raw descriptor; the first non-empty read wins, null if none.
     */
    public static byte[] readUriBytes(Context context, Uri uri) {
        ContentResolver resolver = context.getContentResolver();
        try {
            context.grantUriPermission(context.getPackageName(), uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } catch (Throwable ignored) {
            // Granting to our own package may fail; the reads below still get their chance.
        }
        String[] types = {"*/*", "image/*", "image/gif", "image/webp", "image/png", "image/jpeg",
                "video/*", "video/mp4", "video/webm", "video/3gpp"};
        for (String type : types) {
            try {
                AssetFileDescriptor asset = resolver.openTypedAssetFileDescriptor(uri, type, null);
                if (asset != null) {
                    try {
                        byte[] bytes = readAll(asset.createInputStream());
                        if (bytes != null && bytes.length > 0) {
                            return bytes;
                        }
                    } finally {
                        asset.close();
                    }
                }
            } catch (Throwable ignored) {
                // Try the next type.
            }
        }
        try {
            byte[] bytes = readAll(resolver.openInputStream(uri));
            if (bytes != null && bytes.length > 0) {
                return bytes;
            }
        } catch (Throwable ignored) {
            // Fall through to the raw descriptor.
        }
        try {
            AssetFileDescriptor asset = resolver.openAssetFileDescriptor(uri, "r");
            if (asset != null) {
                try {
                    byte[] bytes = readAll(asset.createInputStream());
                    if (bytes != null && bytes.length > 0) {
                        return bytes;
                    }
                } finally {
                    asset.close();
                }
            }
        } catch (Throwable ignored) {
            // Nothing readable.
        }
        return null;
    }

    private static byte[] readAll(InputStream input) throws IOException {
        if (input == null) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            input.close();
        }
    }

    /** True for the runtime's document size refusal ("document_too_large"). */
    public static boolean isDocumentTooLarge(Throwable e) {
        return "document_too_large".equals(e.getMessage());
    }

    /**
     * True when a send failed on size: the too-large codes, an HTTP 413-style refusal, or a failed
     * sanitize/compress step.
     */
    public static boolean isMediaTooLarge(Throwable e) {
        String message = e.getMessage();
        if (message == null || message.trim().isEmpty()) {
            return false;
        }
        return message.equals("media_too_large") || message.equals("video_too_large")
                || message.equals("document_too_large") || isPayloadTooLarge(message)
                || message.equals("media_sanitize_failed") || message.equals("media_compress_failed");
    }

    private static boolean isPayloadTooLarge(String message) {
        String lower = message.toLowerCase(Locale.ROOT);
        return message.equals("wire_blob_too_large") || lower.equals("media_too_large") || lower.contains("blob_too_large")
                || lower.contains("entity too large") || lower.equals("http_413") || lower.contains("http 413")
                || lower.contains("payload too large");
    }

    /** The image compression failure text, with the detail (minus the bare code) in brackets. */
    public static String getImageCompressionMessage(Context context, String detail) {
        return withDetail(context.getString(R.string.error_media_compress_failed), detail);
    }

    /** The video compression failure text, with the detail (minus the bare code) in brackets. */
    public static String getVideoCompressionMessage(Context context, String detail) {
        return withDetail(context.getString(R.string.error_media_video_compress_failed), detail);
    }

    /**
     * The compression failure text for a failed send: the video text when the MIME type or file
     * name is a video, else the image text; the detail after "media_compress_failed:" is appended.
     */
    public static String getCompressionErrorMessage(Context context, Throwable e, String mime, String filename) {
        String message = e.getMessage() == null ? "" : e.getMessage();
        String detail = message.startsWith("media_compress_failed")
                ? stripCode(message)
                : message.trim();
        String shown = detail.isEmpty() ? null : detail;
        return isVideo(mime, filename) ? getVideoCompressionMessage(context, shown) : getImageCompressionMessage(context, shown);
    }

    private static boolean isVideo(String mime, String filename) {
        String m = mime == null ? "" : mime.trim().toLowerCase(Locale.ROOT);
        if (m.startsWith("video/")) {
            return true;
        }
        String name = filename == null ? "" : filename.trim().toLowerCase(Locale.ROOT);
        return name.endsWith(".mp4") || name.endsWith(".mov") || name.endsWith(".webm")
                || name.endsWith(".3gp") || name.endsWith(".mkv");
    }

    private static String stripCode(String text) {
        String rest = text.trim();
        if (rest.startsWith("media_compress_failed")) {
            rest = rest.substring("media_compress_failed".length());
        }
        if (rest.startsWith(":")) {
            rest = rest.substring(1);
        }
        return rest.trim();
    }

    private static String withDetail(String base, String detail) {
        String trimmed = detail == null ? "" : detail.trim();
        if (trimmed.isEmpty() || trimmed.equals("media_compress_failed")) {
            return base;
        }
        String cleaned = stripCode(trimmed);
        return cleaned.isEmpty() ? base : base + " (" + cleaned + ")";
    }

    /**
     * Makes a picked video readable as a file: a readable file URI is used in place; otherwise the
     * content is copied into the cache as "prefix_nanoTime.ext" (raw descriptor, then typed video
     * descriptors, then a plain stream). An empty or failed copy is deleted and gives null.
     */
    public static CachedFile prepareVideoFile(Context context, Uri uri, String mime, String filename, String prefix) {
        Context appCtx = context.getApplicationContext();
        if ("file".equals(uri.getScheme()) && uri.getPath() != null) {
            File local = new File(uri.getPath());
            if (local.exists() && local.isFile() && local.canRead()) {
                return new CachedFile(local);
            }
        }
        try {
            appCtx.grantUriPermission(appCtx.getPackageName(), uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } catch (Throwable ignored) {
            // Our own package may not be grantable; the reads below still get their chance.
        }
        takePersistablePermission(appCtx, uri);
        String name = filename != null ? filename : queryDisplayName(appCtx, uri);
        String type = mime != null ? mime : appCtx.getContentResolver().getType(uri);
        File file = new File(appCtx.getCacheDir(), prefix + "_" + System.nanoTime() + "." + videoExtension(type, name));
        if (file.exists()) {
            file.delete();
        }
        ContentResolver resolver = appCtx.getContentResolver();
        boolean copied = false;
        try {
            copied = copyAsset(resolver.openAssetFileDescriptor(uri, "r"), file);
        } catch (Throwable ignored) {
            copied = false;
        }
        if (!copied) {
            String[] types = {"video/*", "video/mp4", "video/webm", "video/3gpp", "video/quicktime", "*/*"};
            for (String candidate : types) {
                try {
                    copied = copyAsset(resolver.openTypedAssetFileDescriptor(uri, candidate, null), file);
                } catch (Throwable ignored) {
                    copied = false;
                }
                if (copied) {
                    break;
                }
            }
        }
        if (!copied) {
            try {
                InputStream input = resolver.openInputStream(uri);
                copied = input != null && copyTo(input, file);
            } catch (Throwable ignored) {
                copied = false;
            }
        }
        if (copied && file.length() > 0L) {
            return new CachedFile(file);
        }
        file.delete();
        return null;
    }

    private static boolean copyAsset(AssetFileDescriptor asset, File file) throws IOException {
        if (asset == null) {
            return false;
        }
        try {
            InputStream input = asset.createInputStream();
            return input != null && copyTo(input, file);
        } finally {
            asset.close();
        }
    }

    private static boolean copyTo(InputStream input, File file) throws IOException {
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[1048576];
                int n;
                while ((n = input.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
            }
        } finally {
            input.close();
        }
        return file.exists() && file.length() > 0L;
    }

    /** The file extension for a video: the name's own, else webm/3gp by MIME type, else mp4. */
    private static String videoExtension(String mime, String filename) {
        if (filename != null) {
            int dot = filename.lastIndexOf('.');
            if (dot >= 0 && dot < filename.length() - 1) {
                String ext = filename.substring(dot + 1).trim().toLowerCase(Locale.ROOT);
                if (!ext.isEmpty()) {
                    return ext;
                }
            }
        }
        if (mime != null && mime.startsWith("video/")) {
            if (mime.contains("webm")) {
                return "webm";
            }
            if (mime.contains("3gpp")) {
                return "3gp";
            }
        }
        return "mp4";
    }
}
