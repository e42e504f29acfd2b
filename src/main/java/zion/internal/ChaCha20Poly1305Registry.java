/*
 * Builds four static Tink registration entries once, when the class loads, and converts between
 * the module's PrefixKind variants and Tink's OutputPrefixType. Two entries are keyed by a key
 * class (ChaCha20Poly1305Key, XChaCha20Poly1305Key). The other two are keyed by the
 * ChaCha20-Poly1305 type URL bytes. Each entry is paired with its own ErrorUtils function object.
 */
package zion.internal;

import com.google.crypto.tink.aead.ChaCha20Poly1305Key;
import com.google.crypto.tink.aead.XChaCha20Poly1305Key;
import com.google.crypto.tink.internal.Util;
import com.google.crypto.tink.proto.OutputPrefixType;
import com.google.crypto.tink.util.Bytes;

import java.security.GeneralSecurityException;

public abstract class ChaCha20Poly1305Registry {
    public static final ChaCha20KeyManager chaCha20KeyManager;

    public static final SerializerEntry xChaCha20KeyManager;

    public static final KeyTypeSerializerEntry xChaCha20KeyTemplate;

    public static final ChaCha20KeyTemplate chaCha20KeyTemplate;

    static {
        // The same URL bytes key both the template entry and the key-type serializer entry. The
        // two class-keyed entries do not use them.
        Bytes typeUrl = Util.toBytesFromPrintableAscii("type.googleapis.com/google.crypto.tink.ChaCha20Poly1305Key");
        Class keyClass = ChaCha20Poly1305Key.class;
        ErrorUtils keyManagerFunction = new ErrorUtils(10);
        ChaCha20KeyManager keyManager = new ChaCha20KeyManager(keyClass, keyManagerFunction);
        chaCha20KeyManager = keyManager;
        ErrorUtils templateFunction = new ErrorUtils(11);
        ChaCha20KeyTemplate keyTemplate = new ChaCha20KeyTemplate(typeUrl, templateFunction);
        chaCha20KeyTemplate = keyTemplate;
        Class xKeyClass = XChaCha20Poly1305Key.class;
        ErrorUtils serializerFunction = new ErrorUtils(12);
        SerializerEntry serializerEntry = new SerializerEntry(xKeyClass, serializerFunction);
        xChaCha20KeyManager = serializerEntry;
        ErrorUtils parserFunction = new ErrorUtils(13);
        KeyTypeSerializerEntry typeSerializerEntry = new KeyTypeSerializerEntry(typeUrl, parserFunction);
        xChaCha20KeyTemplate = typeSerializerEntry;
    }

    /**
     * Covers exactly three variants. Any other value, null included, goes to CryptoLogger.fail,
     * and if that call returns, the method returns null.
     */
    public static OutputPrefixType toPrefixType(final PrefixKind variant) {
        if (PrefixKind.TINK_8 == variant) {
            return OutputPrefixType.TINK;
        } else if (PrefixKind.CRUNCHY_8 == variant) {
            return OutputPrefixType.CRUNCHY;
        } else if (PrefixKind.NO_PREFIX_8 == variant) {
            return OutputPrefixType.RAW;
        } else {
            CryptoLogger.fail(variant, "Unable to serialize variant: ");
            return null;
        }
    }

    /**
     * Dispatches on ordinal rather than proto number, so the mapping follows the enum's
     * declaration order, while the error message reports getNumber. Ordinal 0 and any ordinal
     * above 4 throw GeneralSecurityException, and a null argument throws NullPointerException at
     * ordinal(). Example: ordinal 3 gives NO_PREFIX_8.
     */
    public static PrefixKind toVariant(final OutputPrefixType outputPrefixType) throws GeneralSecurityException {
        // Ordinals 2 and 4 both map to the crunchy variant
        switch (outputPrefixType.ordinal()) {
            case 1:
                return PrefixKind.TINK_8;
            case 2:
            case 4:
                return PrefixKind.CRUNCHY_8;
            case 3:
                return PrefixKind.NO_PREFIX_8;
            default:
                final String s = "Unable to parse OutputPrefixType: ";
                throw new GeneralSecurityException(s + outputPrefixType.getNumber());
        }
    }
}
