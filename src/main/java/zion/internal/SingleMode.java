package zion.internal;

/** One-constant enum whose switch table EnumSwitchMappings2 builds (its single label is 1). */
public enum SingleMode implements SingleModeEntry {
    FIRST
}
