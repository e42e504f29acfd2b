package zion.internal;

public final class RangeInterpolator {
    public long velocity;
    public long inputMax;
    public long outputMin;
    public long outputMax;
    public long position;
    public final long originValue;
    public final long inputValue;
    public final long offset;

    public RangeInterpolator(long originValue, long inputValue, long inputMax,
            long outputMin, long outputMax, long offset) {
        this.originValue = originValue;
        this.inputValue = inputValue;
        this.velocity = 0L;
        this.inputMax = inputMax;
        this.outputMin = outputMin;
        this.outputMax = outputMax;
        this.offset = offset;
        // The starting position maps inputValue from [0, inputMax] onto [outputMin, outputMax].
        this.position = interpolate(inputValue, 0, inputMax, outputMin, outputMax, offset);
    }

    /**
     * Example: input 50 over [0, 100] to [0, 1000] with offset 10 gives scaled 500, then 500 - 10
     * - 25 = 465, inside [0, 999].
     */
    public static long interpolate(long input, long inputStart, long inputEnd, long outputStart,
            long outputEnd, long offset) {
        // ranges too narrow to interpolate
        if (outputStart + 1 >= outputEnd || inputStart + 1 >= inputEnd) {
            return outputStart;
        }
        // distribute the new input based on the input and output ranges
        long scaled = (long) (((float) (outputEnd - outputStart) / (inputEnd - inputStart))
                * (input - inputStart));
        // shift into the output range, less the offset and a twentieth of the scaled distance
        long newTime = scaled + outputStart - offset - scaled / 20;
        // clamp into [outputStart, outputEnd - 1]
        newTime = TimeUtils.clamp(newTime, outputStart, outputEnd - 1);
        return newTime;
    }
}
