/*
 * Checked exception whose message constructor passes the message to the superclass and then
 * rejects a null or empty message through Preconditions.checkNotEmpty. The no-argument form
 * carries no message.
 */
package zion.internal;

import com.google.android.gms.common.internal.Preconditions;

public final class DetailedException extends Exception {

    public DetailedException(String message) {
       super(message);
        Preconditions.checkNotEmpty(message, "Detail message must not be empty");
    }

    public DetailedException() {
    }
}
