/*
 * Guava Supplier whose get() calls ProviderFactory.create with the stored class and
 * DataSource.Factory on every call. All three kind branches make the same call, so kind does not
 * change the result.
 */
package zion.internal;

import androidx.media3.datasource.DataSource;

import com.google.common.base.Supplier;

public final class ProviderSupplier implements Supplier {
    public final DataSource.Factory factory;
    public final Class type;
    public final int kind;

    public ProviderSupplier(Class cls, DataSource.Factory formatHolder, int i) {
        kind = i;
        type = cls;
        factory = formatHolder;
    }

    @Override
    public final Object get() {
        Object d;
        switch (kind) {
            case 0:
                d = ProviderFactory.create(type, factory);
                return d;
            case 1:
                d = ProviderFactory.create(type, factory);
                return d;
            default:
                d = ProviderFactory.create(type, factory);
                return d;
        }
    }
}
