/*
 * Keeps the MappedEnum constants in one array built once when the class loads.
 */
package zion.internal;

public abstract class EnumValues {
    public static final MappedEnum[] VALUES = MappedEnum.values();
}
