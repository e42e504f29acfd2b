/*
 * Holds static registration objects for a key type whose type URL names the Tink KmsAeadKey, with
 * remote key material and AeadPrimitive as its primitive. The static block calls
 * CryptoRuntime.ensureReady() before it builds the type wrapper and the serializer.
 */
package zion.internal;

public abstract class KmsAeadRegistration {

    public static final PrimitiveConstructor keyManagerRegistration = new PrimitiveConstructor(KmsAeadKey.class, AeadPrimitive.class, new CryptoLogger(29));

    public static final SerializerRegistry serializer;

    public static final PrimitiveWrapper kmsAeadKeyType;

    static {
        CryptoRuntime.ensureReady();
        kmsAeadKeyType = new PrimitiveWrapper("type.googleapis.com/google.crypto.tink.KmsAeadKey", AeadPrimitive.class, KeyMaterialType.REMOTE);
        serializer = new SerializerRegistry(10);
    }
}
