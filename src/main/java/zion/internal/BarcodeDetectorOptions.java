/*
 * Defines a message type on the ML Kit bundled base class zzeh, with field defaults and one shared
 * default instance that is registered when the class loads. zzg answers by i - 1 with a marker
 * byte, a schema built by zzS, a new instance, a builder or the default instance.
 */
package zion.internal;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzdf;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzeh;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzfn;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzhk;

public final class BarcodeDetectorOptions extends zzeh implements zzfn {
    private static final BarcodeDetectorOptions DEFAULT_INSTANCE;

    private zzdf payload = zzdf.zzb;
    private int mode = 1;
    private float minScore = 0.75f;
    private boolean enabled = true;
    private int bitField;
    private zzhk options;

    public BarcodeDetectorOptions() {
    }

    @Override
    public final Object zzg(int i, Object arg1, Object arg2) {
        // Indices are shifted by one: i = 4 lands on case 3 and returns a new empty instance, and
        // unknown indices give null.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 3:
                return new BarcodeDetectorOptions();
            case 2:
                Object[] objects = {"", "", "", "", "", ""};
                return zzS(DEFAULT_INSTANCE, "", objects);
            case 4:
                return new BarcodeDetectorOptionsBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }

    }

    static {
        BarcodeDetectorOptions barcodeDetectorOptions = new BarcodeDetectorOptions();
        DEFAULT_INSTANCE = barcodeDetectorOptions;
        zzV(BarcodeDetectorOptions.class, barcodeDetectorOptions);
    }


}
