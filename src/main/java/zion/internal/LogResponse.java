package zion.internal;

import android.util.JsonReader;
import android.util.JsonToken;

import java.io.BufferedReader;
import java.io.IOException;

/**
 * Response body of a log request.
 */
public final class LogResponse {
  /**
   * How long (in milliseconds) to wait before the next log request.
   */
  public final long nextRequestWaitMillis;

  public LogResponse(long nextRequestWaitMillis) {
    this.nextRequestWaitMillis = nextRequestWaitMillis;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof LogResponse) {
      LogResponse that = (LogResponse) o;
      return this.nextRequestWaitMillis == that.nextRequestWaitMillis;
    }
    return false;
  }

  @Override
  public int hashCode() {
    long value = nextRequestWaitMillis;
    // Folds the 64-bit value into 32 bits by XORing its high and low halves, then mixes in
    // 1000003. For example, 5 gives 1000003 ^ 5 = 1000006.
    return 1000003 ^ (int) (value ^ (value >>> 32));
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder("LogResponse{nextRequestWaitMillis=");
    return StringBuilderUtils.appendAndFinish(nextRequestWaitMillis, "}", builder);
  }

  /**
   * Parses the response body from the given reader and returns the corresponding LogResponse
   * instance.
   * @throws IOException If the response body cannot be parsed, or if it does not have the required
   *     fields.
   */
  public static zion.internal.LogResponse parseResponse(BufferedReader reader) throws IOException {
    JsonReader jsonReader = new JsonReader(reader);
    try {
      jsonReader.beginObject();
      while (jsonReader.hasNext()) {
        final String key = jsonReader.nextName();
        if (key.equals("nextRequestWaitMillis")) {
          JsonToken token = jsonReader.peek();
          // The wait may arrive as a JSON string or a JSON number. Non-numeric string text makes
          // Long.parseLong throw NumberFormatException, not IOException.
          if (token == JsonToken.STRING) {
            // Returns at the first matching key; any later fields are left unread.
            return new zion.internal.LogResponse(Long.parseLong(jsonReader.nextString()));
          }
          return new zion.internal.LogResponse(jsonReader.nextLong());
        } else {
          jsonReader.skipValue();
        }
      }
      // Also reached for an empty object.
      throw new IOException("Response is missing nextRequestWaitMillis field.");
    } finally {
      // Closing the JsonReader also closes the given reader, on success and on failure.
      jsonReader.close();
    }
  }
}
