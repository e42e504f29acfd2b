/*
 * Lists three ways to handle a full buffer: suspend, drop oldest, or drop latest.
 */
package zion.internal;

public enum BufferOverflow {
    
    SUSPEND, DROP_OLDEST, DROP_LATEST;

    BufferOverflow() {
    }
}
