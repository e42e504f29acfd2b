package zion.internal;

public abstract class zn0 implements Comparable {
    public static final MediaPipelineAdapter c = new MediaPipelineAdapter(11);
    public static final long d = Decoder2.millisToDuration(4611686018427387903L);
    public static final long f = Decoder2.millisToDuration(-4611686018427387903L);

    /**
     * j is in milliseconds and j2 in nanoseconds. For example, j=5 and j2=2_500_000 give jC=7 and
     * (7_500_000 << 1) = 15_000_000, with the low bit 0.
     */
    public static final long a(long j, long j2) {
        long j3;
        long j4 = j2 / 1000000;
        long jC = Decoder2.saturatingAdd(j, j4);
        // Results that still fit the nanosecond range keep that form; others fall back to milliseconds
        if (-4611686018426L <= jC && jC < 4611686018427L) {
            int i = ThreadLocalHolder.DEFAULT_SLOT;
            j3 = 1000000;
            return ((jC * j3) + (j2 - (j4 * j3))) << 1;
        }
        return Decoder2.millisToDuration(jC);
    }

    /**
     * Negates the value and keeps the low bit. For example, 20 becomes -20 and 21 becomes -19.
     */
    public static final long b(long $this) {
        int i = ThreadLocalHolder.DEFAULT_SLOT;
        return (((int) $this) & 1) + (-($this >> 1) << 1);
    }
}
