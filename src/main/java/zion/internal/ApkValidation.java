/*
 * Immutable result of a validation step: a success flag plus an optional error message, with value
 * equality over those two fields; the reported alreadyCurrent flag is fixed at false in both
 * hashCode and toString.
 */
package zion.internal;

public final class ApkValidation {

    public final boolean ok;
    public final String error;

    // Bit 2 of defaults leaves error unset.
    public ApkValidation(boolean ok, String error, int defaults) {
        // The test is on the value 2 in defaults, so defaults of 2 or 3 store null even when a
        // non-null error is passed.
        String str2 = (defaults & 2) != 0 ? null : error;
        this.ok = ok;
        this.error = str2;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ApkValidation)) {
            return false;
        }
        ApkValidation apkValidation = (ApkValidation) obj;
        return this.ok == apkValidation.ok && CoroutineUtils.areEqual(this.error, apkValidation.error);
    }

    @Override
    public final int hashCode() {
        int hashCode = Boolean.hashCode(this.ok) * 31;
        String str = this.error;
        // Example: ok=true and error=null give ((1231*31)+0)*31 + 1237 = 1184228, where 1237 is
        // Boolean.hashCode(false).
        return Boolean.hashCode(false) + ((hashCode + (str == null ? 0 : str.hashCode())) * 31);
    }

    @Override
    public final String toString() {
        return "ApkValidation(ok=" + this.ok + ", error=" + this.error + ", alreadyCurrent=false)";
    }
}
