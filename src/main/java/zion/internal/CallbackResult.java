package zion.internal;

/**
 * Base of the media timelines that a playback event state refers to.
 */
public abstract class CallbackResult {
}
