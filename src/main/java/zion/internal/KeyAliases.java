package zion.internal;

import com.google.crypto.tink.subtle.Validators;

/** Turns an "android-keystore://" key URI into the Android Keystore alias it names. */
public final class KeyAliases {
    private KeyAliases() {
    }

    /** Checks that keyUri starts with "android-keystore://" and returns the rest. */
    public static String toAlias(String keyUri) {
        return Validators.validateKmsKeyUriAndRemovePrefix("android-keystore://", keyUri);
    }
}
