package zion.internal;

import java.security.GeneralSecurityException;

/**
 * Binds a key type URL, the primitive class to build and the key material type.
 */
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

    // The single key gets the RAW output prefix, so primitive output carries no key-id prefix.
    KeysetHandle keysetHandle = KeysetHandle.createKeyset(typeUrl, keyData, keyFormat,
            OutputPrefixType.RAW, null);
    ClientHolder keyset = KeysetRegistry.INSTANCE.parseKey(keysetHandle);
    return ((PrimitiveLookup) CompositeRegistry.INSTANCE.registry.get()).getPrimitive(keyset, primitiveClass);
  }
}
