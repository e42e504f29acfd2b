package zion.internal;

/** Companion object of SetBase; it holds no state. */
public final class SetCompanion {
}
