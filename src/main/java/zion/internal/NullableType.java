/*
 * Wraps a descriptor as its nullable form: the name gains a trailing question mark and isRepeated
 * reports true, while every other query, equality and hash defer to the wrapped descriptor.
 */
package zion.internal;

import java.util.Set;

public final class NullableType implements DescriptorNode, KeySetProvider {
    public final DescriptorNode inner;
    public final Set<String> types;
    public final String name;

    public NullableType(DescriptorNode descriptorNode) {
        this.inner = descriptorNode;
        // Computed once at construction; for example, an inner descriptor named Int yields Int?.
        this.name = descriptorNode.getName() + '?';
        // Built once here by Decoder2.createKeySet from the inner descriptor and then returned by
        // every getKeys call.
        this.types = Decoder2.createKeySet(descriptorNode);
    }

    @Override
    public final String getName() {
        return this.name;
    }

    @Override
    public final Set getKeys() {
        return this.types;
    }

    @Override
    public final boolean isRepeated() {
        return true;
    }

    @Override
    public final ResultUtils getType() {
        return this.inner.getType();
    }

    @Override
    public final int getCount() {
        return this.inner.getCount();
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof NullableType)) {
            return false;
        }
        // Two wrappers are equal exactly when CoroutineUtils.isEqual accepts their inner
        // descriptors.
        if (!CoroutineUtils.isEqual(this.inner, ((NullableType) other).inner)) {
            return false;
        }

        return true;
    }

    @Override
    public final String getNameAt(int i) {
        return this.inner.getNameAt(i);
    }

    @Override
    public final DescriptorNode getChildAt(int index) {
        return this.inner.getChildAt(index);
    }

    @Override
    public final boolean hasChild(int index) {
        return this.inner.hasChild(index);
    }

    @Override
    public final int hashCode() {
        // Multiplying the inner hash by 31 sets it apart from the inner descriptor's own hash; for
        // example, an inner hash of 2 gives 62.
        return this.inner.hashCode() * 31;
    }

    @Override
    public final String toString() {
        return this.inner + "?";
    }
}
