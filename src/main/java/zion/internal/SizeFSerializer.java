/*
 * Serializer that stores an android.util.SizeF directly in a Bundle under the key carried by the
 * encoder or decoder, instead of splitting it into fields.
 */
package zion.internal;

import android.os.Bundle;
import android.util.SizeF;

public final class SizeFSerializer implements ValueSerializer{
	public static final SizeFSerializer INSTANCE = new SizeFSerializer();
	public static final PrimitiveDescriptor descriptor = Preconditions2.primitiveDescriptor("android.util.SizeF", new DescriptorNode[0]);
	@Override
	public final void serialize(Encoder3 encoder, Object object){
		SizeF size = (SizeF)object;
		if (encoder instanceof Encoder3){
			Bundle bundle = encoder.bundle;
			String value = encoder.key;
			// Fails fast when the encoder has no key.
			value.getClass();
			bundle.putSizeF(value, size);
			return;
		}
		// Reached only when the encoder check fails. The mismatch is reported against the
		// descriptor's serial name.
		ErrorUtils.report(Decoder2.encodeMismatch(SizeFSerializer.descriptor.serialName, encoder));
	}
	@Override
	public final Object deserialize(Decoder2 decoder){
		if (decoder instanceof SerializableBundle){
			SerializableBundle serializableBundle = (SerializableBundle)decoder;
			Bundle bundle = serializableBundle.bundle;
			// The getClass calls make a null bundle or key fail at once.
			bundle.getClass();
			String key = serializableBundle.key;
			key.getClass();
			SizeF sizeF = bundle.getSizeF(key);
			// getSizeF yields null when the key holds no SizeF, and that case goes to throwMissing
			// with the key.
			if (sizeF == null){
				ClientHolder.throwMissing(key);
				throw null;
			}
			return sizeF;
		}
		// Any other decoder is reported as a mismatch, and the method returns null.
		ErrorUtils.report(Decoder2.decodeMismatch(SizeFSerializer.descriptor.serialName, decoder));
		return null;
	}
	@Override
	public final DescriptorNode getDescriptor(){
		return SizeFSerializer.descriptor;
	}
}
