package zion.internal;

/**
 * Supplies its content as a protobuf-lite message.
 */
public interface ContentProvider {
   GeneratedMessageLite getContent();
}
