package zion.internal;

import java.io.File;

/** A picked file copied into the app's cache; callers hand on {@link #file}. */
public final class CachedFile {
    public final File file;

    public CachedFile(File file) {
        this.file = file;
    }
}
