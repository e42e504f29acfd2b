/*
 * A protobuf-lite message for barcode detection settings, holding a name, a label, two byte blobs,
 * thresholds and a mode with preset defaults. A shared default instance is registered with the
 * message runtime when the class loads, and builders come from it.
 */
package zion.internal;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzdf;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzeh;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzfn;

public final class DetectionConfig extends zzeh implements zzfn {
    private static final DetectionConfig DEFAULT_INSTANCE;
    private int bitField0;
    private String name = "";
    private zzdf primaryBlob = zzdf.zzb;
    private String label = "";
    private zzdf secondaryBlob = zzdf.zzb;
    private float lowThreshold = 0.25f;
    private float highThreshold = 0.25f;
    private float ratio = 0.5f;
    private float confidence = 0.85f;
    private int mode = 1;

    static {
        DetectionConfig instance = new DetectionConfig();
        DEFAULT_INSTANCE = instance;
        zzeh.zzV(DetectionConfig.class, instance);
    }

    public DetectionConfig() {
    }

    public static ProtoBarcodeBuilder newBuilder() {
        return (ProtoBarcodeBuilder) DEFAULT_INSTANCE.zzG();
    }

    /**
     * Sets presence bit value 2; value.getClass() makes a null value throw NullPointerException
     * before any field changes.
     */
    public static void setPrimaryBlob(DetectionConfig config, zzdf value) {
        value.getClass();
        config.bitField0 |= 2;
        config.primaryBlob = value;
    }

    /**
     * Follows the same rule as setPrimaryBlob, using bit value 8.
     */
    public static void setSecondaryBlob(DetectionConfig config, zzdf value) {
        value.getClass();
        config.bitField0 |= 8;
        config.secondaryBlob = value;
    }

    @Override
    public final Object zzg(int i, Object obj, Object obj2) {
        // Dispatches on i - 1. Case 0 reports 1, 2 builds message info from the default instance,
        // 3 makes an empty message, 4 a builder and 5 returns the default instance; other cases
        // return null.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 1:
            default:
                return null;
            case 2:
                Object[] objArr = {"", "", "", "", "", "", "", "", "", ""};
                return zzeh.zzS(DEFAULT_INSTANCE, "", objArr);
            case 3:
                return new DetectionConfig();
            case 4:
                return new ProtoBarcodeBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
        }
    }
}
