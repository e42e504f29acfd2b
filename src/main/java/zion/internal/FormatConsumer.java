package zion.internal;

/**
 * Single-method callback that receives one se0 value per call.
 */
public interface FormatConsumer {
    void consume(se0 value);
}
