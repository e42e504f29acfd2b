/*
 * Single-method callback whose execute produces an untyped Object result.
 */
package zion.internal;

public interface Operation {
    Object execute();
}
