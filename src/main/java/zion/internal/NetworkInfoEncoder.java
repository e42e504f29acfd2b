/*
 * Firebase ObjectEncoder that writes a NetworkConnectionInfo as two named fields, networkType and
 * mobileSubtype. One shared INSTANCE serves every call, and the field descriptors are created once
 * and reused as keys.
 */
package zion.internal;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

import java.io.IOException;

public final class NetworkInfoEncoder implements ObjectEncoder {

  public static final NetworkInfoEncoder INSTANCE = new NetworkInfoEncoder();

  public static final FieldDescriptor NETWORK_TYPE_KEY =
      FieldDescriptor.of("networkType");

  public static final FieldDescriptor MOBILE_SUBTYPE_KEY =
      FieldDescriptor.of("mobileSubtype");

  @Override
  public void encode(Object value, Object context) throws IOException {
    // The value must be a NetworkConnectionInfo and the context an ObjectEncoderContext.
    // Anything else throws ClassCastException.
    NetworkConnectionInfo networkConnectionInfo = (NetworkConnectionInfo) value;
    ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext) context;
    // Fields are added in this order, each taking the raw value from the info object.
    objectEncoderContext.add(NETWORK_TYPE_KEY, ((NetworkConnectionInfo) networkConnectionInfo).networkType);
    objectEncoderContext.add(MOBILE_SUBTYPE_KEY, ((NetworkConnectionInfo) networkConnectionInfo).mobileSubtype);
  }
}
