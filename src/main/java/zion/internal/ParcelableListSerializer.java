/*
 * Serializes a list of Parcelables by storing the whole list in an Android Bundle under the key
 * held by a bundle-backed encoder or decoder. Only SerializableBundle decoders and Encoder3
 * encoders are handled; anything else is reported through ErrorUtils.raise with the descriptor's
 * serial name.
 */
package zion.internal;

import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public final class ParcelableListSerializer implements ValueSerializer {
    public static final ParcelableListSerializer INSTANCE = new ParcelableListSerializer();
    public static final NamedDescriptor DESCRIPTOR = Preconditions2.buildDescriptor("kotlin.collections.List<android.os.Parcelable>", new DescriptorNode[0]);

    @Override
    public final void serialize(Encoder3 encoder, Object value) {
        serializeList(encoder, (List) value);
    }

    @Override
    public final DescriptorNode getDescriptor() {
        return DESCRIPTOR;
    }

    @Override
    public final ArrayList deserialize(Decoder2 decoder) {
        if (decoder instanceof SerializableBundle) {
            SerializableBundle serializableBundle = (SerializableBundle) decoder;
            Bundle bundle = serializableBundle.bundle;
            String key = serializableBundle.key;
            ClassReference reference = DebugConfig.getClassReference(Parcelable.class);
            Class itemClass = Decoder2.javaClassOf(reference);
            ArrayList list;
            // On API 34 and later the typed getter checks entries against Parcelable; earlier
            // releases use the untyped, deprecated getter.
            if (Build.VERSION.SDK_INT >= 34) {
                list = BundleApi34.getParcelableArrayList(bundle, key, itemClass);
            } else {
                list = bundle.getParcelableArrayList(key);
            }
            // A key with no stored list reads as null and is reported through
            // ClientHolder.throwMissingKey.
            if (list == null) {
                ClientHolder.throwMissingKey(key);
                throw null;
            }
            return list;
        }
        ErrorUtils.raise(Decoder2.unsupportedDecoderMessage(DESCRIPTOR.serialName, decoder));
        return null;
    }

    public final void serializeList(Encoder3 encoder, List list) {
        if (encoder instanceof Encoder3) {
            Bundle bundle = encoder.bundle;
            String key = encoder.key;
            // LogUtils.toArrayList supplies the ArrayList type that putParcelableArrayList
            // requires.
            bundle.putParcelableArrayList(key, LogUtils.toArrayList(list));
            return;
        }
        ErrorUtils.raise(Decoder2.unsupportedEncoderMessage(DESCRIPTOR.serialName, encoder));
    }
}
