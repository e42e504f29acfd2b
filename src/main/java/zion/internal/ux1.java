package zion.internal;

/**
 * Obfuscated library value class; only the int constructor that ZeroValueHolder calls is declared.
 */
public final class ux1 {
    public final int value;

    public ux1(int value) {
        this.value = value;
    }
}
