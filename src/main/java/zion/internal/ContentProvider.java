/*
 * Exposes a single Tink shaded-protobuf message through getContent.
 */
package zion.internal;

import com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite;

public interface ContentProvider {
   GeneratedMessageLite getContent();
}
