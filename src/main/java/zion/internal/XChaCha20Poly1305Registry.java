/*
 * Registers XChaCha20Poly1305 support with Tink-style registry entries, and maps between the local
 * prefix kinds and Tink's OutputPrefixType. The static block builds four entries: two keyed by the
 * key type URL, one by the parameters class and one by the key class. The two mapping methods
 * convert variants in each direction, so LEGACY input is later written back as CRUNCHY.
 */
package zion.internal;

import com.google.crypto.tink.aead.XChaCha20Poly1305Key;
import com.google.crypto.tink.aead.XChaCha20Poly1305Parameters;
import com.google.crypto.tink.internal.Util;
import com.google.crypto.tink.proto.OutputPrefixType;
import com.google.crypto.tink.util.Bytes;

import java.security.GeneralSecurityException;

public abstract class XChaCha20Poly1305Registry {
    public static final ChaCha20KeyManager tinkKeyManager;
    public static final ChaCha20KeyTemplate tinkKeyTypeKey;
    public static final SerializerEntry crunchyKeyManager;
    public static final KeyTypeSerializerEntry rawKeyManager;

    static {
        // The same type URL bytes are shared by the two entries keyed by URL, so they refer to one
        // key type.
        Bytes typeUrl = Util.toBytesFromPrintableAscii("type.googleapis.com/google.crypto.tink.XChaCha20Poly1305Key");
        tinkKeyManager = new ChaCha20KeyManager(XChaCha20Poly1305Parameters.class, new ThrowingHelpers(27));
        tinkKeyTypeKey = new ChaCha20KeyTemplate(typeUrl, new ThrowingHelpers(28));
        crunchyKeyManager = new SerializerEntry(XChaCha20Poly1305Key.class, new ThrowingHelpers(29));
        rawKeyManager = new KeyTypeSerializerEntry(typeUrl, new XChaCha20KeyParser());
    }

    /**
     * Maps TINK_14 to TINK, CRUNCHY_14 to CRUNCHY and NO_PREFIX_14 to RAW. For any other kind it
     * calls CryptoLogger.reportUnsupported and returns null if that call returns.
     */
    public static OutputPrefixType toOutputPrefixType(PrefixKind prefixKind) {
        if (PrefixKind.TINK_14 == prefixKind) {
            return OutputPrefixType.TINK;
        }
        if (PrefixKind.CRUNCHY_14 == prefixKind) {
            return OutputPrefixType.CRUNCHY;
        }
        if (PrefixKind.NO_PREFIX_14 == prefixKind) {
            return OutputPrefixType.RAW;
        }
        CryptoLogger.reportUnsupported(prefixKind, "Unable to serialize variant: ");
        return null;
    }

    public static PrefixKind fromOutputPrefixType(OutputPrefixType outputPrefixType) throws GeneralSecurityException {
        // Uses Tink's enum order: ordinal 1 is TINK, 2 is LEGACY, 3 is RAW and 4 is CRUNCHY.
        // LEGACY and CRUNCHY both become CRUNCHY_14, and anything else, including the unknown
        // prefix, throws with the proto number.
        int ordinal = outputPrefixType.ordinal();
        if (ordinal != 1) {
            if (ordinal == 2 || ordinal == 4) {
                return PrefixKind.CRUNCHY_14;
            }
            if (ordinal == 3) {
                return PrefixKind.NO_PREFIX_14;
            }
            throw new GeneralSecurityException("Unable to parse OutputPrefixType: " + outputPrefixType.getNumber());
        }
        return PrefixKind.TINK_14;
    }
}
