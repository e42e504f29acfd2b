/*
 * Serializes float arrays element by element by filling in the float-specific steps of
 * PrimitiveArraySerializer. Writing encodes each of the first i floats as a numbered element.
 * Reading appends each decoded float to a FloatArrayBuilder. toBuilder lets decoding add to an
 * existing array, and empty supplies the zero-length one.
 */
package zion.internal;

public final class FloatArrayAdapter extends PrimitiveArraySerializer {
    public static final FloatArrayAdapter INSTANCE = new FloatArrayAdapter(FloatSerializers.serializer);

    public FloatArrayAdapter(KSerializer kSerializer) {
        super(kSerializer);
    }

    @Override
    public final int collectionSize(Object obj) {
        float[] fArr = (float[]) obj;
        return fArr.length;
    }

    @Override
    public final void readElement(ElementDecoder decoder, int i, Object obj) {
        FloatArrayBuilder floatArrayBuilder = (FloatArrayBuilder) obj;
        float decodeFloat = decoder.decodeFloat();
        ArrayBuilderBase.ensureDefaultCapacity(floatArrayBuilder);
        // size is incremented after the write, so decoded values land in order at indices 0, 1, 2
        // and so on.
        floatArrayBuilder.buffer[floatArrayBuilder.size++] = decodeFloat;
    }

    @Override
    public final Object toBuilder(Object obj) {
        float[] fArr = (float[]) obj;
        FloatArrayBuilder floatArrayBuilder = new FloatArrayBuilder();
        floatArrayBuilder.buffer = fArr;
        floatArrayBuilder.size = fArr.length;
        // The builder takes the given array itself as its buffer, with size set to its full
        // length.
        floatArrayBuilder.ensureCapacity(10);
        return floatArrayBuilder;
    }

    @Override
    public final Object empty() {
        return new float[0];
    }

    @Override
    public final void writeContent(ElementEncoder encoder, Object obj, int i) {
        float[] fArr = (float[]) obj;
        // Only the first i entries are written, so i must not exceed fArr.length.
        for (int i2 = 0; i2 < i; i2++) {
            float f2 = fArr[i2];
            SerialDescriptor serialDescriptor = this.descriptor;
            encoder.encodeElement(serialDescriptor, i2);
            encoder.encodeFloat(f2);
        }
    }
}
