/*
 * Immutable parameters for a legacy KMS AEAD key, made of a key URI and an output-prefix variant.
 * Equality, hashing and text form all use both fields.
 */
package zion.internal;

import java.util.Objects;

public final class LegacyKmsAeadParameters extends KeyParameters {
    public final String keyUri;
    public final PrefixKind variant;

    public LegacyKmsAeadParameters(String keyUri, PrefixKind variant) {
        this.keyUri = keyUri;
        this.variant = variant;
    }

    @Override // zion.internal.KeyParameters
    public final boolean hasIdRequirement() {
        if (this.variant != PrefixKind.NO_PREFIX_10) {
            return true;
        }
        return false;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof LegacyKmsAeadParameters)) {
            return false;
        }
        LegacyKmsAeadParameters other = (LegacyKmsAeadParameters) obj;
        if (!other.keyUri.equals(this.keyUri) || other.variant != this.variant) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The class object is hashed along with both fields, matching equals, which only accepts
        // this type.
        return Objects.hash(LegacyKmsAeadParameters.class, this.keyUri, this.variant);
    }

    @Override
    public final String toString() {
        return "LegacyKmsAead Parameters (keyUri: " + this.keyUri + ", variant: " + this.variant + ")";
    }
}
