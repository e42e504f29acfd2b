/*
 * Protobuf-lite message class that registers its default instance with the runtime and answers the
 * runtime's dispatch calls. Depending on the method code, it returns a flag byte, builds the
 * message info, creates a new instance or builder, or returns the shared default. The message info
 * names BarcodeEntryProto as a referenced message class.
 */
package zion.internal;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzeh;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzeo;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzfn;

public final class BarcodeProto extends zzeh implements zzfn {
    private static final BarcodeProto DEFAULT_INSTANCE = new BarcodeProto();
    static {
        // Registration in the static block has to happen before the runtime looks up the default
        // instance by class.
        zzeh.zzV(BarcodeProto.class, DEFAULT_INSTANCE);
    }

    // Field names are resolved reflectively from the message info.
    private int zzd;
    private String zze = "";
    private zzeo zzf = zzeh.zzP();

    @Override
    public final Object zzg(int i, Object a, Object b) {
        // Codes arrive starting at 1, so subtracting one maps them onto cases 0 to 5. Code 2 and
        // any unknown code give null.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 1:
            default:
                return null;
            case 2:
                Object[] objects = {"", "", "", BarcodeEntryProto.class};
                return zzeh.zzS(DEFAULT_INSTANCE, "", objects);
            case 3:
                return new BarcodeProto();
            case 4:
                return new BarcodeProtoBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
        }
    }
}
