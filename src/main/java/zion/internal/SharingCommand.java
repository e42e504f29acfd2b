/*
 * Three commands; their ordinals follow the declaration order START, STOP, then
 * STOP_AND_RESET_REPLAY_CACHE.
 */
package zion.internal;

public enum SharingCommand {
    START,
    STOP,
    STOP_AND_RESET_REPLAY_CACHE
}
