package zion.internal;

/** Type of the SingleMode constants as EnumSwitchMappings2 reads them. */
public interface SingleModeEntry {
}
