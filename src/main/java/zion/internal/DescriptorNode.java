/*
 * A tree view of a serial descriptor: a node's name, kind and repetition, plus child names, child
 * nodes and optional flags looked up by index.
 */
package zion.internal;

import kotlinx.serialization.descriptors.SerialKind;

public interface DescriptorNode {
    String name();

    boolean isRepeated();

    SerialKind type();

    int count();

    String nameAt(int index);

    DescriptorNode childAt(int index);

    boolean isOptionalAt(int index);
}
