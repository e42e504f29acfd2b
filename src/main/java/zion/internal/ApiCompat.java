/*
 * Static factories for two platform types: a ResolveInfoFlags value built from a fixed flag mask,
 * and a new LineBreakConfig builder on each call.
 */
package zion.internal;

import android.content.pm.PackageManager;
import android.graphics.text.LineBreakConfig;

public abstract class ApiCompat {
    public static PackageManager.ResolveInfoFlags resolveInfoFlags() {
        return PackageManager.ResolveInfoFlags.of(192L);
    }

    public static LineBreakConfig.Builder lineBreakConfigBuilder() {
        return new LineBreakConfig.Builder();
    }
}
