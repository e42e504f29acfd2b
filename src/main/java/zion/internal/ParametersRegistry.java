/*
 * Keeps one process-wide map from names to KeyParameters in INSTANCE, where each name can be bound
 * once: adding an equal object again is ignored, while a different object under a taken name
 * throws GeneralSecurityException.
 */
package zion.internal;

import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class ParametersRegistry {
  public static final ParametersRegistry INSTANCE = new ParametersRegistry();
  public final HashMap parametersByName = new HashMap();

  /**
   * Entries are added one by one, so a conflict stops the loop and leaves the earlier entries of
   * the same map already registered.
   */
  public final synchronized void putAll(Map parametersMap) throws GeneralSecurityException {
    for (Map.Entry entry : (Set<Map.Entry>) parametersMap.entrySet()) {
      put((String) entry.getKey(), (KeyParameters) entry.getValue());
    }
  }

  public final void put(String str, KeyParameters parameters) throws GeneralSecurityException {
    synchronized (this) {
      if (this.parametersByName.containsKey(str)) {
        if (!((KeyParameters) this.parametersByName.get(str)).equals(parameters)) {
          throw new GeneralSecurityException("Parameters object with name " + str + " already exists (" + String.valueOf(this.parametersByName.get(str)) + "), cannot insert " + String.valueOf(parameters));
        }
      } else {
        this.parametersByName.put(str, parameters);
      }
    }
  }
}
