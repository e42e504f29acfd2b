package zion.internal;

/** The companion of TempMode. */
public final class TempModeCompanion {
}
