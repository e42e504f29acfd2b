package zion.internal;

/** Two-constant enum whose switch table EnumSwitchMappings2 builds by ordinal (labels 1 and 2). */
public enum DualMode {
    FIRST,
    SECOND
}
