/*
 * Registers one shared default instance with zzeh in a static initializer, and zzd and zze both
 * start from zzeh.zzP(). zzg dispatches on its code argument: code 1 returns byte 1, and code 3
 * returns zzeh.zzS over the default with two ProtoEntry entries. Code 4 returns a new instance,
 * code 5 a ProtoEntryListsBuilder on the default, code 6 the default itself, and any other code
 * null.
 */
package zion.internal;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzeh;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzeo;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzfn;

public final class ProtoEntryLists extends zzeh implements zzfn {
    private static final ProtoEntryLists zzb = new ProtoEntryLists();
    private zzeo zzd = zzeh.zzP();
    private zzeo zze = zzeh.zzP();

    static {
        zzeh.zzV(ProtoEntryLists.class, zzb);
    }

    @Override
    public final Object zzg(int i, Object obj, Object obj2) {
        switch (i - 1) {
            case 0:
                return Byte.valueOf((byte) 1);
            case 2:
                return zzeh.zzS(zzb, "", new Object[]{"", ProtoEntry.class, "", ProtoEntry.class});
            case 3:
                return new ProtoEntryLists();
            case 4:
                return new ProtoEntryListsBuilder(zzb);
            case 5:
                return zzb;
            default:
                return null;
        }
    }
}
