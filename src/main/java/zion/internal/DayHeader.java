/*
 * Header for one day label, whose key is "day:" plus the label, e.g. "Today" gives "day:Today".
 * Equality and hash use only the label, and a null label throws NullPointerException in the
 * constructor's concat.
 */
package zion.internal;

public final class DayHeader extends Header {
    public final String label;
    public final String key;

    public DayHeader(String label) {
        this.label = label;
        this.key = "day:".concat(label);
    }

    @Override
    public String getKey() {
        return this.key;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (!(o instanceof DayHeader)) {
                return false;
            }
            if (!this.label.equals(((DayHeader)o).label)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        return this.label.hashCode();
    }

    @Override
    public String toString() {
        return "DayHeader(label=" + this.label + ")";
    }
}
