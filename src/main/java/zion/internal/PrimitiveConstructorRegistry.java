/*
 * Looks up primitive constructors by the pair of a key's runtime class and a requested primitive
 * class. Both maps are copied from a RegistryBuilder at construction; getPrimitive delegates to
 * lookupPrimitive, which runs the matching binding's creator on the key.
 */
package zion.internal;

import java.security.GeneralSecurityException;
import java.util.HashMap;

/**
 * Holds the primitive constructors and wrappers copied from a {@link RegistryBuilder}; look
 * primitives up with the {@link #getPrimitive(ClientHolder, Class)} method.
 */
public final class PrimitiveConstructorRegistry {
  public final HashMap primitiveConstructors;
  public final HashMap primitiveWrappers;

  public PrimitiveConstructorRegistry(RegistryBuilder builder) {
    // Copies into new HashMaps, so later changes to the builder's maps do not reach this registry.
    primitiveConstructors = new HashMap<>((HashMap) builder.constructors);
    primitiveWrappers = new HashMap<>((HashMap) builder.wrappers);
  }

  public Object getPrimitive(ClientHolder key, Class primitiveClass)
      throws GeneralSecurityException {
    return lookupPrimitive(key, primitiveClass);
  }

  public Object lookupPrimitive(ClientHolder key, Class primitiveClass)
      throws GeneralSecurityException {
    // Uses the key's runtime class, so a subclass of a registered key class finds no constructor
    // unless it is registered itself.
    PrimitiveKey primitiveKey = new PrimitiveKey(key.getClass(), primitiveClass);
    HashMap constructors = this.primitiveConstructors;
    if (constructors.containsKey(primitiveKey)) {
      return ((PrimitiveBinding) constructors.get(primitiveKey)).creator.create(key);
    }
    ExceptionHelpers.raise("No PrimitiveConstructor for ", primitiveKey,
        " available, see https://developers.google.com/tink/faq/registration_errors");
    return null;
  }
}
