package zion.internal;

import androidx.media3.common.Format;

/**
 * An exception that associates an underlying exception with a {@link Format}.
 */
public final class KeyStatusException extends Exception {
  /**
   * Stored as given; the constructor does not check it for null.
   */
  public final Format keyStatus;

  public KeyStatusException(Throwable cause, Format status) {
    super(cause);
    this.keyStatus = status;
  }
}
