/*
 * Message schema that works only with a message's unknown-field store, through the unknown-fields
 * helper. Serialized size, hash and equality are all computed from that store. newInstance derives
 * a fresh message from the default instance, and the two-message merge combines unknown fields
 * through SchemaUtils. getSerializedSize caches its total in the store's memoizedSize, so later
 * calls return the cached value for as long as it is not -1.
 */
package zion.internal;

public final class ExtensionMessageSchema implements SchemaOps {
    public final ExtensionSupport extensionSchema;
    public final UnknownFieldsHelper unknownFieldsHelper;
    public final MessageBase defaultInstance;

    public ExtensionMessageSchema(UnknownFieldsHelper unknownFieldsHelper, ExtensionSupport extensionSchema, MessageBase defaultInstance) {
        this.unknownFieldsHelper = unknownFieldsHelper;
        // A null extension support object stops construction with a NullPointerException, because
        // throwing null raises one.
        if (extensionSchema == null) {
            throw null;
        }
        this.extensionSchema = extensionSchema;
        this.defaultInstance = defaultInstance;
    }

    @Override
    public final Object newInstance() {
        MessageBase defaultInstance = this.defaultInstance;
        // A GeneratedMessageLite default supplies a mutable instance directly. Any other default
        // goes through a new builder.
        return defaultInstance instanceof GeneratedMessageLite ? ((GeneratedMessageLite) defaultInstance).newMutableInstance() : defaultInstance.newBuilder().build();
    }

    @Override
    public final void mergeFrom(Object m, Object m2) {
        SchemaUtils.mergeUnknownFields(this.unknownFieldsHelper, m, m2);
    }

    @Override
    public final void mergeFrom(Object obj, FieldReader fieldReader, ExtensionLookup extensionLookup) {
        this.unknownFieldsHelper.getClass();
        UnknownFieldsHelper.fieldsOf(obj);
        this.extensionSchema.getClass();
        obj.getClass();
        throw new ClassCastException();
    }

    @Override
    public final void makeImmutable(Object obj) {
        this.unknownFieldsHelper.getClass();
        UnknownFieldData unknownFields = ((GeneratedMessageLite) obj).unknownFields;
        // Clearing the mutable flag freezes the message's unknown-field store.
        if (unknownFields.mutable) {
            unknownFields.mutable = false;
        }
        this.extensionSchema.getClass();
        VectorPathBuildersKt.requireNonNullOrLog(obj);
        throw null;
    }

    @Override
    public final boolean isInitialized(Object obj) {
        this.extensionSchema.getClass();
        VectorPathBuildersKt.requireNonNullOrLog(obj);
        throw null;
    }

    @Override
    public final int getSerializedSize(GeneratedMessageLite generatedMessageLite) {
        this.unknownFieldsHelper.getClass();
        UnknownFieldData unknownFields = generatedMessageLite.unknownFields;
        int i = unknownFields.memoizedSize;
        // The value -1 marks a size that has not been computed yet.
        if (i != -1) {
            return i;
        }
        int i3 = 0;
        // Each unknown field is sized as an item: two group tags, the type id and the payload bytes.
        for (int i4 = 0; i4 < unknownFields.count; i4++) {
            // Shifting off the low three wire-type bits of the tag leaves the field number, which
            // is used as the item's type id.
            int typeId = unknownFields.tags[i4] >>> 3;
            ByteString byteString = (ByteString) unknownFields.values[i4];
            // Field 1 frames the item, field 2 holds the type id and field 3 holds the payload.
            // For example, type id 5 with a 10-byte payload costs 2 + 1 + 1 + (1 + 1 + 10) = 16
            // bytes.
            int groupTagsSize = CodedSizes.computeTagSize(1) * 2;
            int typeIdTagSize = CodedSizes.computeTagSize(2);
            int itemSize = CodedSizes.computeUInt32Size(typeId) + typeIdTagSize + groupTagsSize;
            i3 += CodedSizes.computeBytesSize(3, byteString) + itemSize;
        }
        // Caching the total lets repeated size queries skip the loop.
        unknownFields.memoizedSize = i3;
        return i3;
    }

    @Override
    public final void writeTo(Object obj, BufferPool bufferPool) {
        this.extensionSchema.getClass();
        VectorPathBuildersKt.requireNonNullOrLog(obj);
        throw null;
    }

    @Override
    public final int hashCode(GeneratedMessageLite m) {
        this.unknownFieldsHelper.getClass();
        // The hash depends only on the unknown-field store, which matches equals comparing that
        // same store.
        return m.unknownFields.hashCode();
    }

    @Override
    public final void mergeFrom(Object obj, byte[] bArr, int i, int i2, ParseRegisters registers) {
        GeneratedMessageLite generatedMessageLite = (GeneratedMessageLite) obj;
        // The shared EMPTY store is swapped for a fresh one first, so writes go to this message's
        // own store.
        if (generatedMessageLite.unknownFields == UnknownFieldData.EMPTY) {
            generatedMessageLite.unknownFields = UnknownFieldData.create();
        }
        obj.getClass();
        throw new ClassCastException();
    }

    @Override
    public final boolean equals(GeneratedMessageLite m, GeneratedMessageLite m2) {
        this.unknownFieldsHelper.getClass();
        if (!m.unknownFields.equals(m2.unknownFields)) {
            return false;
        }
        return true;
    }
}
