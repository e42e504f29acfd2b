package zion.internal;

import com.google.crypto.tink.subtle.EngineFactory;
import java.security.GeneralSecurityException;

/** JCE engines (cipher, key agreement, key factory) obtained through Tink's provider policy. */
public final class CryptoEngines {
    public static final CryptoEngines CIPHER = new CryptoEngines(EngineFactory.CIPHER);
    public static final CryptoEngines KEY_AGREEMENT = new CryptoEngines(EngineFactory.KEY_AGREEMENT);
    public static final CryptoEngines KEY_FACTORY = new CryptoEngines(EngineFactory.KEY_FACTORY);

    public final Policy policy;

    private CryptoEngines(EngineFactory<?, ?> factory) {
        this.policy = new Policy(factory);
    }

    /** Picks the provider for an algorithm and returns the engine instance. */
    public static final class Policy {
        private final EngineFactory<?, ?> factory;

        Policy(EngineFactory<?, ?> factory) {
            this.factory = factory;
        }

        public Object getInstance(String algorithm) throws GeneralSecurityException {
            return factory.getInstance(algorithm);
        }
    }
}
