/*
 * Builds a stable hex device identifier: collect up to three hardware-derived strings, drop the
 * empty ones, join them with "|", and hash the result with SHA-256. A fixed fallback is used when
 * no part is available. Failures reading the DRM id only empty that part. Any other failure is
 * rethrown unchecked.
 */
package zion.internal;

import android.content.Context;
import android.media.MediaDrm;
import android.os.Build;
import android.provider.Settings;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

public abstract class DeviceIdentifier {
    /**
     * Scheme UUID passed to MediaDrm when reading the deviceUniqueId property.
     */
    public static final UUID WIDEVINE_UUID = new UUID(-1301668207276963122L, -6645017420763422227L);

    /** Hex SHA-256 over the Android ID, the Widevine device ID and the board name. */
    public static String computeDeviceId(Context context) {
        try {
            String androidId;
            String drmIdText;
            String board = null;
            // A missing Android ID is trimmed only when present; null falls through to the empty
            // string.
            String string = Settings.Secure.getString(context.getApplicationContext().getContentResolver(), "android_id");
            if (string != null) {
                androidId = StringUtils.trim(string).toString();
            } else {
                androidId = null;
            }
            if (androidId == null) {
                androidId = "";
            }
            Object drmId;
            // Any failure opening MediaDrm or reading the property is stored as a Result.Failure.
            // It later becomes an empty part, so the id can still be computed without DRM.
            try {
                MediaDrm mediaDrm = new MediaDrm(WIDEVINE_UUID);
                try {
                    byte[] uniqueId = mediaDrm.getPropertyByteArray("deviceUniqueId");
                    StringBuilder sb = new StringBuilder();
                    sb.append((CharSequence) "");
                    int length = uniqueId.length;
                    int i = 0;
                    // Each byte is written as two lowercase hex digits with nothing between bytes.
                    // For example, bytes {0x0a, 0xff} give "0aff"; negative bytes format as
                    // unsigned.
                    for (int i2 = 0; i2 < length; i2++) {
                        byte b = uniqueId[i2];
                        i++;
                        if (i > 1) {
                            sb.append((CharSequence) "");
                        }
                        sb.append((CharSequence) String.format("%02x", Arrays.copyOf(new Object[]{Byte.valueOf(b)}, 1)));
                    }
                    sb.append((CharSequence) "");
                    drmId = sb.toString();
                } catch (Throwable error) {
                    try {
                        throw error;
                    } catch (Throwable rethrown) {
                        CoroutineUtils.closeFinally(mediaDrm, error);
                        throw rethrown;
                    }
                }
                CoroutineUtils.closeFinally(mediaDrm, null);
            } catch (Throwable drmError) {
                drmId = new kotlin.Result.Failure(drmError);
            }
            if (!(drmId instanceof kotlin.Result.Failure)) {
                drmIdText = (String) drmId;
            } else {
                drmIdText = "";
            }
            String boardValue = Build.BOARD;
            if (boardValue != null) {
                board = StringUtils.trim(boardValue).toString();
            }
            if (board == null) {
                board = "";
            }
            Iterable parts = CoroutineUtils.listOf(new String[]{androidId, drmIdText, board});
            ArrayList list = new ArrayList<>();
            // Empty parts are dropped so they leave no blank field. Android ID "abc", empty DRM id
            // and board "xyz" join to "abc|xyz".
            for (Object part : parts) {
                if (((String) part).length() > 0) {
                    list.add(part);
                }
            }
            String material = CollectionUtils.joinToString(list, "|", null, null, null, 62);
            // Used only when all three parts are empty, so even then some hardware-derived input
            // reaches the hash.
            if (material.length() == 0) {
                material = "zion-hw|" + Build.FINGERPRINT + "|" + Build.DEVICE;
            }
            // The digest is 32 bytes, so the returned string is always 64 hex characters, built
            // with the same loop as the DRM id.
            MessageDigest instance = MessageDigest.getInstance("SHA-256");
            Charset charset = java.nio.charset.StandardCharsets.UTF_8;
            byte[] bytes = material.getBytes(charset);
            byte[] digest = instance.digest(bytes);
            StringBuilder sb2 = new StringBuilder();
            sb2.append((CharSequence) "");
            int length2 = digest.length;
            int i3 = 0;
            for (int i4 = 0; i4 < length2; i4++) {
                byte b2 = digest[i4];
                i3++;
                if (i3 > 1) {
                    sb2.append((CharSequence) "");
                }
                sb2.append((CharSequence) String.format("%02x", Arrays.copyOf(new Object[]{Byte.valueOf(b2)}, 1)));
            }
            sb2.append((CharSequence) "");
            return sb2.toString();
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so nothing is converted or wrapped. The declared
        // RuntimeException return type is never produced; it lets callers write throw so the
        // compiler treats the path as ending.
        throw (T) thrown;
    }
}
