package zion.internal;

public final class SessionHolder2 {
    public final Account account;
    public final String label;

    /**
     * Both casts throw ClassCastException if the holder has other types.
     */
    public SessionHolder2(FormatHolder accountLabel) {
        this.account = (Account) accountLabel.account;
        this.label = (String) accountLabel.label;
    }
}
