/*
 * A task body that may throw the wrapped exception or a GL error, for callers that run GL work.
 */
package zion.internal;

import androidx.media3.common.util.GlUtil;

public interface ThrowingRunnable {

    void run() throws WrappedException2, GlUtil.GlException;
}
