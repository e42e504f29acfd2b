/*
 * Builds an immutable record of a serialized key after checking the rule that ties the output
 * prefix type to the id requirement. create validates the inputs, converts the string to Bytes,
 * and passes both forms to the constructor, which stores them without checks.
 */
package zion.internal;

import com.google.crypto.tink.internal.Util;
import com.google.crypto.tink.proto.KeyData.KeyMaterialType;
import com.google.crypto.tink.proto.OutputPrefixType;
import com.google.crypto.tink.shaded.protobuf.ByteString;
import com.google.crypto.tink.util.Bytes;

import java.security.GeneralSecurityException;

public final class SerializedKey implements SerializationRecord {
    public final String keysetId;
    public final Bytes primitive;
    public final ByteString keyFormat;
    public final KeyMaterialType keyData;
    public final OutputPrefixType outputPrefixType;
    public final Integer idRequirement;

    public SerializedKey(String keysetId, Bytes typeUrl, ByteString byteString, KeyMaterialType keyMaterialType, OutputPrefixType outputPrefixType, Integer num) {
        this.keysetId = keysetId;
        this.primitive = typeUrl;
        this.keyFormat = byteString;
        this.keyData = keyMaterialType;
        this.outputPrefixType = outputPrefixType;
        this.idRequirement = num;
    }

    public static SerializedKey create(String str, ByteString byteString, KeyMaterialType keyMaterialType, OutputPrefixType outputPrefixType, Integer num) throws GeneralSecurityException {
        // RAW keys must have a null id requirement, and every other prefix type a non-null one. A
        // violation is logged, and create returns null rather than throwing.
        if (outputPrefixType == OutputPrefixType.RAW) {
            if (num != null) {
                CryptoLogger.logError("Keys with output prefix type raw should not have an id requirement.");
                return null;
            }
        } else if (num == null) {
            CryptoLogger.logError("Keys with output prefix type different from raw should have an id requirement.");
            return null;
        }
        // The conversion can fail with GeneralSecurityException, which create declares and lets
        // propagate.
        Bytes typeUrlFor = Util.toBytesFromPrintableAscii(str);
        return new SerializedKey(str, typeUrlFor, byteString, keyMaterialType, outputPrefixType, num);
    }
}
