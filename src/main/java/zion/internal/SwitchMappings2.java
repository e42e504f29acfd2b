/*
 * Holds the ordinal-to-case table for a switch over ZXing's QR Mode.
 */
package zion.internal;

import com.google.zxing.qrcode.decoder.Mode;

public abstract class SwitchMappings2 {
    public static final int[] $EnumSwitchMapping$0;

    static {
        // Ordinal 1 maps to case 1 and ordinal 0 to case 2; every other ordinal stays 0, which
        // matches no case.
        int[] mapping = new int[Mode.values().length];
        try {
            mapping[1] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[0] = 2;
        } catch (NoSuchFieldError ignored) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
