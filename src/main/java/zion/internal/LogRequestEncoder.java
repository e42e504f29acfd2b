package zion.internal;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Writes a batch as one "logRequest" field holding its list of requests.
 */
public final class LogRequestEncoder implements ObjectEncoder {
    public static final LogRequestEncoder INSTANCE = new LogRequestEncoder();
    public static final FieldDescriptor LOG_REQUEST_KEY;

    static {
        LOG_REQUEST_KEY = FieldDescriptor.of("logRequest");
    }

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        // obj must be a LogRequestBatchValue and obj2 an ObjectEncoderContext, or the casts throw
        // ClassCastException.
        ArrayList arrayList = ((LogRequestBatchValue) ((LogRequestBatch) obj)).logRequests;
        ((ObjectEncoderContext) obj2).add(LOG_REQUEST_KEY, arrayList);
    }
}
