/*
 * Runs one of three background jobs picked by the mode field and returns the job's result instead
 * of throwing for most failures. Mode 0 copies a picked video into the cache and builds a
 * MediaData for it. Mode 1 exports one user's chats, encrypts them with the passphrase and writes
 * a JSON wrapper to the uri. Any other mode reads such a file back, decrypts it if needed and
 * imports it. Each call to invoke goes through create, which copies the captured fields into a
 * fresh instance that has the new continuation.
 */
package zion.internal;

import android.content.Context;
import android.net.Uri;

import com.bravirel.app.R;

import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class BackupCoroutine extends AbstractSuspendLambda implements Function2 {
    /**
     * Picks the branch in invokeSuspend: 0 for the video copy, 1 for export, any other value for
     * import. The constructors set it and create carries it over.
     */
    public final int mode;
    public final Context context;
    public final Uri uri;
    public final String userName;
    public final String passphrase;

    /**
     * Always builds a mode 0 instance. Note that this constructor takes uri before userName, while
     * the mode constructor takes userName before uri.
     */
    public BackupCoroutine(Context context, Uri uri, String userName, String passphrase, Continuation continuation) {
        super(2, continuation);
        this.mode = 0;
        this.context = context;
        this.uri = uri;
        this.userName = userName;
        this.passphrase = passphrase;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        switch (this.mode) {
            case 0:
                return new BackupCoroutine(this.context, this.uri, this.userName, this.passphrase, continuation);
            case 1:
                return new BackupCoroutine(this.context, this.userName, this.uri, this.passphrase, continuation, 1);
            default:
                return new BackupCoroutine(this.context, this.userName, this.uri, this.passphrase, continuation, 2);
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope scope = (CoroutineScope) obj;
        Continuation continuation = (Continuation) obj2;
        switch (this.mode) {
            case 0:
                return ((BackupCoroutine) create(scope, continuation)).invokeSuspend(Unit.INSTANCE);
            case 1:
                return ((BackupCoroutine) create(scope, continuation)).invokeSuspend(Unit.INSTANCE);
            default:
                return ((BackupCoroutine) create(scope, continuation)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        Context context = this.context;
        Uri uri = this.uri;
        String userName = this.userName;
        String passphrase = this.passphrase;
        switch (this.mode) {
            case 0: {
                // In this mode userName carries the MIME type hint and passphrase the display name.
                ResultUtils.throwOnFailure($result);
                // The permission is taken on the source uri before copying, so it stays readable
                // later.
                EntitlementUtil.Companion.takePersistablePermission(context, uri);
                CachedMediaFile cachedFile = EntitlementUtil.Companion.copyVideoToCache(context, uri, userName, passphrase, "zion_vid_pick");
                // When the copy to cache fails, the whole job returns null and no MediaData is
                // built.
                if (cachedFile == null) {
                    return null;
                }
                String mimeType = null;
                // The hint is trimmed and kept only if it starts with "video/". For example, "
                // video/webm " becomes "video/webm", while "image/png" falls through to the
                // resolver's type.
                if (userName != null) {
                    String hint = StringUtils.trim(userName).toString();
                    if (TextUtils2.startsWith(hint, "video/", false)) {
                        mimeType = hint;
                    }
                }
                if (mimeType == null) {
                    String type = context.getContentResolver().getType(uri);
                    if (type != null) {
                        String trimmed = StringUtils.trim(type).toString();
                        if (TextUtils2.startsWith(trimmed, "video/", false)) {
                            mimeType = trimmed;
                        }
                    }
                    // If neither the hint nor the resolver gives a video type, the result defaults
                    // to "video/mp4".
                    if (mimeType == null) {
                        mimeType = "video/mp4";
                    }
                }
                Uri fileUri = Uri.fromFile(cachedFile.getFile());
                // A passed display name wins; only when it is null is the name looked up from the
                // source uri.
                String displayName = passphrase == null ? EntitlementUtil.Companion.queryDisplayName(context, uri) : passphrase;
                return new MediaData(fileUri, mimeType, null, displayName, "video");
            }
            case 1: {
                ResultUtils.throwOnFailure($result);
                // The user key is trimmed and lower-cased with Locale.ROOT, so " Alice " exports
                // under "alice" on any device locale.
                String user = StringUtils.trim(userName).toString().toLowerCase(Locale.ROOT);
                if (StringUtils.isBlank(user)) {
                    String string = context.getString(R.string.backup_error_invalid_user);
                    // Validation failures return a BackupResult with zero counts and a localized
                    // message rather than throwing.
                    return new BackupResult(0, 0L, string, 0, 14);
                }
                if (StringUtils.isBlank(passphrase)) {
                    String string = context.getString(R.string.backup_error_passphrase_required);
                    return new BackupResult(0, 0L, string, 0, 14);
                }
                try {
                    JSONObject export = ChatBackup.exportBackup(context, user);
                    // The export is pretty-printed with an indent of 2 before encoding to UTF-8
                    // and encrypting.
                    String json = export.toString(2);
                    Charset charset = kotlin.text.Charsets.UTF_8;
                    byte[] encrypted = ChatBackup.encrypt(passphrase, json.getBytes(charset));
                    // The ciphertext is Base64-encoded so it can sit as a string in the "data"
                    // field. The format name and kdfIterations written here are what the import
                    // branch reads back.
                    byte[] encoded = Base64.getEncoder().encode(encrypted);
                    JSONObject payload = new JSONObject();
                    payload.put("format", "zion-chat-backup-v2");
                    payload.put("version", 2);
                    payload.put("kdf", "PBKDF2-HMAC-SHA256");
                    payload.put("kdfIterations", 600000);
                    payload.put("data", new String(Objects.requireNonNull(encoded), charset));
                    OutputStream stream = context.getContentResolver().openOutputStream(uri);
                    // A null stream from the resolver gets its own write-failed message.
                    if (stream == null) {
                        String string = context.getString(R.string.backup_error_write_failed);
                        return new BackupResult(0, 0L, string, 0, 14);
                    }
                    try {
                        stream.write(payload.toString().getBytes(charset));
                    } catch (Throwable t) {
                        ResultUtils.closeFinally(stream, t);
                        throw t;
                    }
                    stream.close();
                    // The chat count is the number of keys under "chats". For example,
                    // {"a":[m1,m2],"b":[m3]} gives 2.
                    JSONObject chats = export.optJSONObject("chats");
                    int chatCount;
                    if (chats != null) {
                        chatCount = chats.length();
                    } else {
                        chatCount = 0;
                    }
                    int messageCount = 0;
                    JSONObject chatsByKey = export.optJSONObject("chats");
                    // The message count adds up the array lengths under each chat key and skips
                    // non-array values. The same example gives 2 + 1 = 3.
                    if (chatsByKey != null) {
                        Iterator<String> iterator = chatsByKey.keys();
                        while (iterator.hasNext()) {
                            JSONArray array = chatsByKey.optJSONArray(iterator.next());
                            if (array == null) {
                                continue;
                            }
                            messageCount += array.length();
                        }
                    }
                    // If the export carries no exportedAt, the current time is used both for the
                    // result and for the success text.
                    long exportedAt = export.optLong("exportedAt", System.currentTimeMillis());
                    Object[] args = new Object[3];
                    Locale locale = Locale.ITALY;
                    // The timestamp is formatted as dd/MM/yyyy HH:mm:ss with the Italian locale,
                    // whatever the device locale. It fills the first placeholder of the success
                    // string, followed by the chat and message counts.
                    args[0] = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", locale).format(new Date(exportedAt));
                    args[1] = chatCount;
                    args[2] = messageCount;
                    String string = context.getString(R.string.backup_success_export, args);
                    return new BackupResult(chatCount, exportedAt, string, messageCount, 16);
                } catch (Exception e) {
                    // The exception's own message is shown when it has one; otherwise a generic
                    // export error is used.
                    String message = e.getMessage();
                    if (message == null) {
                        message = context.getString(R.string.backup_error_export);
                    }
                    return new BackupResult(0, 0L, message, 0, 14);
                }
            }
            default: {
                ResultUtils.throwOnFailure($result);
                String user = StringUtils.trim(userName).toString().toLowerCase(Locale.ROOT);
                if (StringUtils.isBlank(user)) {
                    String string = context.getString(R.string.backup_error_invalid_user);
                    return new BackupResult(0, 0L, string, 0, 14);
                }
                if (StringUtils.isBlank(passphrase)) {
                    String string = context.getString(R.string.backup_error_passphrase_required);
                    return new BackupResult(0, 0L, string, 0, 14);
                }
                try {
                    InputStream stream = context.getContentResolver().openInputStream(uri);
                    // A null stream means the uri could not be opened and returns the unreadable
                    // message.
                    if (stream == null) {
                        String string = context.getString(R.string.backup_error_unreadable);
                        return new BackupResult(0, 0L, string, 0, 14);
                    }
                    byte[] bytes;
                    try {
                        bytes = kotlin.io.ByteStreamsKt.readBytes(stream);
                    } catch (Throwable t) {
                        ResultUtils.closeFinally(stream, t);
                        throw t;
                    }
                    stream.close();
                    Object nullMarker = JSONObject.NULL;
                    Charset charset = kotlin.text.Charsets.UTF_8;
                    // The whole file is parsed as UTF-8 JSON. Any parse error lands in the outer
                    // catch as an invalid file.
                    JSONObject object = new JSONObject(new String(bytes, charset));
                    String format = object.optString("format");
                    // "zion-chat-backup" is imported as plain JSON. "zion-chat-backup-v2" is
                    // decrypted first. Any other format, including a missing one, gets the
                    // unknown-format message.
                    if (!kotlin.jvm.internal.Intrinsics.areEqual(format, "zion-chat-backup")) {
                        if (kotlin.jvm.internal.Intrinsics.areEqual(format, "zion-chat-backup-v2")) {
                            // A missing "data" field decodes from the empty string to an empty
                            // byte array, which then goes to decrypt.
                            byte[] data = Base64.getDecoder().decode(object.optString("data", ""));
                            int iterations;
                            // The iteration count comes from kdfIterations only when it is present
                            // and positive. Otherwise it is 310000. For example, 0 or a missing
                            // field gives 310000, and 600000 stays 600000.
                            if (object.has("kdfIterations")) {
                                int optInt = object.optInt("kdfIterations", 310000);
                                if (optInt > 0) {
                                    iterations = optInt;
                                } else {
                                    iterations = 310000;
                                }
                            } else {
                                iterations = 310000;
                            }
                            byte[] decrypted;
                            try {
                                // For example, with 600000 a failed decrypt is retried once at
                                // 310000. With 310000 there is nothing else to try, so the error
                                // goes straight to the wrong-passphrase result.
                                try {
                                    decrypted = ChatBackup.decrypt(iterations, passphrase, data);
                                } catch (Exception e) {
                                    // Retry once with the default iteration count.
                                    if (iterations == 310000) {
                                        throw e;
                                    }
                                    decrypted = ChatBackup.decrypt(310000, passphrase, data);
                                }
                            } catch (Exception e) {
                                // Any failure in either decrypt attempt is reported as a wrong
                                // passphrase, not as an invalid file.
                                String string = context.getString(R.string.backup_error_wrong_passphrase);
                                return new BackupResult(0, 0L, string, 0, 14);
                            }
                            // The decrypted bytes replace the wrapper object and are parsed as the
                            // plain backup JSON that is imported.
                            object = new JSONObject(new String(decrypted, kotlin.text.Charsets.UTF_8));
                            return ChatBackup.importBackup(context, user, object);
                        }
                        String string = context.getString(R.string.backup_error_unknown_format);
                        return new BackupResult(0, 0L, string, 0, 14);
                    }
                    return ChatBackup.importBackup(context, user, object);
                } catch (Exception e) {
                    // Any other exception in the import path gives the generic invalid-file
                    // message.
                    String string = context.getString(R.string.backup_error_invalid_file);
                    return new BackupResult(0, 0L, string, 0, 14);
                }
            }
        }
    }

    /**
     * Used by create for modes 1 and above. Its parameters take userName before uri, the reverse
     * of the mode 0 constructor.
     */
    public BackupCoroutine(Context context, String userName, Uri uri, String passphrase, Continuation continuation, int mode) {
        super(2, continuation);
        this.mode = mode;
        this.context = context;
        this.userName = userName;
        this.uri = uri;
        this.passphrase = passphrase;
    }
}
