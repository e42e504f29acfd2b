/*
 * Immutable value that pairs a user-agent string with a list of used dates; equality and hashing
 * use both fields.
 */
package zion.internal;

import java.util.ArrayList;

public final class HeartBeatResult {
    public final String userAgent;
    public final ArrayList usedDates;

    public HeartBeatResult(String str, ArrayList arrayList) {
        // A null user agent is rejected with a NullPointerException; even if the helper returned,
        // the throw null statement would raise one.
        if (str == null) {
            CryptoLogger.throwNullPointer("Null userAgent");
            throw null;
        }
        this.userAgent = str;
        this.usedDates = arrayList;
    }

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof HeartBeatResult) {
            HeartBeatResult other = (HeartBeatResult) obj;
            if (this.userAgent.equals(other.userAgent) && this.usedDates.equals(other.usedDates)) {
                return true;
            }
        }
        return false;
    }

    public final int hashCode() {
        // Mixes each field's hash with 1000003, taking the fields in the same order that equals
        // compares them, so equal results hash equally.
        return ((this.userAgent.hashCode() ^ 1000003) * 1000003) ^ this.usedDates.hashCode();
    }

    public final String toString() {
        return "HeartBeatResult{userAgent=" + this.userAgent + ", usedDates=" + this.usedDates + "}";
    }
}
