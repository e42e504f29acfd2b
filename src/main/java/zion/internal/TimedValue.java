/*
 * Immutable pairing of a Payload with a long timestamp, both fixed at construction.
 */
package zion.internal;

public final class TimedValue {

        public final Payload value;

        public final long timestamp;

        public TimedValue(Payload value1, long timestamp1) {

                this.value = value1;
                this.timestamp = timestamp1;
        }
}
