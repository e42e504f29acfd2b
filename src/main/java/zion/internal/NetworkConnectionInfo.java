/*
 * Immutable value type pairing a network type with a mobile subtype. It defines equality, hashing
 * and text output over exactly those two fields.
 */
package zion.internal;

import com.google.android.datatransport.cct.internal.NetworkConnectionInfo.MobileSubtype;
import com.google.android.datatransport.cct.internal.NetworkConnectionInfo.NetworkType;

public final class NetworkConnectionInfo extends ConnectionInfo {

    /** The network type. */
    public final NetworkType networkType;

    /** The mobile subtype. */
    public final MobileSubtype mobileSubtype;

    public NetworkConnectionInfo(NetworkType type, MobileSubtype subtype) {
        this.networkType = type;
        this.mobileSubtype = subtype;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) return true;
        // Two instances are equal when both fields are equal, and a null field matches only
        // another null field.
        if (o instanceof ConnectionInfo) {
            ConnectionInfo that = (ConnectionInfo) o;
            if ((this.networkType != null ? this.networkType.equals(((NetworkConnectionInfo) that).networkType) : ((NetworkConnectionInfo) that).networkType == null)) {
                if (this.mobileSubtype != null ? this.mobileSubtype.equals(((NetworkConnectionInfo) that).mobileSubtype) : ((NetworkConnectionInfo) that).mobileSubtype == null) return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Multiply-then-xor over both fields with 1000003. With both fields null: 1 * 1000003 =
        // 1000003, then 1000003 * 1000003 = 1000006000009, which wraps in int arithmetic to
        // -721379959. Using the same two fields as equals keeps equal objects hashing alike.
        int h$ = 1;
        h$ *= 1000003;
        h$ ^= this.networkType == null ? 0 : this.networkType.hashCode();
        h$ *= 1000003;
        h$ ^= this.mobileSubtype == null ? 0 : this.mobileSubtype.hashCode();
        return h$;
    }

    @Override
    public final String toString() {
        return "NetworkConnectionInfo{networkType=" + networkType + ", mobileSubtype=" + mobileSubtype + "}";
    }
}
