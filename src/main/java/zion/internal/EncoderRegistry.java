/*
 * Contract for registering a Firebase ObjectEncoder per class, returning a registry.
 */
package zion.internal;

import com.google.firebase.encoders.ObjectEncoder;

public interface EncoderRegistry {
    EncoderRegistry registerEncoder(Class<?> cls, ObjectEncoder encoder2);
}
