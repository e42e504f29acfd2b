/*
 * Wraps a ValuePair as a callback whose behaviour is fixed by the constructor that built it. Kind
 * 0 rewrites a Format held in an ItemWrapper, and kind 1 hands the pair to an ElementWriter.
 */
package zion.internal;

public final class ActionConsumer implements Consumer2 {
    public final int kind;
    public final ValuePair payload;

    /**
     * The DeliveryState argument is not stored; this constructor only selects kind 0.
     */
    public ActionConsumer(DeliveryState deliveryState, ValuePair value) {
        this.kind = 0;
        this.payload = value;
    }

    @Override
    public final void invoke(Object arg) {
        switch (this.kind) {
            case 0: {
                ItemWrapper wrapper = (ItemWrapper) arg;
                ReadHolder holder = wrapper.holder;
                if (holder != null) {
                    Format format = (Format) holder.payload;
                    // Only a Format whose index is -1 is rebuilt. The pair's first value becomes
                    // frameRate and its second becomes encoderDelay. The wrapper then gets a new
                    // ReadHolder tagged 5 that keeps the old label.
                    if (format.index == -1) {
                        MediaFormat2 builder = format.toBuilder();
                        builder.frameRate = this.payload.first;
                        builder.encoderDelay = this.payload.second;
                        Format merged = new Format(builder);
                        wrapper.holder = new ReadHolder(5, merged, (String) holder.label);
                    }
                }
                int first = this.payload.first;
                return;
            }
            default: {
                ElementWriter writer = (ElementWriter) arg;
                writer.write(this.payload);
                return;
            }
        }
    }

    public ActionConsumer(ValuePair value) {
        this.kind = 1;
        this.payload = value;
    }
}
