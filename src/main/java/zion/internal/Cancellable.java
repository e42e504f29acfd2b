/*
 * Single-method contract for stopping an operation; what cancel stops is left to each implementer.
 */
package zion.internal;

public interface Cancellable {
    void cancel();
}
