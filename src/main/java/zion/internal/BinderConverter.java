/*
 * Reads an IBinder for serialization. From a SerializableBundle decoder it fetches the binder
 * stored under the decoder's key in its Bundle. Any other decoder is passed, together with the
 * descriptor name, to ErrorUtils.report, and null is returned.
 */
package zion.internal;

import android.os.Bundle;
import android.os.IBinder;

public abstract class BinderConverter implements KSerializer {
    public static final DescriptorInfo binderDescriptor = Preconditions2.descriptor("android.os.IBinder", new DescriptorNode[0]);

    public static IBinder extractBinder(Decoder2 contentDecoder) {
        if (contentDecoder instanceof SerializableBundle) {
            SerializableBundle serializableBundle = (SerializableBundle) contentDecoder;
            Bundle bundle = serializableBundle.bundle;
            bundle.getClass();
            String str = serializableBundle.key;
            str.getClass();
            IBinder binder = bundle.getBinder(str);
            // A missing binder for the key is reported through ClientHolder.reportMissing with
            // that key.
            if (binder == null) {
                ClientHolder.reportMissing(str);
                throw null;
            }
            return binder;
        }
        ErrorUtils.report(Decoder2.decodeValue(binderDescriptor.name, contentDecoder));
        return null;
    }
}
