/*
 * Builder whose four setters each call zzm() before writing one value into zza, cast to
 * ProtoRecord, through ProtoRecord's matching static setter. The constructor only hands its zzeh
 * argument to the superclass.
 */
package zion.internal;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzeb;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzeh;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzfn;

public final class ProtoRecordBuilder extends zzeb implements zzfn {
    public final void setConfidence(float f) {
        zzm();
        ProtoRecord.setConfidence((ProtoRecord) zza, f);
    }

    public final void setThreshold(float f) {
        zzm();
        ProtoRecord.setThreshold((ProtoRecord) zza, f);
    }

    public final void setWidth(int i) {
        zzm();
        ProtoRecord.setWidth((ProtoRecord) zza, i);
    }

    public final void setHeight(int i) {
        zzm();
        ProtoRecord.setHeight((ProtoRecord) zza, i);
    }

    public ProtoRecordBuilder(zzeh zzeh) {
        super(zzeh);
    }
}
