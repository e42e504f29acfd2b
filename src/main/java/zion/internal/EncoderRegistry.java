package zion.internal;

public interface EncoderRegistry {
    /**
     * Returns an EncoderRegistry, so registration calls can be chained.
     */
    EncoderRegistry registerEncoder(Class<?> cls, Encoder2 encoder2);
}
