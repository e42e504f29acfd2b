/*
 * A contract for working between two short buffers with a count, plus a shared DEFAULT bc1
 * instance.
 */
package zion.internal;

import java.nio.ShortBuffer;

public interface ShortBufferProcessor {

    public static final bc1 DEFAULT = new bc1();

    void process(ShortBuffer source, ShortBuffer target, int count);
}
