package zion.internal;

import androidx.media3.datasource.DataSource;
import androidx.media3.exoplayer.source.MediaSource;

/** Creates a media source factory of a given class by reflection, handing it the data source factory. */
public final class ProviderFactory {
    private ProviderFactory() {
    }

    /** Calls type's (DataSource.Factory) constructor; a class that has none fails with IllegalStateException. */
    public static MediaSource.Factory create(Class type, DataSource.Factory dataSourceFactory) {
        try {
            return (MediaSource.Factory) type.asSubclass(MediaSource.Factory.class)
                    .getConstructor(DataSource.Factory.class)
                    .newInstance(dataSourceFactory);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
