/*
 * Value pair of clip bytes and a duration in milliseconds. Its hashCode and toString also fold in
 * a fixed audio/mp4 mime type that has no field of its own.
 */
package zion.internal;

import java.util.Arrays;

public final class RecordedClip {
    public final byte[] bytes;
    public final long durationMs;

    public RecordedClip(byte[] bArr, long j) {
        this.bytes = bArr;
        this.durationMs = j;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RecordedClip)) {
            return false;
        }
        RecordedClip recordedClip = (RecordedClip) obj;
        return this.bytes.equals(recordedClip.bytes) && this.durationMs == recordedClip.durationMs;
    }

    @Override
    public final int hashCode() {
        // 187090232 is the hash code of the fixed mime type "audio/mp4"
        int result = (Arrays.hashCode(this.bytes) * 31 + 187090232) * 31;
        // Example: durationMs 1000 adds Long.hashCode(1000), which is 1000, to the hashed
        // bytes-and-mime prefix.
        return Long.hashCode(this.durationMs) + result;
    }

    @Override
    public final String toString() {
        return "Recording(bytes=" + Arrays.toString(this.bytes) + ", mime=audio/mp4, durationMs=" + this.durationMs + ")";
    }
}
