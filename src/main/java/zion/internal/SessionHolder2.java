package zion.internal;

import android.accounts.Account;

import androidx.core.util.Pair;

public final class SessionHolder2 {
    public final Account account;
    public final String label;

    /**
     * Both casts throw ClassCastException if the holder has other types.
     */
    public SessionHolder2(Pair accountLabel) {
        this.account = (Account) accountLabel.first;
        this.label = (String) accountLabel.second;
    }
}
