package zion.internal;

/**
 * Adds const and lateinit flags to an annotated property description.
 */
public interface PropertyInfo extends Annotated {
    boolean isConst();

    boolean isLateinit();
}
