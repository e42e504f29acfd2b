/*
 * Wraps a string as a Typed value whose getType returns one fixed int, whatever the string holds.
 */
package zion.internal;

public final class TypedString implements Typed {
    public final String value;

    public TypedString(String str) {
        this.value = str;
    }

    @Override // zion.internal.Typed
    public final int getType() {
        return 1852994675;
    }
}
