/*
 * Wraps a LocaleList and delegates equals, hashCode and toString to it, so two wrappers compare
 * equal when their lists do.
 */
package zion.internal;

import android.os.LocaleList;

public final class LocaleListWrapper {
    public final LocaleList mLocaleList;

    public LocaleListWrapper(LocaleList localeList) {
        this.mLocaleList = localeList;
    }

    @Override
    public final boolean equals(Object other) {
        return this.mLocaleList.equals(((LocaleListWrapper) other).mLocaleList);
    }

    @Override
    public final int hashCode() {
        return this.mLocaleList.hashCode();
    }

    @Override
    public final String toString() {
        return this.mLocaleList.toString();
    }
}
