/*
 * Enumerates five states, Idle through Done, declared in this fixed order.
 */
package zion.internal;

public enum DisintegrationState {
    Idle,
    Dissolve,
    Scatter,
    Fade,
    Done
}
