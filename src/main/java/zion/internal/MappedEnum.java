package zion.internal;

/**
 * Enum whose values EnumValues caches; no user names a constant yet.
 */
public enum MappedEnum {
}
