package zion.internal;

import com.google.crypto.tink.InsecureSecretKeyAccess;
import com.google.crypto.tink.proto.XChaCha20Poly1305Key;
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;
import com.google.crypto.tink.util.SecretBytes;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzer;
import com.google.android.gms.internal.play_billing.zzhr;

import java.security.GeneralSecurityException;

import org.json.JSONException;

/**
 * Throw helpers share this class with the XChaCha20-Poly1305 key parser.
 */
public final class XChaCha20KeyParser implements KeyParser, KeyComparator {
    /**
     * The code is printed as a char, so 65 appears as 'A'.
     */
    public static void throwWriteFailure(int character, int index) {
        throw new ArrayIndexOutOfBoundsException("Failed writing " + (char) character + " at index " + index);
    }

    /**
     * The message is prefix followed by suffix; capacity only presizes the builder.
     */
    public static void throwIllegalArgument(int capacity, int suffix, Object prefix) {
        throw new IllegalArgumentException(new StringBuilder(capacity).append(prefix).append(suffix).toString());
    }

    public static void throwNullSubfield(int subfield, Object source) {
        String message = "Source subfield " + subfield + " is present but null: " + source.toString();
        throw new IllegalStateException(message);
    }

    /**
     * sneakyThrow lets the checked JSONException escape without a throws clause; the barcode and
     * billing helpers below do the same.
     */
    public static void throwJsonException(String message) {
        try {
            throw new JSONException(message);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static void throwIllegalState(String message, Throwable cause) {
        throw new IllegalStateException(message, cause);
    }

    public static void throwBarcodeError(String message) {
        try {
            throw new zzer(message);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static void throwBillingError(String message) {
        try {
            throw new zzhr(message);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public ClientHolder parseKey(SerializationRecord protoKey) throws GeneralSecurityException {
        SerializedKey keyData = (SerializedKey) protoKey;
        // Only this exact type URL is parsed. Any other URL goes to Preconditions3.fail, and null
        // is returned if that returns.
        if (keyData.keysetId.equals("type.googleapis.com/google.crypto.tink.XChaCha20Poly1305Key")) {
            try {
                XChaCha20Poly1305Key parseFrom = XChaCha20Poly1305Key.parseFrom(keyData.keyFormat, ExtensionRegistryLite.getEmptyRegistry());
                // Keys with any version other than 0 are rejected.
                if (parseFrom.getVersion() != 0) {
                    throw new GeneralSecurityException("Only version 0 keys are accepted");
                }
                return XChaCha20Poly1305Serializer.createKey(XChaCha20Poly1305Registry.fromOutputPrefixType(keyData.outputPrefixType), SecretBytes.copyFrom(parseFrom.getKeyValue().toByteArray(), InsecureSecretKeyAccess.get()), keyData.idRequirement);
            } catch (InvalidProtocolBufferException exception) {
                CryptoLogger.logError("Parsing XChaCha20Poly1305Key failed");
                return null;
            }
        } else {
            Preconditions3.fail("Wrong type URL in call to XChaCha20Poly1305ProtoSerialization.parseKey");
            return null;
        }
    }

    @Override
    public boolean areEqual(TrackState trackState, TrackState trackState2) {
        return true;
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
