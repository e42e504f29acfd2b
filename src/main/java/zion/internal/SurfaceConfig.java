/*
 * Describes an output Surface together with its size, rotation and mirroring, and checks the
 * rotation through Preconditions2.checkArgument at construction. equals and hashCode both use all
 * five fields, so configs with equal values match as map keys.
 */
package zion.internal;

import android.view.Surface;

/*
 * Configuration of an output [Surface]: its size, its rotation in degrees
 * and whether it is horizontally mirrored.
 */
public final class SurfaceConfig {


    public final Surface surface;

    public final int width;

    public final int height;
    /* Rotation in degrees: 0, 90, 180 or 270. */
    public final int rotationDegrees;

    /* Indicates whether the output is horizontally mirrored. */
    public final boolean mirrored;
    public SurfaceConfig(Surface surface, int width, int height, int rotation, boolean mirrored) {
        this.surface = surface;
        this.width = width;
        this.height = height;
        // The condition is true only for 0, 90, 180 or 270, so a value such as 45 makes it false
        // and checkArgument receives the message.
        Preconditions2.checkArgument(!(rotation != 0 && rotation != 90 && rotation != 180 && rotation != 270), "orientationDegrees must be 0, 90, 180, or 270");
        this.rotationDegrees = rotation;
        this.mirrored = mirrored;

    }

    @Override
    @SuppressWarnings("EqualsReplaceableByObjectsCall")
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }

        if (object instanceof SurfaceConfig) {
            SurfaceConfig config = (SurfaceConfig) object;

            return this.width == config.width
                    && this.height == config.height
                    && this.rotationDegrees == config.rotationDegrees
                    && this.mirrored == config.mirrored
                    && this.surface.equals(config.surface);
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Starts from surface.hashCode(), so surface must be non-null, and each later field is
        // folded in with a factor of 31; for example, width 1920 adds 1920 after the surface hash
        // is multiplied by 31.
        int result = this.surface.hashCode();
        result = 31 * result + this.width;
        result = 31 * result + this.height;
        result = 31 * result + this.rotationDegrees;
        result = 31 * result + (this.mirrored ? 1 : 0);
        return result;
    }

}
