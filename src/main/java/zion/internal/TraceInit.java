package zion.internal;

import android.os.Build;

/** API level read before a trace section is opened, as TraceCompat does on first use. */
public final class TraceInit {
    public static final int marker = Build.VERSION.SDK_INT;

    private TraceInit() {
    }
}
