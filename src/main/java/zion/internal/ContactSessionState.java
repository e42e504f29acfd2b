package zion.internal;

/** State of the home-screen contact lookup by code: nothing typed, checking, invalid, or found (FoundSessionToken). */
public abstract class ContactSessionState {

    ContactSessionState() {
    }

    /** No lookup has started: nothing is shown. */
    public static final class EmptyValue extends ContactSessionState {
        public static final EmptyValue INSTANCE = new EmptyValue();

        private EmptyValue() {
        }

        @Override
        public String toString() {
            return "EmptyValue";
        }
    }

    /** A lookup is running. */
    public static final class Checking extends ContactSessionState {
        public static final Checking INSTANCE = new Checking();

        private Checking() {
        }

        @Override
        public String toString() {
            return "Checking";
        }
    }

    /** The code did not resolve to a session. */
    public static final class Invalid extends ContactSessionState {
        public static final Invalid INSTANCE = new Invalid();

        private Invalid() {
        }

        @Override
        public String toString() {
            return "Invalid";
        }
    }
}
