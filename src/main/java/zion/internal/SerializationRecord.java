package zion.internal;

/**
 * Marker for a key or parameters record held in its serialized (proto) form.
 */
public interface SerializationRecord {
}
