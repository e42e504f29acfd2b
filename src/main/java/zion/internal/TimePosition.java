/*
 * Immutable timeUs and position pair with value equality and a readable toString; ZERO holds (0,
 * 0).
 */
package zion.internal;

public final class TimePosition {
    public static final TimePosition ZERO = new TimePosition(0L, 0L);
    public final long position;
    public final long timeUs;

    public TimePosition(long timeUs, long position) {
        this.timeUs = timeUs;
        this.position = position;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj != null && TimePosition.class == obj.getClass()) {
            TimePosition timePosition = (TimePosition) obj;
            if (this.timeUs == timePosition.timeUs && this.position == timePosition.position) {
                return true;
            }
        }
        return false;
    }

    public final int hashCode() {
        // Each long is cut to its low 32 bits, so values that differ only above bit 31 collide:
        // timeUs 0 and 1L<<32 with the same position hash alike.
        return ((int) this.timeUs) * 31 + ((int) this.position);
    }

    public final String toString() {
        return "[timeUs=" + this.timeUs + ", position=" + this.position + "]";
    }
}
