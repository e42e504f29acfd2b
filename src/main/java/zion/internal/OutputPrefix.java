package zion.internal;

/** Output-prefix variant of a MAC key template; STANDARD is Tink's 5-byte "TINK" prefix. */
public final class OutputPrefix {
    public static final OutputPrefix STANDARD = new OutputPrefix("TINK");

    public final String name;

    private OutputPrefix(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
