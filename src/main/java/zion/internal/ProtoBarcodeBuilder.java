/*
 * Builder for a DetectionConfig message with two setters. Each calls zzm first, then casts zza to
 * DetectionConfig and stores the given zzdf value as its primary or secondary blob.
 */
package zion.internal;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzdf;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzeb;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzeh;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzfn;

public final class ProtoBarcodeBuilder extends zzeb implements zzfn {
    public ProtoBarcodeBuilder(zzeh zzb) {
        super(zzb);
    }

    public final void setFirstField(zzdf value) {
        zzm();
        DetectionConfig.setPrimaryBlob((DetectionConfig) this.zza, value);
    }

    public final void setSecondField(zzdf value) {
        zzm();
        DetectionConfig.setSecondaryBlob((DetectionConfig) this.zza, value);
    }
}
