package zion.internal;

import java.io.IOException;
import java.util.HashMap;

/**
 * {@link Encoder2} for {@link LogEventDroppedData}.
 */
public final class LogEventDroppedEncoder implements Encoder2 {

  public static final LogEventDroppedEncoder INSTANCE = new LogEventDroppedEncoder();

  /**
   * Tags 1 and 3 are stored under the LogEventDropped key and are part of the encoded layout;
   * changing them changes the output.
   */
  public static final FieldDescriptor eventsDroppedCountDescriptor;
  public static final FieldDescriptor reasonDescriptor;

  static {
    HashMap countProperties = StringBuilderUtils.mapOf(LogEventDropped.class, new IntTag(1));
    eventsDroppedCountDescriptor =
        new FieldDescriptor("eventsDroppedCount", StringBuilderUtils.unmodifiable(countProperties));
    HashMap reasonProperties = StringBuilderUtils.mapOf(LogEventDropped.class, new IntTag(3));
    reasonDescriptor =
        new FieldDescriptor("reason", StringBuilderUtils.unmodifiable(reasonProperties));
  }

  @Override
  public final void encode(Object logEventDroppedData, Object objectEncoderContext) throws IOException {
    LogEventDroppedData data = (LogEventDroppedData) logEventDroppedData;
    ObjectEncoderContext ctx = (ObjectEncoderContext) objectEncoderContext;
    // Fields are added in descriptor order: count first, then reason.
    ctx.add(eventsDroppedCountDescriptor, data.eventsDroppedCount);
    ctx.add(reasonDescriptor, data.reason);
  }
}
