/*
 * Builds, once at class load, four entries for the AES-SIV key type and a two-way mapping between
 * VariantKind and Tink's OutputPrefixType. The four entries come from the AES-SIV key type URL or
 * from parameter and wrapper classes, each with its own Preconditions3 tag. Both lookup methods
 * read unmodifiable views of maps that are filled only here.
 */
package zion.internal;

import com.google.crypto.tink.daead.AesSivParameters;
import com.google.crypto.tink.daead.DeterministicAeadWrapper;
import com.google.crypto.tink.internal.Util;
import com.google.crypto.tink.proto.OutputPrefixType;
import com.google.crypto.tink.util.Bytes;

import java.security.GeneralSecurityException;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

public abstract class OutputPrefixRegistry {

    public static final ChaCha20KeyManager aesSivPrimitive;
    public static final ChaCha20KeyTemplate aesSivKeyTypeInfo;
    public static final SerializerEntry aesSivSerializer;
    public static final KeyTypeSerializerEntry aesSivKeyTypeSerializer;
    public static final Map variantToPrefixMap;
    /**
     * The reverse map has four entries to the forward map's three. LEGACY also maps to CRUNCHY, so
     * a LEGACY prefix converted there and back comes out as CRUNCHY.
     */
    public static final Map prefixToVariantMap;

    static {
        Bytes typeUrl = Util.toBytesFromPrintableAscii("type.googleapis.com/google.crypto.tink.AesSivKey");
        aesSivPrimitive = new ChaCha20KeyManager(AesSivParameters.class, new Preconditions3(18));
        aesSivKeyTypeInfo = new ChaCha20KeyTemplate(typeUrl, new Preconditions3(19));
        aesSivSerializer = new SerializerEntry(DeterministicAeadWrapper.class, new Preconditions3(20));
        aesSivKeyTypeSerializer = new KeyTypeSerializerEntry(typeUrl, new Preconditions3(21));
        HashMap variantMap = new HashMap();
        VariantKind rawVariant = VariantKind.RAW;
        OutputPrefixType rawPrefix = OutputPrefixType.RAW;
        variantMap.put(rawVariant, rawPrefix);
        VariantKind tinkVariant = VariantKind.TINK;
        OutputPrefixType tinkPrefix = OutputPrefixType.TINK;
        variantMap.put(tinkVariant, tinkPrefix);
        VariantKind crunchyVariant = VariantKind.CRUNCHY;
        OutputPrefixType crunchyPrefix = OutputPrefixType.CRUNCHY;
        variantMap.put(crunchyVariant, crunchyPrefix);
        variantToPrefixMap = Collections.unmodifiableMap(variantMap);
        EnumMap prefixMap = new EnumMap(OutputPrefixType.class);
        prefixMap.put(rawPrefix, rawVariant);
        prefixMap.put(tinkPrefix, tinkVariant);
        prefixMap.put(crunchyPrefix, crunchyVariant);
        prefixMap.put(OutputPrefixType.LEGACY, crunchyVariant);
        prefixToVariantMap = Collections.unmodifiableMap(prefixMap);
    }

    /**
     * Returns the mapped prefix type. An unmapped kind, null included, is passed to
     * CryptoLogger.reportInvalid, and the method then returns null if that call returns.
     */
    public static OutputPrefixType toOutputPrefixType(VariantKind kind) {
        if(OutputPrefixRegistry.variantToPrefixMap.containsKey(kind)) {
            return (OutputPrefixType)OutputPrefixRegistry.variantToPrefixMap.get(kind);
        }
        CryptoLogger.reportInvalid(kind, "Unable to serialize variant: ");
        return null;
    }

    /**
     * Throws GeneralSecurityException, including the prefix type's number, for any type other than
     * RAW, TINK, CRUNCHY or LEGACY.
     */
    public static VariantKind fromOutputPrefixType(OutputPrefixType prefixType) throws GeneralSecurityException {
        if(!OutputPrefixRegistry.prefixToVariantMap.containsKey(prefixType)) {
            throw new GeneralSecurityException("Unable to parse OutputPrefixType: " + prefixType.getNumber());
        }
        return (VariantKind)OutputPrefixRegistry.prefixToVariantMap.get(prefixType);
    }
}
