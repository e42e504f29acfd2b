/*
 * Wraps network I/O failures as DataSourceException error codes with an extra subtype.
 * fromIOException classifies an IOException by class and message, returning a ParseIOException for
 * cleartext refusals and this type otherwise, while the constructors rewrite code 2000 to 2001
 * under their own conditions.
 */
package zion.internal;

import androidx.media3.datasource.DataSourceException;
import com.google.common.base.Ascii;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.SocketTimeoutException;

/**
 * Represents an exception from a networking stack.
 */
public class MediaNetworkException extends DataSourceException {

  /** The subtype of this exception. */
  public final int errorSubtype;

  public MediaNetworkException(IOException cause, int errorCode, int errorSubtype) {
    // Code 2000 becomes 2001 only when the subtype is 1; 2000 with subtype 2 is kept as 2000.
    super(cause, errorCode == 2000 && errorSubtype == 1 ? 2001 : errorCode);
    this.errorSubtype = errorSubtype;
  }

  /** Creates a new instance from the given {@link IOException} and subtype. */
  public static MediaNetworkException fromIOException(IOException e, int errorSubtype) {
    int errorCode;
    String message = e.getMessage();
    // SocketTimeoutException is a subclass of InterruptedIOException, so it must be tested first
    // or timeouts would get 1004.
    if (e instanceof SocketTimeoutException) {
      errorCode = 2002;
    } else if (e instanceof InterruptedIOException) {
      errorCode = 1004;
    } else if (message != null
        && Ascii.toLowerCase(message)
            .matches("cleartext.*not permitted.*")) {
      errorCode = 2007;
    } else {
      errorCode = 2001;
    }

    // The cleartext branch does not pass errorSubtype on; only the other codes keep it.
    return errorCode == 2007
        ? new ParseIOException(
            "Cleartext HTTP traffic not permitted. See"
                + " https://developer.android.com/guide/topics/media/issues/cleartext-not-permitted",
            e,
            2007)
        : new MediaNetworkException(e, errorCode, errorSubtype);
  }

  public MediaNetworkException() {
    super(2008);
    this.errorSubtype = 1;
  }

  public MediaNetworkException(String message, IOException cause, int errorCode) {
    // Unlike the first constructor, 2000 always becomes 2001 here and the subtype is fixed at 1.
    super(message, cause, errorCode == 2000 ? 2001 : errorCode);
    this.errorSubtype = 1;
  }
}
