package zion.internal;

import com.google.crypto.tink.InsecureSecretKeyAccess;
import com.google.crypto.tink.Key;
import com.google.crypto.tink.internal.MutableSerializationRegistry;
import com.google.crypto.tink.internal.ProtoKeySerialization;

import java.security.GeneralSecurityException;

/** Parses serialized keys through Tink's global serialization registry. */
public final class KeysetRegistry {
    public static final KeysetRegistry INSTANCE = new KeysetRegistry();

    private KeysetRegistry() {
    }

    /**
     * Parses serialization into a key; a type with no registered parser becomes a legacy
     * proto key.
     */
    public Key parseKey(ProtoKeySerialization serialization) throws GeneralSecurityException {
        return MutableSerializationRegistry.globalInstance()
                .parseKeyWithLegacyFallback(serialization, InsecureSecretKeyAccess.get());
    }
}
