package zion.internal;

import android.util.Base64;

/**
 * Small value helper selected by kind. Kind 2 is the Base64 (no line breaks) text form of the
 * salt and hash in an encoded password hash.
 */
public final class DataCollector {
  public final int kind;

  public DataCollector(int kind) {
    this.kind = kind;
  }

  public String encode(byte[] data) {
    switch (this.kind) {
      case 2:
        return Base64.encodeToString(data, Base64.NO_WRAP);
      default:
        throw new IllegalStateException("DataCollector kind " + this.kind + " does not encode");
    }
  }
}
