/*
 * Stores and reads a java.io.Serializable value in an Android Bundle under a key, through one
 * shared instance. Decoding works only with the bundle-backed SerializableBundle decoder; any
 * other decoder is passed to ErrorUtils.fail. Encoding writes through Encoder3's bundle and key.
 */
package zion.internal;

import android.os.Build;
import android.os.Bundle;

import java.io.Serializable;

public final class SerializableSerializer implements ValueSerializer {
    public static final SerializableSerializer INSTANCE = new SerializableSerializer();
    public final DescriptorRef descriptor = Preconditions2.serialDescriptor("java.io.Serializable", new DescriptorNode[0]);

    @Override
    public final Serializable deserialize(Decoder2 decoder) {
        if (decoder instanceof SerializableBundle) {
            SerializableBundle serializableBundle = (SerializableBundle) decoder;
            Bundle bundle = serializableBundle.bundle;
            String key = serializableBundle.key;
            Class valueClass = Decoder2.javaClassOf(DebugConfig.kotlinClass(Serializable.class));
            Serializable value;
            // From API 34 the type-checked Bundle getter is used; older versions read the value
            // untyped and drop anything that is not an instance of the expected class.
            if (Build.VERSION.SDK_INT >= 34) {
                value = Api34Impl.getSerializable(bundle, key, valueClass);
            } else {
                Object serializable = bundle.getSerializable(key);
                value = valueClass.isInstance(serializable) ? (Serializable) serializable : null;
            }
            // A missing or mismatched value is reported through ClientHolder.missingKey, using the
            // key.
            if (value != null) {
                return value;
            }
            ClientHolder.missingKey(key);
            throw null;
        }
        ErrorUtils.fail(Decoder2.decodingNotSupported(this.descriptor.node, decoder));
        return null;
    }

    @Override
    public final DescriptorNode getDescriptor() {
        return this.descriptor;
    }

    @Override
    public final void serialize(Encoder3 encoder, Object obj) {
        serializeValue(encoder, (Serializable) obj);
    }

    public final void serializeValue(Encoder3 encoder, Serializable serializable) {
        serializable.getClass();
        if (encoder instanceof Encoder3) {
            // The value goes into the encoder's bundle under its key, replacing any value already
            // stored there.
            encoder.bundle.putSerializable(encoder.key, serializable);
            return;
        }
        ErrorUtils.fail(Decoder2.encodingNotSupported(this.descriptor.node, encoder));
    }
}
