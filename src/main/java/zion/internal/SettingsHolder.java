/*
 * Wraps one CryptoObjectHolder in a final field set at construction.
 */
package zion.internal;

public final class SettingsHolder {
    public final CryptoObjectHolder settings;

    public SettingsHolder(CryptoObjectHolder settings) {
        this.settings = settings;
    }
}
