/*
 * A serializer in the kotlinx.serialization style for SparseArraySurrogate, written as a
 * two-element structure: keys at index 0 and values at index 1. Keys use the surrogate's first
 * child serializer. Values use a ListSerializer wrapped around the element serializer passed in,
 * so one instance handles one value type. Decoding loops over element indices until the decoder
 * reports -1, and records which fields arrived in a bitmask that is passed to the surrogate's
 * constructor.
 */
package zion.internal;

import java.util.List;

public final class SparseArraySurrogateSerializer implements KSerializer {

    public final KSerializer elementSerializer;
    private final DescriptorNode descriptor;

    public SparseArraySurrogateSerializer(KSerializer kSerializer) {
        this.elementSerializer = kSerializer;
        PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("androidx.savedstate.serialization.serializers.SparseArraySerializer.SparseArraySurrogate", this, 2);
        pluginGeneratedSerialDescriptor.addElement("keys");
        pluginGeneratedSerialDescriptor.addElement("values");
        this.descriptor = pluginGeneratedSerialDescriptor;
    }

    @Override
    public final void serialize(Encoder3 encoder, Object obj) {
        SparseArraySurrogate sparseArraySurrogate = (SparseArraySurrogate) obj;
        // getClass() serves only as a null check, so a null value throws before any structure is
        // begun.
        sparseArraySurrogate.getClass();
        DescriptorNode descriptorNode = this.descriptor;
        Encoder3 structureEncoder = encoder.beginStructure(descriptorNode);
        structureEncoder.encodeSerializableElement(descriptorNode, 0, (KSerializer) SparseArraySurrogate.childSerializers[0].getValue(), sparseArraySurrogate.keys);
        structureEncoder.encodeSerializableElement(descriptorNode, 1, new ListSerializer(this.elementSerializer), sparseArraySurrogate.values);
    }

    @Override
    public final Object deserialize(Decoder2 decoder) {
        DescriptorNode descriptorNode = this.descriptor;
        Decoder2 structureDecoder = decoder.beginStructure(descriptorNode);
        ValueSource[] valueSourceArr = SparseArraySurrogate.childSerializers;
        List list = null;
        List list2 = null;
        boolean z = true;
        int i = 0;
        while (z) {
            // The value -1 ends the loop. Elements may arrive in any order, and each branch only
            // stores its own field.
            int index = structureDecoder.decodeElementIndex(descriptorNode);
            if (index == -1) {
                z = false;
            } else if (index == 0) {
                KSerializer kSerializer = (KSerializer) valueSourceArr[0].getValue();
                kSerializer.getClass();
                list2 = (List) structureDecoder.decodeSerializableValue(kSerializer);
                // Bit 1 marks keys as seen and bit 2 marks values. Both fields give 3, values
                // alone give 2, and any list not received stays null.
                i |= 1;
            } else {
                if (index != 1) {
                    // Any index other than -1, 0 or 1 stops decoding with a MediaParseException.
                    throw new MediaParseException(Formatter.concatInt(index, "An unknown field for index "));
                }
                list = (List) structureDecoder.decodeSerializableValue(new ListSerializer(this.elementSerializer));
                i |= 2;
            }
        }
        return new SparseArraySurrogate(list2, list, i);
    }

    @Override
    public final DescriptorNode getDescriptor() {
        return this.descriptor;
    }
}
