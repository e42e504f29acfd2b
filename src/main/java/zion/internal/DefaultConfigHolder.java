/*
 * Provides one shared serializers module whose five registration maps are all empty and whose
 * final flag is false.
 */
package zion.internal;

import java.util.Collections;
import java.util.Map;
import kotlinx.serialization.modules.SerialModuleImpl;

public abstract class DefaultConfigHolder {
    public static final SerialModuleImpl DEFAULT_CONFIG;

    static {
        Map defaultValue = Collections.EMPTY_MAP;
        DEFAULT_CONFIG = new SerialModuleImpl(defaultValue, defaultValue, defaultValue, defaultValue, defaultValue, false);
    }
}
