package zion.internal;

import android.content.Context;

/** This device's hardware fingerprint ({@link DeviceIdentifier#computeDeviceId}), worked out once per process. */
public final class DeviceFingerprint {
    private static volatile DeviceFingerprint instance;

    private final Context context;
    private volatile String value;

    private DeviceFingerprint(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The one holder of the process. */
    public static DeviceFingerprint getInstance(Context context) {
        DeviceFingerprint current = instance;
        if (current == null) {
            synchronized (DeviceFingerprint.class) {
                current = instance;
                if (current == null) {
                    current = new DeviceFingerprint(context);
                    instance = current;
                }
            }
        }
        return current;
    }

    /** The fingerprint (64 hex characters), or null when it cannot be worked out; a result is kept. */
    public String get() {
        String cached = value;
        if (cached != null) {
            return cached;
        }
        String computed;
        try {
            computed = DeviceIdentifier.computeDeviceId(context);
        } catch (RuntimeException e) {
            return null;
        }
        if (computed == null || StringUtils.isBlank(computed)) {
            return null;
        }
        value = computed;
        return computed;
    }
}
