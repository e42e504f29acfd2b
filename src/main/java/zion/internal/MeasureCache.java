/*
 * Holds a measured width and height plus scratch arrays of 16 floats and 4 ints allocated once per
 * instance; the constructor stores port as startIndex and timeout as endIndex.
 */
package zion.internal;

public final class MeasureCache {
    public final int startIndex, endIndex;
    public final float[] floatBuffer = new float[16];
    public final int[] intBuffer = new int[4];
    public int measuredWidth;
    public int measuredHeight;

    public MeasureCache(final String host, final int port, int timeout) {
        startIndex = port;
        endIndex = timeout;
    }
}
