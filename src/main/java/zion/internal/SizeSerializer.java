/*
 * Serializer that stores an android.util.Size in a Bundle under the key carried by the encoder or
 * decoder, and reads it back. Decoding goes to ErrorUtils.fail for other decoder types and reports
 * a missing key when the Bundle holds no Size under that key.
 */
package zion.internal;

import android.os.Bundle;
import android.util.Size;

public final class SizeSerializer implements KSerializer {
    public static final SizeSerializer INSTANCE = new SizeSerializer();
    public static final SerialDescriptorImpl DESCRIPTOR = Preconditions2.createDescriptor("android.util.Size", new DescriptorNode[0]);

    @Override
    public final void encode(Encoder3 encoder, Object value) {
        Size size = (Size) value;
        // Throws NullPointerException for a null value before anything is written.
        size.getClass();
        if (!(encoder instanceof Encoder3)) {
            ErrorUtils.fail(Decoder2.unexpectedEncoder(DESCRIPTOR.descriptor, encoder));
        } else {
            Bundle bundle = encoder.bundle;
            String str = encoder.key;
            str.getClass();
            bundle.putSize(str, size);
        }
    }

    @Override
    public final Object decode(Decoder2 decoder) {
        if (decoder instanceof SerializableBundle) {
            SerializableBundle obj = (SerializableBundle) decoder;
            Bundle bundle = obj.bundle;
            bundle.getClass();
            String str = obj.key;
            str.getClass();
            // Bundle.getSize returns null when the key is absent or maps to a value of another
            // type.
            Size obj6 = bundle.getSize(str);
            if (obj6 != null) {
                return obj6;
            }
            ClientHolder.throwMissingKey(str);
            throw null;
        }
        ErrorUtils.fail(Decoder2.unexpectedDecoder(DESCRIPTOR.descriptor, decoder));
        return null;
    }

    @Override
    public final DescriptorNode descriptor() {
        return DESCRIPTOR;
    }
}
