package zion.internal;

/**
 * Marker of the audio sample handlers.
 */
public interface SampleConsumer {
}
