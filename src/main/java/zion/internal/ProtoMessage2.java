/*
 * Protobuf-lite message type whose single default instance is registered with the runtime when the
 * class loads. zzg answers the runtime's numbered requests by returning a marker, message info, a
 * new instance, a builder or the default instance.
 */
package zion.internal;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzdf;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzeh;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzfn;

public final class ProtoMessage2 extends zzeh implements zzfn {
    /**
     * Shared prototype that the builder and zzg's last case hand out.
     */
    private static final ProtoMessage2 DEFAULT_INSTANCE;
    private int zzd;
    private int zze;
    private zzdf zzf = zzdf.zzb;

    static {
        ProtoMessage2 protoMessage2 = new ProtoMessage2();
        DEFAULT_INSTANCE = protoMessage2;
        zzeh.zzV(ProtoMessage2.class, protoMessage2);
    }

    @Override
    public final Object zzg(int i, Object o, Object o1) {
        // i is 1-based: 1 returns the byte 1, 3 the zzS result for the default instance, 4 a new
        // message, 5 a new builder, 6 the default instance, and 2 or any other value null.
        int method = i - 1;
        if (method != 0) {
            if (method != 2) {
                if (method != 3) {
                    if (method != 4) {
                        if (method != 5) {
                            return null;
                        }
                        return DEFAULT_INSTANCE;
                    }
                    return new ProtoMessage2Builder(DEFAULT_INSTANCE);
                }
                return new ProtoMessage2();
            }
            return zzeh.zzS(DEFAULT_INSTANCE, "", new Object[]{"", "", ""});
        }
        return (byte) 1;
    }
}
