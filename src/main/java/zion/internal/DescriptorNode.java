package zion.internal;

/**
 * childAt returns another DescriptorNode, so descriptors nest into a tree.
 */
public interface DescriptorNode {
    String name();

    boolean isRepeated();

    bd1 type();

    int count();

    String nameAt(int index);

    DescriptorNode childAt(int index);

    boolean isOptionalAt(int index);
}
