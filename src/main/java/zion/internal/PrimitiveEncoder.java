package zion.internal;

import com.google.firebase.encoders.ValueEncoder;
import com.google.firebase.encoders.ValueEncoderContext;

import java.io.IOException;

/**
 * Built-in value encoder: kind 0 writes a String, kind 1 a Boolean.
 */
public final class PrimitiveEncoder implements ValueEncoder<Object> {
    public final int kind;

    public PrimitiveEncoder(int kind) {
        this.kind = kind;
    }

    @Override
    public void encode(Object value, ValueEncoderContext context) throws IOException {
        if (this.kind == 0) {
            context.add((String) value);
        } else {
            context.add(((Boolean) value).booleanValue());
        }
    }
}
