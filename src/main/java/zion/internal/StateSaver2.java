/*
 * Declares a single call, saveState, that returns state packed into an Android Bundle.
 */
package zion.internal;

import android.os.Bundle;

public interface StateSaver2 {
    Bundle saveState();
}
