package zion.internal;

/** The entry a {@link ListenerHolder} currently points at; no caller reads into it yet. */
public final class ListenerSlot {
}
