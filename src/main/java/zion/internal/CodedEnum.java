package zion.internal;

/**
 * An enum whose constants carry a wire number.
 */
public interface CodedEnum {
    int getCode();
}
