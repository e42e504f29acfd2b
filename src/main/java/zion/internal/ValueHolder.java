package zion.internal;

public final class ValueHolder implements InstanceFactory, ValueConsumer, Creator {
    public final int kind;
    public final Object value;

    public ValueHolder(DeliveryState deliveryState, Object defaultVal, long timestamp) {
        this.kind = 2;
        this.value = defaultVal;
    }

    @Override
    public Object create(CreationContext context) {
        return this.value;
    }

    @Override
    public void invoke(Object obj) {
        ((ConsumedValue) obj).getClass();
    }

    public ValueHolder(Object value, int kind) {
        this.kind = kind;
        this.value = value;
    }
}
