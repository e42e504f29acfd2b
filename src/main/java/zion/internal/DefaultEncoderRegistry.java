/*
 * Keeps two maps from class to encoder: built-in encoders for String, Boolean and Date, and those
 * added through registerEncoder. A type sits in at most one map, because each put removes it from
 * the other.
 */
package zion.internal;

import com.google.firebase.encoders.ObjectEncoder;

import java.util.Date;
import java.util.HashMap;

public final class DefaultEncoderRegistry implements EncoderRegistry {
    public static final DefaultEncoder defaultEncoder = new DefaultEncoder(0);
    public static final PrimitiveEncoder stringEncoder = new PrimitiveEncoder(0);
    public static final PrimitiveEncoder booleanEncoder = new PrimitiveEncoder(1);
    public static final DateEncoder dateEncoder = new DateEncoder();

    public final HashMap customEncoders = new HashMap();
    public final HashMap defaultEncoders = new HashMap();

    public final DefaultEncoder fallbackEncoder = defaultEncoder;
    public boolean locked;

    public DefaultEncoderRegistry() {
        this.locked = false;
        this.defaultEncoders.put(String.class, stringEncoder);
        this.customEncoders.remove(String.class);
        this.defaultEncoders.put(Boolean.class, booleanEncoder);
        this.customEncoders.remove(Boolean.class);
        this.defaultEncoders.put(Date.class, dateEncoder);
        this.customEncoders.remove(Date.class);
    }

    @Override
    public final EncoderRegistry registerEncoder(Class type, ObjectEncoder encoder) {
        // Registering a type that already has a built-in encoder, such as String, drops the
        // built-in entry. The registry is returned so calls can be chained.
        this.customEncoders.put(type, encoder);
        this.defaultEncoders.remove(type);
        return this;
    }
}
