/*
 * Holds the AES-SIV wiring as static singletons, built once when the class is initialised, and
 * checks key sizes. The static block binds SivKey to DeterministicCipher through a
 * PrimitiveBinding, calls SivSerialization.register(), then creates the key manager, key factory
 * and key function in that order; validateKeySize does not depend on any of them.
 */
package zion.internal;

import java.security.InvalidAlgorithmParameterException;

/** Registration and key-size check for AES-SIV keys. */
public abstract class AesSivRegistration2 {
  public static final PrimitiveBinding primitiveBinding;
  public static final TypedKeyManager keyManager;
  public static final SivKeyFactory keyFactory;
  public static final KeyFunction keyFunction;

  static {
    Class<SivKey> keyClass = SivKey.class;
    Class<DeterministicCipher> primitiveClass = DeterministicCipher.class;
    PrimitiveCreator creator = new PrimitiveCreator(17);
    primitiveBinding = new PrimitiveBinding(keyClass, primitiveClass, creator);
    SivSerialization.register();
    keyManager = new TypedKeyManager("type.googleapis.com/google.crypto.tink.AesSivKey",
        DeterministicCipher.class, KeyMaterialKind.SYMMETRIC);
    keyFactory = new SivKeyFactory();
    keyFunction = new KeyFunction(7);
  }

  public static void validateKeySize(SivParameters parameters)
      throws InvalidAlgorithmParameterException {
    // Only exactly 64 passes; a size of 32, for example, throws
    // InvalidAlgorithmParameterException.
    if (parameters.keySizeBytes != 64) {
      throw new InvalidAlgorithmParameterException(BuilderUtils.finish(
          new StringBuilder("invalid key size: "), parameters.keySizeBytes,
          ". Valid keys must have 64 bytes."));
    }
  }
}
