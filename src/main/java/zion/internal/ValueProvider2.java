/*
 * A coroutine Job that also exposes a value through getValue.
 */
package zion.internal;

import kotlinx.coroutines.Job;

public interface ValueProvider2 extends Job {
    Object getValue();
}
