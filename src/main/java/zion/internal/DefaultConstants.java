package zion.internal;

public abstract class DefaultConstants {
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
        // Reading the field makes sure BaseConstants is initialised.
        int i = BaseConstants.DEFAULT;
    }
}
