package zion.internal;

import java.io.IOException;

public final class NetworkInfoEncoder implements Encoder2 {

  public static final NetworkInfoEncoder INSTANCE = new NetworkInfoEncoder();

  public static final FieldDescriptor NETWORK_TYPE_KEY =
      FieldDescriptor.of("networkType");

  public static final FieldDescriptor MOBILE_SUBTYPE_KEY =
      FieldDescriptor.of("mobileSubtype");

  @Override
  public void encode(Object value, Object context) throws IOException {
    // The value must be a NetworkConnectionInfoImpl and the context an ObjectEncoderContext.
    // Anything else throws ClassCastException.
    NetworkConnectionInfo networkConnectionInfo = (NetworkConnectionInfo) value;
    ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext) context;
    objectEncoderContext.add(NETWORK_TYPE_KEY, ((NetworkConnectionInfoImpl) networkConnectionInfo).networkType);
    objectEncoderContext.add(MOBILE_SUBTYPE_KEY, ((NetworkConnectionInfoImpl) networkConnectionInfo).mobileSubtype);
  }
}
