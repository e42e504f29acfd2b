/*
 * Class initialization sets marker to zero and creates two Locale objects that are not kept.
 */
package zion.internal;

import java.util.Locale;

public abstract class LocaleConstants {
    public static final int marker;

    static {
        marker = 0;
        new Locale("en", "XA");
        new Locale("ar", "XB");
    }
}
