/*
 * Builds Tink primitives from raw key bytes for one key type. The type URL, primitive class and
 * key material type are fixed at construction. Each call wraps the bytes in a proto key
 * serialization, parses it into a Key through KeysetRegistry and asks Tink's global
 * MutablePrimitiveRegistry for a primitive of the configured class.
 */
package zion.internal;

import com.google.crypto.tink.Key;
import com.google.crypto.tink.internal.MutablePrimitiveRegistry;
import com.google.crypto.tink.internal.ProtoKeySerialization;
import com.google.crypto.tink.proto.KeyData.KeyMaterialType;
import com.google.crypto.tink.proto.OutputPrefixType;
import com.google.crypto.tink.shaded.protobuf.ByteString;

import java.security.GeneralSecurityException;

public final class PrimitiveWrapper {
  public final String typeUrl;
  public final Class primitiveClass;
  public final KeyMaterialType keyFormat;

  public PrimitiveWrapper(String typeUrl, Class primitiveClass,
                                       KeyMaterialType keyFormat) {
    this.typeUrl = typeUrl;
    this.primitiveClass = primitiveClass;
    this.keyFormat = keyFormat;
  }

  /**
   * Builds a primitive of the configured class from a single raw key made of keyData.
   */
  public Object createPrimitive(ByteString keyData)
      throws GeneralSecurityException {

    // The RAW output prefix takes no key id, which is why the id argument is null.
    ProtoKeySerialization keysetHandle = ProtoKeySerialization.create(typeUrl, keyData, keyFormat,
            OutputPrefixType.RAW, null);
    Key keyset = KeysetRegistry.INSTANCE.parseKey(keysetHandle);
    return MutablePrimitiveRegistry.globalInstance().getPrimitive(keyset, primitiveClass);
  }
}
