/*
 * Describes one column of glyphs with a horizontal offset, a speed in pixels per second, a phase
 * in milliseconds and the characters it holds, as a value type with equality, hashing and text.
 */
package zion.internal;

import java.util.Arrays;

public final class GlyphColumn {
    public final float offsetX;
    public final float speedPxPerSec;
    public final long phaseMs;
    public final char[] glyphs;

    public GlyphColumn(float offsetX, float speedPxPerSec, long phaseMs, char[] glyphs) {
        this.offsetX = offsetX;
        this.speedPxPerSec = speedPxPerSec;
        this.phaseMs = phaseMs;
        this.glyphs = glyphs;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof GlyphColumn) {
                GlyphColumn glyphColumn = (GlyphColumn) other;
                // Float.compare treats NaN as equal to itself and 0.0f as different from -0.0f,
                // unlike ==.
                if (Float.compare(this.offsetX, glyphColumn.offsetX) == 0 && Float.compare(this.speedPxPerSec, glyphColumn.speedPxPerSec) == 0 && this.phaseMs == glyphColumn.phaseMs && this.glyphs.equals(glyphColumn.glyphs)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The hash chains offsetX, speedPxPerSec and phaseMs with multiplier 31 through helper
        // functions, then adds the content hash of the array.
        int hashCode = Float.hashCode(this.offsetX);
        return Arrays.hashCode(this.glyphs) + ComposeStrings.addLongHash(this.phaseMs, FloatHashes.combine(this.speedPxPerSec, hashCode * 31, 31), 31);
    }

    @Override
    public final String toString() {
        String arrays = Arrays.toString(this.glyphs);
        return "Column(x=" + this.offsetX + ", speedPxPerSec=" + this.speedPxPerSec + ", phaseMs=" + this.phaseMs + ", glyphs=" + arrays + ")";
    }
}
