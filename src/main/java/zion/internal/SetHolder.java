/*
 * Exposes a given Set as a ValueSource; getValue returns that same instance.
 */
package zion.internal;

import java.util.Set;

public final class SetHolder implements ValueSource {
    public final Set values;

    public SetHolder(Set values) {
        this.values = values;
    }

    @Override
    public Object getValue() {
        return values;
    }
}
