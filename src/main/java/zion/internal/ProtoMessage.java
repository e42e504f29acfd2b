/*
 * Defines a protobuf message with three sub-message fields on the bundled lite runtime. A single
 * default instance is registered at class load and backs the builder, new instances and the zzg
 * dispatch. The static setters store a sub-message and set its bit in the presence mask.
 */
package zion.internal;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzeh;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzfn;

public final class ProtoMessage extends zzeh implements zzfn {
    private static final ProtoMessage DEFAULT_INSTANCE = new ProtoMessage();
    /**
     * Presence mask: bit 1 is set by setFirstPart and bit 2 by setSecondPart.
     */
    private int zzd;
    private ProtoSubMessage zze;
    private DetectionConfig zzf;
    private ProtoMessage4 zzg;

    static {
        zzeh.zzV(ProtoMessage.class, DEFAULT_INSTANCE);
    }

    public static ProtoMessageBuilder newBuilder() {
        return (ProtoMessageBuilder) DEFAULT_INSTANCE.zzG();
    }

    public static void setFirstPart(ProtoMessage protoMessage, ProtoSubMessage messageType) {
        // getClass forces a NullPointerException on a null part before any field changes.
        messageType.getClass();
        protoMessage.zze = messageType;
        protoMessage.zzd |= 1;
    }

    public static void setSecondPart(ProtoMessage protoMessage, DetectionConfig messageType) {
        messageType.getClass();
        protoMessage.zzf = messageType;
        protoMessage.zzd |= 2;
    }

    @Override // com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzeh
    public final Object zzg(int i, Object obj, Object info) {
        // Dispatches on the request code minus one: 0 returns the byte 1, 2 returns zzS applied to
        // the default instance, 3 a new message, 4 a new builder, 5 the default instance, and any
        // other value null.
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
                    return new ProtoMessageBuilder(DEFAULT_INSTANCE);
                }
                return new ProtoMessage();
            }
            Object[] objects = {"", "", "", ""};
            return zzeh.zzS(DEFAULT_INSTANCE, "", objects);
        }
        return (byte) 1;
    }
}
