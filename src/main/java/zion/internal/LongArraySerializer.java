/*
 * Serializer for long[] built on ArraySerializerBase. Decoding appends each long to a growable
 * LongArrayBuilder, and encoding writes each element after its index.
 */
package zion.internal;

public final class LongArraySerializer extends ArraySerializerBase{
	public static final LongArraySerializer INSTANCE = new LongArraySerializer(LongElementSerializer.INSTANCE);
	@Override
	public final int collectionSize(Object longarr){
		long[] values = (long[])longarr;
		return values.length;
	}
	@Override
	public final void readElement(Decoder2 decoder, int index, Object builder){
		LongArrayBuilder arrayBuilder = (LongArrayBuilder)builder;
		long v = decoder.decodeLong();
		// The buffer grows first if needed. Then the value is stored at position, and position
		// advances.
		ArrayBuilderBase.ensureCapacityDefault(arrayBuilder);
		arrayBuilder.buffer[arrayBuilder.position++] = v;
	}
	@Override
	public final Object toBuilder(Object longarr){
		long[] values = (long[])longarr;
		LongArrayBuilder arrayBuilder = new LongArrayBuilder();
		// The builder starts on the passed array itself, with position at its end, so decoded
		// elements are appended after the existing values.
		arrayBuilder.buffer = values;
		arrayBuilder.position = values.length;
		arrayBuilder.ensureCapacity(10);
		return arrayBuilder;
	}
	@Override
	public final Object emptyArray(){
		return new long[0];
	}
	@Override
	public final void writeContent(Encoder3 encoder3, Object longarr, int size){
		long[] values = (long[])longarr;
		// Only the first size elements are written. The caller supplies the count, for example
		// from collectionSize.
		for (int index = 0; index < size; index++){
			long element = values[index];
			ArrayDescriptor descriptor = this.descriptor;
			encoder3.encodeElement(descriptor, index);
			encoder3.encodeLong(element);
		}
	}
	public LongArraySerializer(ValueSerializer elementSerializer){
		super(elementSerializer);
	}
}
