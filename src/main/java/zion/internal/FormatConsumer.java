/*
 * Callback with one method that receives an Assertions value.
 */
package zion.internal;

import androidx.media3.common.util.Assertions;

public interface FormatConsumer {
    void consume(Assertions value);
}
