/*
 * Wraps one fixed value that create returns for every container request, with an int kind tag
 * stored beside it.
 */
package zion.internal;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

public final class ValueHolder implements ComponentFactory, ValueConsumer, Creator {
    public final int kind;
    public final Object value;

    /**
     * This constructor keeps only the default value and sets kind to 2; the delivery state and
     * timestamp are ignored.
     */
    public ValueHolder(DeliveryState deliveryState, Object defaultVal, long timestamp) {
        this.kind = 2;
        this.value = defaultVal;
    }

    @Override
    public Object create(ComponentContainer context) {
        return this.value;
    }

    /**
     * invoke only checks its argument: a value that is not a ConsumedValue throws
     * ClassCastException, and null throws NullPointerException.
     */
    @Override
    public void invoke(Object obj) {
        ((ConsumedValue) obj).getClass();
    }

    public ValueHolder(Object value, int kind) {
        this.kind = kind;
        this.value = value;
    }
}
