/*
 * Builder for BarcodeEntry; setEntry calls the inherited zzm() and then writes value at index into
 * the BarcodeEntry held in zza.
 */
package zion.internal;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzeb;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzeh;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzfn;

public final class BarcodeEntryBuilder extends zzeb implements zzfn {
    public final void setEntry(int index, BarcodeOptions value) {
        zzm();
        BarcodeEntry.setEntryAt((BarcodeEntry) this.zza, index, value);
    }

    public BarcodeEntryBuilder(zzeh zzehVar) {
        super(zzehVar);
    }
}
