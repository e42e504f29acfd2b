package zion.internal;

import android.os.Parcelable;

/** Parcelable value with a name (id) that subclasses write first. */
public abstract class NamedParcelable implements Parcelable {
    public final String name;

    protected NamedParcelable(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
