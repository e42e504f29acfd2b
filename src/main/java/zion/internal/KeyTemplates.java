/*
 * Builds the AES-CMAC key and template constructors and the key-type wrapper for symmetric key
 * material once, at class load, and then runs the key registration.
 */
package zion.internal;

public abstract class KeyTemplates {
    public static final PrimitiveWrapper aesCmacKeyType;

    public static final PrimitiveConstructor aesCmacKeyManager;

    public static final PrimitiveConstructor aesCmacKeyTemplate;

    public static final SerializerRegistry emptyRegistry = new SerializerRegistry(0);

    static {
        aesCmacKeyManager = new PrimitiveConstructor(
                AesCmacKeyProto.class,
                AesCmacParamsProto.class,
                new ExecutorHolder(10)
        );

        aesCmacKeyTemplate = new PrimitiveConstructor(
                AesCmacKeyProto.class,
                AesCmacKeyFormat.class,
                new ExecutorHolder(11)
        );

        // It runs after both constructors are assigned but before aesCmacKeyType, which is still
        // null while it executes.
        AesCmacKeyRegistration.register();

        aesCmacKeyType = new PrimitiveWrapper(
                "type.googleapis.com/google.crypto.tink.AesCmacKey",
                AesCmacKeyFormat.class,
                KeyMaterialType.SYMMETRIC
        );
    }
}
