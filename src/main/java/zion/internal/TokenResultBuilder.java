package zion.internal;

/**
 * Builder of a TokenResult; TokenResult.createEmpty presets its expiration timestamp.
 */
public final class TokenResultBuilder {
    public Long tokenExpirationTimestamp;
}
