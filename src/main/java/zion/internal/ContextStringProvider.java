/*
 * Single-method contract that resolves a name string from an Android Context.
 */
package zion.internal;

import android.content.Context;

public interface ContextStringProvider {
  String resolveName(Context ctx);
}
