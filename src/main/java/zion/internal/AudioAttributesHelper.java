package zion.internal;

import android.media.AudioAttributes;

public abstract class AudioAttributesHelper {
    public static void disableSpatialization(AudioAttributes.Builder builder) {
        // Passes behavior 0 to the builder. This builder method exists only on API 32 and later.
        builder.setSpatializationBehavior(0);
    }
}
