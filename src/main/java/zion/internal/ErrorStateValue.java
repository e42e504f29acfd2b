package zion.internal;

/** A pending security-action confirmation: the code the action runs on and the label shown for it. */
public final class ErrorStateValue extends AdminAction {
    public final String code;
    public final String label;

    public ErrorStateValue(String code, String label) {
        code.getClass();
        label.getClass();
        this.code = code;
        this.label = label;
    }
}
