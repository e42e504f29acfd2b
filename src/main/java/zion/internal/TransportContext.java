/*
 * A value type made of a name, extra bytes that may be null, and a priority. builder starts with
 * priority DEFAULT. Equality and hashing compare the extras by content, and toString shows them as
 * Base64.
 */
package zion.internal;

import android.util.Base64;

import java.util.Arrays;

public final class TransportContext {

    public final String name;

    public final byte[] extras;

    public final TaskPriority priority;

    public TransportContext(String str, byte[] bArr, TaskPriority taskPriority) {
        this.name = str;
        this.extras = bArr;
        this.priority = taskPriority;
    }

    public static KeysetTemplateBuilder builder() {
        KeysetTemplateBuilder keysetTemplateBuilder = new KeysetTemplateBuilder(8);
        keysetTemplateBuilder.priority = TaskPriority.DEFAULT;
        return keysetTemplateBuilder;
    }

    /**
     * name and priority must be non-null, since equals is called on them; Arrays.equals treats two
     * null extras as equal.
     */
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof TransportContext) {
            TransportContext transportContext = (TransportContext) obj;
            if (this.name.equals(transportContext.name) && Arrays.equals(this.extras, transportContext.extras) && this.priority.equals(transportContext.priority)) {
                return true;
            }
        }
        return false;
    }

    public final int hashCode() {
        // Mixes the name hash, the content hash of the extras and the priority hash with
        // multiplier 1000003, so contexts that are equal by content get the same hash.
        return this.priority.hashCode() ^ ((((this.name.hashCode() ^ 1000003) * 1000003) ^ Arrays.hashCode(this.extras)) * 1000003);
    }

    public final String toString() {
        byte[] bArr = this.extras;
        // Flag 2 is Base64.NO_WRAP, so there is no trailing newline; null extras print as empty
        // text, and bytes 1, 2, 3 print as AQID.
        String encoded = bArr == null ? "" : Base64.encodeToString(bArr, 2);
        return ComposeNodeHelper.joinThree(new StringBuilder("TransportContext(").append(this.name).append(", ").append(this.priority).append(", "), encoded, ")");
    }
}
