/*
 * Each call wraps the given element serializer in a new SparseArraySurrogateSerializer.
 */
package zion.internal;

public final class SerializerProvider {
    public final <T> jf1 serializer(jf1 elementSerializer) {
        return new SparseArraySurrogateSerializer(elementSerializer);
    }
}
