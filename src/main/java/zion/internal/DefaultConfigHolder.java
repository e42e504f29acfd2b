package zion.internal;

public abstract class DefaultConfigHolder {
    public static final bf0 DEFAULT_CONFIG;

    static {
        lq0 defaultValue = lq0.c;
        DEFAULT_CONFIG = new bf0(defaultValue, defaultValue, defaultValue, defaultValue, defaultValue, false);
    }
}
