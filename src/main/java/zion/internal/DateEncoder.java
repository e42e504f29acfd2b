package zion.internal;

import com.google.firebase.encoders.ValueEncoder;
import com.google.firebase.encoders.ValueEncoderContext;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Built-in value encoder that writes a Date as an RFC 3339 timestamp in UTC.
 */
public final class DateEncoder implements ValueEncoder<Date> {
    private static final DateFormat RFC3339;

    static {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        RFC3339 = format;
    }

    @Override
    public void encode(Date value, ValueEncoderContext context) throws IOException {
        String text;
        synchronized (RFC3339) {
            text = RFC3339.format(value);
        }
        context.add(text);
    }
}
