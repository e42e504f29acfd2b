/*
 * Encodes a LogEventDropped record as a Protobuf message for the Firebase encoders framework. The
 * shared INSTANCE writes the drop count and the reason into the given context using two
 * descriptors built once in the static initializer.
 */
package zion.internal;

import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.proto.AtProtobuf;

import java.io.IOException;

/**
 * {@link ObjectEncoder} for {@link LogEventDropped}.
 */
public final class LogEventDroppedEncoder implements ObjectEncoder {

  public static final LogEventDroppedEncoder INSTANCE = new LogEventDroppedEncoder();

  /**
   * Tags 1 and 3 are stored as the fields' Protobuf property and are part of the encoded layout;
   * changing them changes the output.
   */
  public static final FieldDescriptor eventsDroppedCountDescriptor;
  public static final FieldDescriptor reasonDescriptor;

  static {
    eventsDroppedCountDescriptor =
        FieldDescriptor.builder("eventsDroppedCount").withProperty(AtProtobuf.builder().tag(1).build()).build();
    reasonDescriptor =
        FieldDescriptor.builder("reason").withProperty(AtProtobuf.builder().tag(3).build()).build();
  }

  @Override
  public final void encode(Object logEventDroppedData, Object objectEncoderContext) throws IOException {
    // Both arguments are cast without checks, so any other types raise ClassCastException. Fields
    // are added count first, then reason, each under its own descriptor.
    LogEventDropped data = (LogEventDropped) logEventDroppedData;
    ObjectEncoderContext ctx = (ObjectEncoderContext) objectEncoderContext;
    ctx.add(eventsDroppedCountDescriptor, data.getEventsDroppedCount());
    ctx.add(reasonDescriptor, data.getReason());
  }
}
