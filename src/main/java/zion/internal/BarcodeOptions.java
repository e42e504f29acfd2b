/*
 * A message holding a format and a value format, each marked as present by its own bit in zzd. A
 * single default instance zzb is registered with the base class and used to create builders. zzg
 * dispatches on an operation number to return instances, builders, message info or a cached byte.
 */
package zion.internal;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzeh;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzfn;

public final class BarcodeOptions extends zzeh implements zzfn {
    private static final BarcodeOptions zzb;
    private int zzd;
    private int zze;
    private int zzf;
    /**
     * Starts at 2; the first case of zzg returns it, and its fallback branch overwrites it with 0
     * or 1.
     */
    private byte zzg = 2;

    static {
        BarcodeOptions barcodeOptions = new BarcodeOptions();
        zzb = barcodeOptions;
        zzeh.zzV(BarcodeOptions.class, barcodeOptions);
    }

    public static BarcodeOptionsBuilder newBuilder() {
        return (BarcodeOptionsBuilder) zzb.zzG();
    }

    public static void setFormat(int i, BarcodeOptions barcodeOptions) {
        // Bit 1 of zzd records that a format was set.
        barcodeOptions.zzd |= 1;
        barcodeOptions.zze = i;
    }

    public static void setValueFormat(int i, BarcodeOptions barcodeOptions) {
        // Bit 2 of zzd records that a value format was set.
        barcodeOptions.zzd |= 2;
        barcodeOptions.zzf = i;
    }

    public final int getFormat() {
        return this.zze;
    }

    public final int getValueFormat() {
        return this.zzf;
    }

    @Override
    public final Object zzg(int i, Object obj, Object obj2) {
        // After subtracting one: 0 returns the cached byte, 2 message info built from zzb, 3 a new
        // instance, 4 a new builder, 5 the default. Any other value stores whether obj is non-null
        // and returns null.
        int i3 = i - 1;
        if (i3 != 0) {
            if (i3 != 2) {
                if (i3 != 3) {
                    if (i3 != 4) {
                        if (i3 != 5) {
                            this.zzg = obj == null ? (byte) 0 : (byte) 1;
                            return null;
                        }
                        return zzb;
                    }
                    return new BarcodeOptionsBuilder(zzb);
                }
                return new BarcodeOptions();
            }
            return zzeh.zzS(zzb, "", new Object[]{"", "", ""});
        }
        return Byte.valueOf(this.zzg);
    }
}
