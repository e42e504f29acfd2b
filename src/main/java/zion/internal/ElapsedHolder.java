/*
 * Mutable box around one public long, shared and updated by reference.
 */
package zion.internal;

public final class ElapsedHolder {

        public long elapsedMillis;
}
